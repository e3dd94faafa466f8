/*
 * Marks an element as a section header through isHeader. On each bind, an optional HeaderConfig
 * gets the view holder and the header before base row sizing is applied.
 */
package com.brarato.form.model;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.model.helpers.HeaderConfig;

public class Header<T> extends Element<T> {
    private HeaderConfig config;

    protected Header(String tag, int type, int layoutId) {
        super(tag, type);
        setLayoutId(layoutId);
    }


    /**
     * Generic factory with a caller-chosen view type and layout.
     */
    public static <U> Header<U> createInstance(String tag, int type, int layoutId) {
        return new Header<>(tag, type, layoutId);
    }

    public static Header<Void> blank() {
        return new BlankHeader();
    }

    public static Header<String> common(String content) {
        return CommonHeader.instance(content);
    }

    public Header<T> setConfig(HeaderConfig config) {
        this.config = config;
        return this;
    }


    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public void convert(BaseViewHolder viewHolder) {
        if (config != null) config.operate(viewHolder, this);
        super.convert(viewHolder);
    }
}
