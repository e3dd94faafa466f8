/*
 * Section header whose row shows its title in the header view; construction goes only through
 * instance, which hands the title to the Header constructor and also sets it as the title.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.form.R;

public class CommonHeader extends Header<String> {
    private CommonHeader(String title) {
        super(title, Constant.FORM_HEADER_COMMON, R.layout.form_common_header_element);
        setTitle(title);
    }

    public static CommonHeader instance(String title) {
        return new CommonHeader(title);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        holder.setText(R.id.header, getTitle());
    }
}
