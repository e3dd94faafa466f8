/*
 * Shows the photo list as grid tiles followed by one extra add tile, and deletes and moves items
 * directly in the list it was given. The item count is the list size plus one, and the last
 * position gets the camera type. convert binds that tile to the add-click listener. Every other
 * tile gets a delete button, a bitmap load and a touch that starts a drag through
 * OnStartDragListener, and onItemMove reorders the same list.
 */
package com.brarato.ui.activity.imagepicker;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.ui.activity.imagepicker.helper.ItemTouchHelperCallBack;
import com.brarato.ui.activity.imagepicker.helper.OnStartDragListener;
import com.brarato.utils.image.Image;

import java.util.List;

public class ImagePreviewAdapter extends BaseQuickAdapter<Image, BaseViewHolder> implements ItemTouchHelperCallBack {
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;
    /**
     * The same list object the caller passed in, so removals and moves here change the caller's
     * list too.
     */
    private List<Image> data;
    private Context context;
    private onAddPicClickListener onAddPicClickListener;
    private OnStartDragListener onStartDragListener;

    ImagePreviewAdapter(Context context, int layoutResId, @Nullable List<Image> data, onAddPicClickListener onAddPicClickListener, OnStartDragListener onStartDragListener) {
        super(layoutResId, data);
        this.context = context;
        this.data = data;
        this.onAddPicClickListener = onAddPicClickListener;
        this.onStartDragListener = onStartDragListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        ImageView fiv = helper.getView(R.id.fiv);
        LinearLayout ll_del = helper.getView(R.id.ll_del);
        // The type comes from the holder's current position; the position equal to the list size
        // is the add tile.
        int type = getItemViewType(helper.getAdapterPosition());
        if (type == TYPE_CAMERA) {
            fiv.setImageResource(R.drawable.addimg_1x);
            fiv.setOnClickListener(view -> onAddPicClickListener.OnAddPicClick());
            ll_del.setVisibility(View.INVISIBLE);
        } else {
            ll_del.setVisibility(View.VISIBLE);
            ll_del.setOnClickListener( view -> {
                int position = helper.getAdapterPosition(); //这里利用BaseViewHolder带的getAdapterPosition()获取要删除的position
                // NO_POSITION means the holder no longer stands for a row, so the tap is ignored.
                if (position != RecyclerView.NO_POSITION) {

                    data.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the tiles from the removed position on so their positions refresh;
                    // with three images and a delete at 1, positions 1 and 2 (the shifted image
                    // and the add tile) are rebound.
                    notifyItemRangeChanged(position, data.size());
                }
            });
            fiv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the bitmap loads once, after the view has been laid out and
                    // has a size.
                    fiv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    item.loadBitmapTo(context, fiv);

                }
            });
            fiv.setOnTouchListener((View v, MotionEvent event) -> {
                onStartDragListener.onStartDrag(helper);
                // Returning false leaves the touch unconsumed, so the tile still gets its normal
                // handling; any touch on an image starts a drag.
                return false;
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the add tile, so an empty list still shows one tile.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    private boolean isShowAddItem(int position) {
        return position == data.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The image moves to its new place, the others shift, as the grid shows it and as the
        // done action posts it. Both positions must be image positions, since the add tile lies
        // outside the list.
        data.add(toPosition, data.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Swiping does nothing here; images leave the list only through the delete button.
     */
    @Override
    public void onItemDismiss(int position) {

    }


    public interface onAddPicClickListener {
        void OnAddPicClick();
    }

}
