/*
 * Callback that gets a list row's view holder and its Header so it can set up that row.
 */
package com.brarato.form.model.helpers;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.model.Header;

public interface HeaderConfig {
    /**
     * 操作方法
     */
    void operate(BaseViewHolder helper, Header header);
}
