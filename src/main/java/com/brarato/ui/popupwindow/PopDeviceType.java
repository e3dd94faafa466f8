/*
 * Builds the rows of a device-status filter popup and hands them to DeviceFilterTypeAdapter in a
 * vertical list. Every device type gets a connection-state row with online and offline choices.
 * Electric, water, hot-water and lock types each add one more row, for supply or battery state. No
 * selection handling happens here, and each row carries the device type passed to the constructor.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.service.entity.DeviceFilterBean;
import com.brarato.ui.adapter.DeviceFilterTypeAdapter;
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration;
import com.brarato.yuduoduo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备状态筛选功能
 */

public class PopDeviceType extends BasePop{

    private Activity activity;
    private DeviceTypeEnum deviceTypeEnum;

    public  PopDeviceType(Activity activity, DeviceTypeEnum deviceTypeEnum){
        super(activity);
        this.activity = activity;
        this.deviceTypeEnum = deviceTypeEnum;
    }

    @Override
    public void initPop(View popupView, PopupWindow popupWindow) {
        // The list is built fresh on each call, so rows never accumulate across repeated shows.
        List<DeviceFilterBean> list = new ArrayList<>();
        DeviceFilterBean bean = new DeviceFilterBean();
        bean.setTitle("连接状态");
        bean.setRbOn("在线");
        bean.setRbOff("离线");
        bean.setDeviceTypeEnum(deviceTypeEnum);
        list.add(bean);
        // Device types not matched by a case below fall to default and show only the connection
        // row.
        switch (deviceTypeEnum){
            case DEVICE_TYPE_ELECTRIC:
                DeviceFilterBean bean1 = new DeviceFilterBean();
                bean1.setTitle("供电状态");
                bean1.setRbOn("正常");
                bean1.setRbOff("断电");
                bean1.setDeviceTypeEnum(deviceTypeEnum);
                list.add(bean1);
                break;
            // Hot water and cold water share one case and get the same water-supply row.
            case DEVICE_TYPE_HOT_WATER:
            case DEVICE_TYPE_WATER:
                DeviceFilterBean bean2 = new DeviceFilterBean();
                bean2.setTitle("供水状态");
                bean2.setRbOn("正常");
                bean2.setRbOff("断水");
                bean2.setDeviceTypeEnum(deviceTypeEnum);
                list.add(bean2);
                break;
            case DEVICE_TYPE_LOCK:
                DeviceFilterBean bean3 = new DeviceFilterBean();
                bean3.setTitle("电量状态");
                bean3.setRbOn("正常");
                bean3.setRbOff("低电");
                bean3.setDeviceTypeEnum(deviceTypeEnum);
                list.add(bean3);
                break;
            default:
                break;
        }

        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(activity, false));
        // The item layout comes from the com.brarato R class, while the RecyclerView id comes from
        // the imported app R class.
        DeviceFilterTypeAdapter adapter = new DeviceFilterTypeAdapter(com.brarato.R.layout.item_device_filter_layout, list);
        recyclerView.setAdapter(adapter);

    }
}
