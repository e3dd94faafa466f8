/*
 * Renders the header row of a bill log entry: the amount, a title joining pay source, type and
 * user name, the full address, and a one-character badge coloured by payment state.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.service.entity.response.BillLogsResponse;
import com.brarato.utils.NumberUtils;

public class BillTitleElement extends Element<String> {
  private BillLogsResponse.DataBean item;

  public static BillTitleElement createInstance(BillLogsResponse.DataBean item) {
    return new BillTitleElement(null, item);
  }

  private BillTitleElement(String title, BillLogsResponse.DataBean item) {
    super(title, Constant.FORM_BILL_TITLE);
    setLayoutId(R.layout.form_element_item_billinfo_basic);
    this.item = item;
  }

  @Override
  public void convert(BaseViewHolder holder) {
    super.convert(holder);
    // A hasPay value of 1 picks the blue circle, and any other value picks the theme circle.
    int icon = item.getHasPay() == 1 ? R.drawable.bg_circle_blue : R.drawable.bg_circle_theme;
    String typeName = item.getFeeTypeName() == null ? item.getTypeName() : item.getFeeTypeName();
    // For source "A", type "B" and user "C", the title becomes "A·B·C"; with a null user it is
    // just "A·B".
    String userName = item.getUserName() == null ? "" : "·" + item.getUserName();

    // The badge is the first character of the pay source string, so an empty string there makes
    // substring throw.
    holder.setText(R.id.tv_bill_money, "￥" + NumberUtils.formatNum(Float.valueOf(item.getAmount())))
        .setText(R.id.tv_bill_title, item.getPaySourceStr() + "·" + typeName + userName)
        .setText(R.id.tv_bill_address, item.getAddressFull())
        .setText(R.id.tv_type, item.getPaySourceStr().substring(0, 1))
        .setBackgroundRes(R.id.tv_type, icon);
  }
}
