/*
 * Binds recharge records to rows showing the amount, quantity, time, unit price and balance. The
 * device type given at construction sets the quantity unit for every row.
 */
package com.brarato.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.service.entity.response.RechargeRecorder;

import java.util.List;

public class RechargeInfoAdapter extends BaseQuickAdapter<RechargeRecorder, BaseViewHolder> {


    /**
     * Fixed for the adapter's lifetime, so every row uses the same unit.
     */
    private DeviceTypeEnum recorderType;

    public RechargeInfoAdapter(DeviceTypeEnum recorderType, int layoutResId, @Nullable List<RechargeRecorder> data
    ) {
        super(layoutResId, data);
        this.recorderType = recorderType;
    }


    @Override
    protected void convert(BaseViewHolder helper, RechargeRecorder item) {


        helper.setText(R.id.tx_totalAmount, "+" + item.getTotalAmount() + "元");
        // Electric devices use kilowatt-hours (度); every other device type uses tonnes (吨).
        helper.setText(R.id.tx_totalNum, "充值" + item.getTotalNum() + (recorderType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC ? "度" : "吨"));
        helper.setText(R.id.tx_charge_time, item.getChargeTime());
        helper.setText(com.brarato.yuduoduo.R.id.tx_price, "单价" + item.getPrice());
        helper.setText(R.id.tx_balance, item.getBalance() + "元");

    }
}
