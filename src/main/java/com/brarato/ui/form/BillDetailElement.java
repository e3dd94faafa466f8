/*
 * Renders one bill log entry as a form row, showing its rent period, fee type name and amount,
 * with the unit fee hidden. The entry is held from creation, and its fields fill the layout on
 * each convert call.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.service.entity.response.BillLogsResponse;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.NumberUtils;

public class BillDetailElement extends Element<String> {

  private BillLogsResponse.DataBean item;

  public static BillDetailElement createInstance(BillLogsResponse.DataBean item) {
    return new BillDetailElement(null, item);
  }

  private BillDetailElement(String title, BillLogsResponse.DataBean item) {
    super(title, Constant.FORM_BILL_DETAIL);
    setLayoutId(R.layout.form_element_item_bill_record_info);
    this.item = item;
  }

  @Override
  public void convert(BaseViewHolder holder) {
    super.convert(holder);
    //账单日期
    String rentTime = item.getRentStart() + " 至 " + item.getRentEnd();
    // The "无关联周期" text appears only when both ends are empty; if one end is empty, the joined
    // string is still shown. Float.valueOf throws on a non-numeric amount.
    holder.setText(R.id.tv_bill_time, EmptyUtils.isEmpty(item.getRentStart()) && EmptyUtils.isEmpty(item.getRentEnd()) ? "无关联周期" : rentTime)
        .setText(R.id.tv_typeName, item.getFeeTypeName())
        .setText(R.id.tv_amount, "￥" + NumberUtils.formatNum(Float.valueOf(item.getAmount())))
        .setVisible(R.id.tv_unitFee, false);//不显示标准单位费用
  }
}
