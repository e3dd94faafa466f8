/*
 * Form row showing an account summary: an avatar, a name and four text views, each with a grey
 * font icon drawn above its text. convert caches these views and draws the icons. setLightCompany,
 * setAvatar and setName then change the cached views, so each needs a prior bind.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.mikepenz.iconics.IconicsDrawable;
import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.form.model.Element;
import com.brarato.service.imageload.ImageLoaderManager;
import com.brarato.utils.DensityUtils;
import com.brarato.utils.fonts.CustomFont;

import de.hdodenhof.circleimageview.CircleImageView;

public class ItemAccountElement extends Element<String> {
    private TextView tvCompany;
    private TextView tvHouse;
    private TextView tvRoom;
    private TextView tvGood;
    private TextView tvName;
    private CircleImageView imgAvatar;


    public static ItemAccountElement createInstance(String title) {
        return new ItemAccountElement(title);
    }

    /**
     * Same row with a null title.
     */
    public static ItemAccountElement createInstance() {
        return new ItemAccountElement(null);
    }

    private ItemAccountElement(String title) {
        super(title, Constant.FORM_ITEM_ACCOUNT);
        setLayoutId(R.layout.form_item_account_element);
    }


    @Override
    public void convert(BaseViewHolder helper) {
        super.convert(helper);
        tvCompany = helper.getView(R.id.tv_company);
        tvHouse = helper.getView(R.id.tv_house);
        tvRoom = helper.getView(R.id.tv_room);
        tvGood = helper.getView(R.id.tv_good);
        tvName = helper.getView(com.brarato.yuduoduo.R.id.tv_name);
        imgAvatar = helper.getView(com.brarato.yuduoduo.R.id.avatar);
        initIcons();
    }

    private void initIcons() {
        Form form = getForm();
        // Without a form there is no context to build the drawables, so the icons are left unset.
        if (form == null) return;
        Context context = form.getContext();

        IconicsDrawable drawableCompany = new IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_company)
                .color(ContextCompat.getColor(context, R.color.MineShallowGrayColor))
                .sizeDp(20)
                .respectFontBounds(true);
        // setCompoundDrawables draws with each drawable's existing bounds, so the bounds are set
        // to the icon's minimum size first; without it the icon has empty bounds and does not
        // show.
        drawableCompany.setBounds(0, 0, drawableCompany.getMinimumWidth(), drawableCompany.getMinimumHeight());

        IconicsDrawable drawableHouse = new IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_uniE68E)
                .color(ContextCompat.getColor(context, R.color.MineShallowGrayColor))
                .sizeDp(20)
                .respectFontBounds(true);
        drawableHouse.setBounds(0, 0, drawableHouse.getMinimumWidth(), drawableHouse.getMinimumHeight());

        IconicsDrawable drawableRoom = new IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_gifts)
                .color(ContextCompat.getColor(context, R.color.MineShallowGrayColor))
                .sizeDp(20)
                .respectFontBounds(true);
        drawableRoom.setBounds(0, 0, drawableRoom.getMinimumWidth(), drawableRoom.getMinimumHeight());

        IconicsDrawable drawableGood = new IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_uniE68F)
                .color(ContextCompat.getColor(context, R.color.MineShallowGrayColor))
                .sizeDp(20)
                .respectFontBounds(true);
        drawableGood.setBounds(0, 0, drawableGood.getMinimumWidth(), drawableGood.getMinimumHeight());

        // Each icon goes in the top slot, with 8 dp converted to pixels between icon and text.
        tvCompany.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
        tvCompany.setCompoundDrawables(null, drawableCompany, null, null);

        tvHouse.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
        tvHouse.setCompoundDrawables(null, drawableHouse, null, null);

        tvRoom.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
        tvRoom.setCompoundDrawables(null, drawableRoom, null, null);

        tvGood.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
        tvGood.setCompoundDrawables(null, drawableGood, null, null);
    }


    /**
     * Recolours the company icon and its text to the theme colour, and does nothing without a
     * form. A later bind redraws the icon grey through initIcons but does not reset the text
     * colour.
     */
    public void setLightCompany() {
        Form form = getForm();
        if (form == null) return;
        Context context = form.getContext();
        IconicsDrawable drawableCompany = new IconicsDrawable(context)
                .icon(CustomFont.Icon.fon_company)
                .color(ContextCompat.getColor(context, R.color.themeColor))
                .sizeDp(20)
                .respectFontBounds(true);
        drawableCompany.setBounds(0, 0, drawableCompany.getMinimumWidth(), drawableCompany.getMinimumHeight());
        tvCompany.setCompoundDrawablePadding(DensityUtils.dip2px(context, 8));
        tvCompany.setCompoundDrawables(null, drawableCompany, null, null);
        tvCompany.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
    }

    /**
     * Needs imgAvatar from a prior convert; the view and URL go to ImageLoaderManager with its
     * default options.
     */
    public void setAvatar(String avatarUrl) {
        ImageLoaderManager.getInstance()
                .showImage(ImageLoaderManager.getDefaultOptions(imgAvatar, avatarUrl));
    }

    /**
     * Needs tvName from a prior convert.
     */
    public void setName(String name) {
        tvName.setText(name);
    }
}
