package com.brarato.service.entity.bean;

import android.graphics.drawable.Drawable;

/**
 * An entry of the home page's menu: its text and icon.
 */
public class MenuBean {
    private final String name;
    private final Drawable drawable;

    public MenuBean(String name, Drawable drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public String getName() {
        return name;
    }

    public Drawable getDrawable() {
        return drawable;
    }
}
