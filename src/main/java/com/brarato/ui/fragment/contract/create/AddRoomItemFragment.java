/*
 * Collects room-item entries one form at a time for a contract and returns them through EventBus.
 * The next button validates the form, builds a RoomItem from its values, appends it to roomItems
 * and resets the form. The finish action adds the current entry when the form is valid, posts the
 * full list as EVENTBUS_ADD_ROOM_ITEM and pops back. Flow and ordering mirror
 * AddLivingCostFragment: the base viewDidCreated creates the form before createForm fills it.
 */
package com.brarato.ui.fragment.contract.create;

import android.view.View;
import android.widget.TextView;

import com.brarato.R;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.form.model.helpers.TripleValue;
import com.brarato.service.entity.ActivityEvent;
import com.brarato.service.entity.response.SettingItem;
import com.brarato.ui.form.create.CreateRoomItemForm;
import com.brarato.ui.fragment.contract.model.RoomItem;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;
import com.brarato.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddRoomItemFragment extends BaseContractFragment {
    public static AddRoomItemFragment newInstance() {
        return new AddRoomItemFragment();
    }

    /**
     * Holds every item saved on this screen until the finish action posts it.
     */
    private List<RoomItem> roomItems = new ArrayList<>();

    @Override
    public void viewDidCreated() {
        super.viewDidCreated();
        btnPreviewContract.setVisibility(View.GONE);
        btnPreviewBill.setVisibility(View.GONE);
        // The next button keeps this screen open, so the user can save and then add another item.
        nextButton.setText("保存并继续添加");
        createForm();
    }

    @Override
    protected void setTitleBar(TitleBar titleBar) {
        titleBar.setTitle("新增房间物品");
        titleBar.removeAllActions();
        // The state bar is hidden only when StatusBarLightMode returns 0.
        if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
            titleBar.hideStateBar(true);
        }

        TitleBar.TextAction finished = new TitleBar.TextAction("完成") {
            @Override
            public void performAction(View view) {
                // When the current form is invalid it is dropped without a message, and the items
                // saved earlier are still posted.
                if (getForm().isValidForm().isEmpty()) {
                    addRoomItems();
                }
                EventBus.getDefault().post(new ActivityEvent(EventBusEnum.EVENTBUS_ADD_ROOM_ITEM, roomItems));
                pop();
            }
        };
        titleBar.addAction(finished);
        TextView textView = (TextView) titleBar.getViewByAction(finished);
        textView.setTextColor(_mActivity.getResources().getColor(R.color.themeColor));
    }

    private void createForm() {
        CreateRoomItemForm.create(getForm(), true);
    }

    @Override
    public void clickNext() {
        addRoomItems();
    }

    private void addRoomItems() {
        // Only the first validation error is shown. The list and the form stay unchanged.
        List<String> errorList = getForm().isValidForm();
        if (!errorList.isEmpty()) {
            ToastUtils.showShort(context, errorList.get(0));
            return;
        }
        getForm().getValue(false).compose(bindToLifecycle()).subscribe(contract -> {
            RoomItem roomItem = new RoomItem();
            // The "TYPE" value is a three-level selection. Its getL, getC and getR parts fill the
            // setting item and its two nested levels in that order.
            TripleValue<SettingItem, SettingItem.ChListBeanX, SettingItem.ChListBeanX.ChListBean> houseTrousseau = (TripleValue<SettingItem, SettingItem.ChListBeanX, SettingItem.ChListBeanX.ChListBean>) contract.get("TYPE");
            roomItem.setSettingItem(houseTrousseau.getL());
            roomItem.setChListBeanX(houseTrousseau.getC());
            roomItem.setChListBean(houseTrousseau.getR());

            roomItem.setWay((Integer) contract.get("way"));
            roomItem.setRemark((String) contract.get("remark"));

            roomItems.add(roomItem);
        });
        // Clearing and recreating the form gives an empty form for the next item.
        getForm().setValue(null);
        createForm();
    }
}
