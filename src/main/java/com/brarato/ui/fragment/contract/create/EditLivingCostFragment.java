/*
 * Shows one living-cost entry in a form that is editable or read-only, depending on the
 * "isEditable" argument. Arguments are read before super.viewDidCreated(), so the flag and entry
 * are already set when the parent's setup runs. The form is then built and filled from the entry.
 * Saving validates the form, writes its value into the livingCost object in place, and closes the
 * screen.
 */
package com.brarato.ui.fragment.contract.create;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.brarato.R;
import com.brarato.ui.form.create.CreateLivingCostForm;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;

import java.util.List;

public class EditLivingCostFragment extends BaseContractFragment {

    private LivingCost livingCost;
    /**
     * Starts true and stays true when there are no arguments or the key is absent.
     */
    private boolean isEditable = true;

    public static EditLivingCostFragment newInstance(Bundle bundle) {
        EditLivingCostFragment agentBillFragment = new EditLivingCostFragment();
        agentBillFragment.setArguments(bundle);
        return agentBillFragment;
    }

    @Override
    public void viewDidCreated() {
        if (getArguments() != null) {
            livingCost = (LivingCost) getArguments().getSerializable("livingCost");
            isEditable = getArguments().getBoolean("isEditable", true);
        }
        // Must come after the arguments are read, because setTitleBar below reads isEditable.
        super.viewDidCreated();
        btnPreviewContract.setVisibility(View.GONE);
        btnPreviewBill.setVisibility(View.GONE);
        if (isEditable)
            nextButton.setText("保存编辑");
        else
            nextButton.setVisibility(View.GONE);
        createForm();
        // Must follow createForm(), as it sets values on the fields just created. A null
        // livingCost leaves the form blank.
        setFormValue();
    }

    private void createForm() {
        CreateLivingCostForm.create(getForm(), isEditable);
    }

    private void setFormValue() {
        if (livingCost != null) {
            getForm().setValue(livingCost.toFormValue());
        }
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.setTitle(isEditable ? "编辑生活费用" : "生活费用详情");
        titleBar.removeAllActions();
        if (isEditable) {
            if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
                titleBar.hideStateBar(true);
            }
        } else {
            // Read-only mode gets a coloured bar with white title and a back arrow that pops. Edit
            // mode only hides the status bar when light mode is not applied.
            titleBar.setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor));
            titleBar.setTitleColor(Color.WHITE);
            titleBar.setLeftImageResource(R.drawable.back_icon);
            titleBar.setLeftClickListener((v) -> pop());
        }
    }

    @Override
    public void clickNext() {
        List<String> errors = getForm().isValidForm();
        if (!errors.isEmpty()) {
            ToastUtils.showShort(context, errors.get(0));
            return;
        }
        getForm().getValue(false).compose(bindToLifecycle()).subscribe((value) -> {
            // The existing object is updated rather than replaced, so anything holding this
            // instance sees the edit.
            livingCost.formValueToLivingCost(value);
            pop();
        });
    }
}
