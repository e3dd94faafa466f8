/*
 * Binds follow-up records as timeline rows that show a track time and action text, with the
 * connector lines hidden at the two ends of the list.
 */
package com.brarato.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.service.entity.response.FollowUpInfoResponse;

import java.util.List;

public class FollowUpListAdapter extends BaseQuickAdapter<FollowUpInfoResponse, BaseViewHolder> {
    /**
     * Holds the list reference passed to the constructor, and size and indexOf below are taken
     * from it.
     */
    private List<FollowUpInfoResponse> followUps;

    public FollowUpListAdapter(int layoutResId, @Nullable List<FollowUpInfoResponse> data) {
        super(layoutResId, data);
        this.followUps = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowUpInfoResponse item) {
        View topLine = helper.getView(R.id.line_top);
        View bottomLine = helper.getView(R.id.line_bottom);
        //如果数据个数等于1则设置顶部与底部连接线不显示
        topLine.setVisibility(followUps.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        bottomLine.setVisibility(followUps.size() == 1 ? View.INVISIBLE : View.VISIBLE);
        //根据数据位置显示顶部及底部连接线
        topLine.setVisibility(followUps.indexOf(item) == 0 ? View.INVISIBLE : View.VISIBLE);
        bottomLine.setVisibility(followUps.indexOf(item) == followUps.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        helper.setText(R.id.trackTime, item.getTrackDateFormat());
        helper.setText(R.id.comment, item.getActionFormat());
    }
}
