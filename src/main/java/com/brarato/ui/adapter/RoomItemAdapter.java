/*
 * Binds RoomItem entries to swipeable rows with a name, a count and plus and minus buttons that
 * change the count in place. Tapping the row opens EditRoomItemFragment through the host fragment,
 * and the delete button removes the item from the shared list. When the adapter is not editable,
 * swiping and both count buttons are turned off.
 */
package com.brarato.ui.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.brarato.R;
import com.brarato.ui.fragment.contract.create.EditRoomItemFragment;
import com.brarato.ui.fragment.contract.model.RoomItem;
import com.brarato.ui.fragment.house.building.BaseMyFragment;

import java.util.List;

public class RoomItemAdapter extends BaseQuickAdapter<RoomItem, BaseViewHolder> {

    private BaseMyFragment baseMyFragment;
    /**
     * The same list given to the base adapter, so a deletion removes the row from the display.
     */
    private List<RoomItem> data;
    private boolean isEditable;

    public RoomItemAdapter(BaseMyFragment baseMyFragment, int layoutResId, @Nullable List<RoomItem> data, boolean isEditable) {
        super(layoutResId, data);
        this.baseMyFragment = baseMyFragment;
        this.data = data;
        this.isEditable = isEditable;
    }


    @Override
    protected void convert(BaseViewHolder helper, final RoomItem item) {

        helper.setText(R.id.tx_goods, item.getChListBean().getName());
        TextView txCount = helper.getView(R.id.amount);
        txCount.setText(String.valueOf(item.getCount()));

        ImageView imgAdd = helper.getView(R.id.img_add);
        // The count changes on the item itself and the text is updated directly, with no adapter
        // refresh.
        imgAdd.setOnClickListener(v -> {
            item.setCount(item.getCount() + 1);
            txCount.setText(String.valueOf(item.getCount()));
        });

        ImageView imgMinus = helper.getView(R.id.img_minus);
        imgMinus.setOnClickListener(v -> {
            // The count never goes below zero; pressing minus at 0 does nothing.
            if (item.getCount() > 0) {
                item.setCount(item.getCount() - 1);
                txCount.setText(String.valueOf(item.getCount()));
            }
        });

        helper.getView(R.id.content).setOnClickListener(v -> {

            Bundle bundle = new Bundle();
            bundle.putSerializable("roomItem", item);
            bundle.putBoolean("isEditable", isEditable);
            baseMyFragment.start(EditRoomItemFragment.newInstance(bundle));
        });

        ((TextView) helper.getView(R.id.right_delete)).setOnClickListener(view -> {

            data.remove(item);
            notifyDataSetChanged();
        });
        // The swipe layout is read even for editable rows, but it is only changed when editing is
        // off.
        EasySwipeMenuLayout menuLayout = helper.getView(R.id.easymenu);
        if (!isEditable) {
            menuLayout.setCanLeftSwipe(false);
            // This must come after setOnClickListener, because setting a listener makes a view
            // clickable again.
            imgAdd.setClickable(false);
            imgMinus.setClickable(false);
        }


    }


}
