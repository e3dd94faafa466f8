/*
 * Wraps an Image as a grid item that is either an image or the add button, with flags for showing
 * a check view and for selection. The two factories fix which kind it is, and getItemType maps
 * that choice to ITEM_TYPE_IMAGE or ITEM_TYPE_BTN_ADD.
 */
package com.brarato.ui.activity.imagepicker;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brarato.utils.image.Image;

public class ImagePreviewModel implements MultiItemEntity {

    public final static int ITEM_TYPE_IMAGE = 1;
    public final static int ITEM_TYPE_BTN_ADD = 2;
    private boolean isAddItem = false;
    private boolean needShowCheckView = false;
    private boolean isSelected = false;

    private Image image;

    boolean isSelected() {
        return isSelected;
    }

    void setSelected(boolean selected) {
        isSelected = selected;
    }

    private ImagePreviewModel(Image image, boolean isAddItem) {

        this.image = image;
        this.isAddItem = isAddItem;
    }

    static ImagePreviewModel modelWithImage(Image image){
        return new ImagePreviewModel(image,false);
    }
    static ImagePreviewModel adderModel(){
        // The add item carries no image, so getImage returns null for it.
        return new ImagePreviewModel(null,true);
    }

    boolean isAdder(){
        return isAddItem;
    }

    /**
     * Returns this so the call can be chained onto a factory.
     */
    ImagePreviewModel setNeedShowCheckView(boolean needShowCheckView){
        this.needShowCheckView = needShowCheckView;
        return this;
    }
    boolean needShowCheckView(){
        return needShowCheckView;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public int getItemType() {
        return isAddItem ? ITEM_TYPE_BTN_ADD : ITEM_TYPE_IMAGE;
    }
}
