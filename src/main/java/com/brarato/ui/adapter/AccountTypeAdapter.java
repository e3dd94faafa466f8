/*
 * Binds each account type to a row that shows its description and a circle badge holding the first
 * character of that description. The item's selected flag picks either the pressed circle with
 * white text or the normal circle with grey text.
 */
package com.brarato.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.service.entity.response.PreferencesResponse;

import java.util.List;

public class AccountTypeAdapter extends BaseQuickAdapter<PreferencesResponse.AccountListBean, BaseViewHolder> {

    private Context context;

    public AccountTypeAdapter(Context context, int layoutResId, @Nullable List<PreferencesResponse.AccountListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreferencesResponse.AccountListBean item) {
        String desc = item.getDescription();

        TextView txTitle = helper.getView(R.id.tx_title);
        // substring(0, 1) needs a description of at least one character; an empty description
        // throws, and a null one fails earlier at this call.
        txTitle.setText(desc.substring(0, 1));

        helper.setText(R.id.tx_desc, desc);
        // Both branches set the background and the text colour, so a reused row keeps nothing from
        // the item it showed before.
        if (item.isSelected()) {
            txTitle.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_press));
            txTitle.setTextColor(0xFFffffff);
        } else {
            txTitle.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_normal));
            txTitle.setTextColor(0xFF888888);
        }

    }
}
