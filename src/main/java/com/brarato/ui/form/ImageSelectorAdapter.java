/*
 * Binds each selector tile into the item_image_selector layout. The add tile gets a fixed icon,
 * and every other tile asks its image to load a bitmap into the view, using the context held by
 * the adapter.
 */
package com.brarato.ui.form;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.ui.form.model.ImageSelectItem;

import java.util.List;

/**
 * The tiles of an image selector row: the add tile and the image thumbnails.
 */
public class ImageSelectorAdapter extends BaseQuickAdapter<ImageSelectItem, BaseViewHolder> {
    private final Context context;

    public ImageSelectorAdapter(Context context, List<ImageSelectItem> data) {
        super(R.layout.item_image_selector, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageSelectItem item) {
        ImageView imageView = helper.getView(R.id.image);
        if (item.isAdd()) {
            imageView.setImageResource(R.drawable.icon_image_add);
        } else {
            // Only non-add tiles reach this branch, because the add tile holds no image.
            item.getImage().loadBitmapTo(context, imageView);
        }
    }
}
