package com.brarato.ui.form.model;

import com.brarato.utils.image.Image;

/**
 * A tile of an image selector: an image, or the add tile (which holds none).
 */
public class ImageSelectItem {
    private final Image image;
    private final boolean isAdd;

    private ImageSelectItem(Image image, boolean isAdd) {
        this.image = image;
        this.isAdd = isAdd;
    }

    public static ImageSelectItem itemWithImage(Image image) {
        return new ImageSelectItem(image, false);
    }

    public static ImageSelectItem itemWithAdd() {
        return new ImageSelectItem(null, true);
    }

    public Image getImage() {
        return image;
    }

    public boolean isAdd() {
        return isAdd;
    }
}
