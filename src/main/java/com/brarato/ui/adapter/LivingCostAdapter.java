/*
 * Binds each LivingCost to a swipeable row showing its type name, payment mode, meter base reading
 * and balance. Tapping the row content opens EditLivingCostFragment through the host fragment,
 * passing the item and the editable flag. The delete button removes the item from the shared list
 * in place. When the adapter is not editable, left swipe is turned off so the delete button cannot
 * be reached.
 */
package com.brarato.ui.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.brarato.R;
import com.brarato.ui.fragment.contract.create.EditLivingCostFragment;
import com.brarato.ui.fragment.contract.model.LivingCost;
import com.brarato.ui.fragment.house.building.BaseMyFragment;

import java.util.List;

public class LivingCostAdapter extends BaseQuickAdapter<LivingCost, BaseViewHolder> {

    private BaseMyFragment baseMyFragment;
    /**
     * The same list instance handed to the base adapter, so removing from it changes what the
     * adapter shows.
     */
    private List<LivingCost> data;
    private boolean isEditable;


    public LivingCostAdapter(BaseMyFragment baseMyFragment, int layoutResId, @Nullable List<LivingCost> data, boolean isEditable) {
        super(layoutResId, data);
        this.baseMyFragment = baseMyFragment;
        this.data = data;
        this.isEditable = isEditable;
    }


    @Override
    protected void convert(BaseViewHolder helper, final LivingCost item) {

        // Payment mode 0 shows the prepaid label; every other value shows the postpaid label.
        helper.setText(R.id.tx_type, item.getType().getName())
                .setText(R.id.tx_paymentMode, item.getPaymentMode() == 0 ? "预付费" : "后付费")
                .setText(R.id.tx_feeMeter, "底数：" + item.getFeeMeter())
                .setText(R.id.tx_balance, "余额：" + item.getBalance() + "元");

        helper.getView(R.id.content).setOnClickListener(v -> {

            Bundle bundle = new Bundle();
            bundle.putSerializable("livingCost", item);
            bundle.putBoolean("isEditable", isEditable);
            baseMyFragment.start(EditLivingCostFragment.newInstance(bundle));
        });

        ((TextView) helper.getView(R.id.right_delete)).setOnClickListener(view -> {

            // The list is edited in place and then fully refreshed.
            data.remove(item);
            notifyDataSetChanged();
        });

        // Only the swipe is turned off here; tapping still opens the editor, which receives
        // isEditable to decide whether editing is allowed.
        if (!isEditable) {
            EasySwipeMenuLayout easymenus = helper.getView(R.id.easymenu);
            easymenus.setCanLeftSwipe(false);
        }

    }


}
