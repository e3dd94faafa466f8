/*
 * Binds each meter reading record to a row showing its date, an allocation status, the reading,
 * the difference from the last reading and a cost. The status and its colour are chosen from two
 * fields, and the cost is calculated from the difference and the unit price.
 */
package com.brarato.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.service.entity.response.MeterRecorderInfoResponse;

import java.util.List;

public class MeterRecorderAdapter extends BaseQuickAdapter<MeterRecorderInfoResponse, BaseViewHolder> {

    public MeterRecorderAdapter(int layoutResId, @Nullable List<MeterRecorderInfoResponse> data
    ) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MeterRecorderInfoResponse item) {


        helper.setText(R.id.tx_time, item.getCurrDate());
        TextView txStatus = helper.getView(com.brarato.yuduoduo.R.id.tx_status);
        // Status 4 means free of charge and overrides the allocation state. Otherwise distStatus 1
        // shows allocated in the contract colour, and any other value shows unallocated in gray.
        if (item.getStatus() == 4) {
            txStatus.setText("免收");
            txStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
        } else {
            if (item.getDistStatus() == 1) {
                txStatus.setText("已分配");
                txStatus.setTextColor(ContextCompat.getColor(mContext, R.color.contractRent));
            } else {
                txStatus.setText("未分配");
                txStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
            }
        }
        helper.setText(R.id.tx_scale, "仪表读数:" + item.getScale() + "度");
        helper.setText(R.id.tx_scale_diff, "差值:" + item.getScaleDiff() + "度");
        // The cost is the difference times the unit price, for example 10 times 2 gives 20
        // followed by the yuan sign.
        helper.setText(com.brarato.yuduoduo.R.id.tx_price, (item.getScaleDiff() * item.getUnitPrice()) + "元");


    }
}
