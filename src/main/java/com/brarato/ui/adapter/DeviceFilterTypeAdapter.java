/*
 * Binds the rows of a device filter list, each with a title and a radio group offering all, on and
 * off. A row's choice is saved in SharedPreferences as 0, 1 or 2 and posted on EventBus as a
 * FragmentHouseEvent. Row 0 always edits the shared connection filter. Row 1 edits a filter chosen
 * by device type: low power for locks, and separate keys for electric, water and hot water.
 * convert restores the checked button from the saved index before it sets the listener, and each
 * check method writes its index and then posts its event.
 */
package com.brarato.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.RadioGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.app.enumpackage.EventBusEnum;
import com.brarato.service.entity.DeviceFilterBean;
import com.brarato.service.entity.FragmentHouseEvent;
import com.brarato.utils.SharedPreferencesUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceFilterTypeAdapter extends BaseQuickAdapter<DeviceFilterBean, BaseViewHolder> {
    public DeviceFilterTypeAdapter(int layoutResId, @Nullable List<DeviceFilterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceFilterBean item) {
        helper
                .setText(com.brarato.yuduoduo.R.id.tv_status, item.getTitle())
                .setText(R.id.rb_on, item.getRbOn())
                .setText(R.id.rb_off, item.getRbOff());
        // The adapter position, not the item, decides which filter a row edits; rows past index 1
        // are shown but are neither restored nor saved.
        final int position = helper.getAdapterPosition();

        RadioGroup radioGroup = helper.getView(R.id.rg_status);

        // All five indexes are read on every bind even though at most two are used; each defaults
        // to 0, so a filter never chosen shows all as checked.
        int connectIndex = (int) SharedPreferencesUtils.get(mContext, "CHECK_CONNECT", 0);
        int lowPowerIndex = (int) SharedPreferencesUtils.get(mContext, "CHECK_LOW_POWER", 0);
        int eleIndex = (int) SharedPreferencesUtils.get(mContext, "CHECK_ELE", 0);
        int waterIndex = (int) SharedPreferencesUtils.get(mContext, "CHECK_WATER", 0);
        int waterHotIndex = (int) SharedPreferencesUtils.get(mContext, "CHECK_WATER_HOT", 0);

        // For each listed type, rb_all, rb_on and rb_off are set true only when the index is 0, 1
        // or 2 respectively, so any other saved value leaves all three unchecked.
        switch (item.getDeviceTypeEnum()) {
            case DEVICE_TYPE_LOCK:
                // Example: with CHECK_CONNECT saved as 2, row 0 shows only rb_off checked,
                // whatever the device type is.
                if (position == 0) {
                    helper.setChecked(R.id.rb_all, connectIndex == 0);
                    helper.setChecked(R.id.rb_on, connectIndex == 1);
                    helper.setChecked(R.id.rb_off, connectIndex == 2);
                } else if (position == 1) {
                    helper.setChecked(R.id.rb_all, lowPowerIndex == 0);
                    helper.setChecked(R.id.rb_on, lowPowerIndex == 1);
                    helper.setChecked(R.id.rb_off, lowPowerIndex == 2);
                }
                break;
            // Electric devices read CHECK_ELE for row 1, in the same way that locks read
            // CHECK_LOW_POWER.
            case DEVICE_TYPE_ELECTRIC:
                if (position == 0) {
                    helper.setChecked(R.id.rb_all, connectIndex == 0);
                    helper.setChecked(R.id.rb_on, connectIndex == 1);
                    helper.setChecked(R.id.rb_off, connectIndex == 2);
                } else if (position == 1) {
                    helper.setChecked(R.id.rb_all, eleIndex == 0);
                    helper.setChecked(R.id.rb_on, eleIndex == 1);
                    helper.setChecked(R.id.rb_off, eleIndex == 2);
                }
                break;
            // Water devices read CHECK_WATER for row 1.
            case DEVICE_TYPE_WATER:
                if (position == 0) {
                    helper.setChecked(R.id.rb_all, connectIndex == 0);
                    helper.setChecked(R.id.rb_on, connectIndex == 1);
                    helper.setChecked(R.id.rb_off, connectIndex == 2);
                } else if (position == 1) {
                    helper.setChecked(R.id.rb_all, waterIndex == 0);
                    helper.setChecked(R.id.rb_on, waterIndex == 1);
                    helper.setChecked(R.id.rb_off, waterIndex == 2);
                }
                break;
            // Hot water devices read CHECK_WATER_HOT for row 1.
            case DEVICE_TYPE_HOT_WATER:
                if (position == 0) {
                    helper.setChecked(R.id.rb_all, connectIndex == 0);
                    helper.setChecked(R.id.rb_on, connectIndex == 1);
                    helper.setChecked(R.id.rb_off, connectIndex == 2);
                } else if (position == 1) {
                    helper.setChecked(R.id.rb_all, waterHotIndex == 0);
                    helper.setChecked(R.id.rb_on, waterHotIndex == 1);
                    helper.setChecked(R.id.rb_off, waterHotIndex == 2);
                }
                break;
        }

        // This replaces any listener set by an earlier bind of this view; the position and device
        // type captured from this bind decide which filter the change goes to.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_all:
                    choiceAll(item.getDeviceTypeEnum(), position);
                    break;
                case R.id.rb_on:
                    choiceOn(item.getDeviceTypeEnum(), position);
                    break;
                case R.id.rb_off:
                    choiceOff(item.getDeviceTypeEnum(), position);
                    break;
            }
        });

    }

    /**
     * Routes the all option: row 0 resets the connection filter, row 1 resets the device's own
     * filter, and other positions do nothing.
     */
    private void choiceAll(DeviceTypeEnum deviceTypeEnum, int position) {
        if (position == 0) {
            checkConnectAll();
        } else if (position == 1) {
            // Types not listed here post nothing and save nothing for row 1.
            switch (deviceTypeEnum) {
                case DEVICE_TYPE_LOCK:
                    checkLowPowerAll();
                    break;
                case DEVICE_TYPE_WATER:
                    checkWaterAll();
                    break;
                case DEVICE_TYPE_ELECTRIC:
                    checkEleAll();
                    break;
                case DEVICE_TYPE_HOT_WATER:
                    checkWaterHotAll();
                    break;
            }
        }
    }

    /**
     * Same routing as choiceAll, for the on option, which saves index 1.
     */
    private void choiceOn(DeviceTypeEnum deviceTypeEnum, int position) {
        if (position == 0) {
            checkConnectOn();
        } else if (position == 1) {
            switch (deviceTypeEnum) {
                case DEVICE_TYPE_LOCK:
                    checkLowPowerOn();
                    break;
                case DEVICE_TYPE_WATER:
                    checkWaterOn();
                    break;
                case DEVICE_TYPE_ELECTRIC:
                    checkEleOn();
                    break;
                case DEVICE_TYPE_HOT_WATER:
                    checkWaterHotOn();
                    break;
            }
        }
    }

    /**
     * Same routing as choiceAll, for the off option, which saves index 2.
     */
    private void choiceOff(DeviceTypeEnum deviceTypeEnum, int position) {
        if (position == 0) {
            checkConnectOff();
        } else if (position == 1) {
            switch (deviceTypeEnum) {
                case DEVICE_TYPE_LOCK:
                    checkLowPowerOff();
                    break;
                case DEVICE_TYPE_WATER:
                    checkWaterOff();
                    break;
                case DEVICE_TYPE_ELECTRIC:
                    checkEleOff();
                    break;
                case DEVICE_TYPE_HOT_WATER:
                    checkWaterHotOff();
                    break;
            }
        }
    }

    /**
     * The key and index written here are the ones convert reads back, so the two must stay in
     * step; the event is posted after the value is saved.
     */
    private void checkConnectAll() {
        SharedPreferencesUtils.put(mContext, "CHECK_CONNECT", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_ALL));
    }

    /**
     * Saves connection index 1 and posts the connect-on event.
     */
    private void checkConnectOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_CONNECT", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_ON));
    }

    /**
     * Saves connection index 2 and posts the connect-off event.
     */
    private void checkConnectOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_CONNECT", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_CONNECT_OFF));
    }

    /**
     * Electric filter: CHECK_ELE takes 0, 1 or 2 and the matching ELE event follows; convert reads
     * it for row 1 of electric devices.
     */
    private void checkEleAll() {
        SharedPreferencesUtils.put(mContext, "CHECK_ELE", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_ALL));
    }

    private void checkEleOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_ELE", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_ON));
    }

    private void checkEleOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_ELE", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_ELE_OFF));
    }

    /**
     * Water filter: CHECK_WATER takes 0, 1 or 2 and the matching WATER event follows; convert
     * reads it for row 1 of water devices.
     */
    private void checkWaterAll() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_ALL));
    }

    private void checkWaterOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_ON));
    }

    private void checkWaterOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_OFF));
    }


    /**
     * Lock filter: CHECK_LOW_POWER takes 0, 1 or 2 and the matching LOWPOWER event follows;
     * convert reads it for row 1 of locks.
     */
    private void checkLowPowerAll() {
        SharedPreferencesUtils.put(mContext, "CHECK_LOW_POWER", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_ALL));
    }

    private void checkLowPowerOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_LOW_POWER", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_ON));
    }

    private void checkLowPowerOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_LOW_POWER", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_LOWPOWER_OFF));
    }

    /**
     * Hot water filter: CHECK_WATER_HOT takes 0, 1 or 2 and the matching WATER_HOT event follows;
     * convert reads it for row 1 of hot water devices.
     */
    private void checkWaterHotAll() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER_HOT", 0);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_ALL));
    }

    private void checkWaterHotOn() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER_HOT", 1);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_ON));
    }

    private void checkWaterHotOff() {
        SharedPreferencesUtils.put(mContext, "CHECK_WATER_HOT", 2);
        EventBus.getDefault().post(new FragmentHouseEvent(EventBusEnum.EVENTBUS_POPUPWINDOW_WATER_HOT_OFF));
    }

}
