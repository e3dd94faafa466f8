/*
 * Shows one room item in a form that is editable or read-only. The entry and flag are read from
 * the arguments before super.viewDidCreated(), so they are set when the parent's setup and
 * setTitleBar run. The form is then built and filled from the item. Saving validates the form,
 * writes its value into the roomItem object in place, and closes the screen.
 */
package com.brarato.ui.fragment.contract.create;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.brarato.R;
import com.brarato.ui.form.create.CreateRoomItemForm;
import com.brarato.ui.fragment.contract.model.RoomItem;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;

import java.util.List;

public class EditRoomItemFragment extends BaseContractFragment {

    private RoomItem roomItem;
    /**
     * False when the fragment has no arguments. With arguments present, a missing "isEditable" key
     * reads as true.
     */
    private boolean isEditable;

    public static EditRoomItemFragment newInstance(Bundle bundle) {
        EditRoomItemFragment agentBillFragment = new EditRoomItemFragment();
        agentBillFragment.setArguments(bundle);
        return agentBillFragment;
    }

    @Override
    public void viewDidCreated() {
        if (getArguments() != null) {
            roomItem = (RoomItem) getArguments().getSerializable("roomItem");
            isEditable = getArguments().getBoolean("isEditable", true);
        }
        super.viewDidCreated();
        btnPreviewContract.setVisibility(View.GONE);
        btnPreviewBill.setVisibility(View.GONE);
        if (isEditable)
            nextButton.setText("保存编辑");
        else
            nextButton.setVisibility(View.GONE);
        createForm();
        // Must follow createForm(), since it fills the fields just built. A null roomItem leaves
        // the form empty.
        setFormValue();
    }

    private void createForm() {
        CreateRoomItemForm.create(getForm(), isEditable);
    }

    private void setFormValue() {
        if (roomItem != null) {
            getForm().setValue(roomItem.toFormValue());
        }
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.setTitle(isEditable ? "编辑房间物品" : "房间物品详情");
        titleBar.removeAllActions();
        if (isEditable) {
            if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
                titleBar.hideStateBar(true);
            }
        } else {
            // Read-only mode uses the action-bar colour, a white title and a back arrow that pops.
            titleBar.setTitleColor(Color.WHITE);
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor));
            titleBar.setLeftImageResource(R.drawable.back_icon);
            titleBar.setLeftClickListener((v) -> pop());
        }
    }

    @Override
    public void clickNext() {
        List<String> errors = getForm().isValidForm();
        // Stops on the first validation error and shows only that message.
        if (!errors.isEmpty()) {
            ToastUtils.showShort(context, errors.get(0));
            return;
        }
        getForm().getValue(false).compose(bindToLifecycle()).subscribe((value) -> {
            // Updates the existing RoomItem in place instead of creating a new one.
            roomItem.formValueToRoomItem(value);
            pop();
        });
    }
}
