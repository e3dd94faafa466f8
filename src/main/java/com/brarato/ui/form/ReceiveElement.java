/*
 * Shows a read-only form row with a signed amount and a balance-handling choice, and lets the user
 * change that choice from a dialog. The value is one mutable Item created in the constructor, and
 * every later change writes into it and calls reload() to redraw. setMid writes the amount, and
 * showPicker writes the chosen operType through setOperType. The options offered depend on the
 * Item's paymentType and on which permission codes UserManager reports for the current user.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.Element;
import com.brarato.service.manager.UserManager;
import com.brarato.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款单属性
 */
public class ReceiveElement extends Element<ReceiveElement.Item> {

    /**
     * Wraps the private constructor, so the Item always starts with a payment of 0 and an operType
     * of 3.
     */
    public static ReceiveElement createInstance(String title, long id, double leftPayment, int paymentType, boolean isPayIn) {
        return new ReceiveElement(title, id, leftPayment,paymentType,isPayIn);
    }

    private ReceiveElement(String title, long id, double leftPayment, int paymentType, boolean isPayIn) {
        super(title, Constant.FORM_TYPE_TEXT_THREE);
        setLayoutId(R.layout.form_text_three_element);
        setNoValueDisplayText("请选择");
        onClick(element -> showPicker());
        // The Item gets payment 0, operType 3 and total equal to leftPayment, so needHidden() is
        // true until setMid receives a positive amount.
        setValue(new Item(id,0,3,leftPayment,paymentType,isPayIn));
    }

    @Override
    public Element<Item> setValue(@Nullable Item value) {
        // The value must never be null, because convert, setMid, needHidden and showPicker all
        // dereference getValue() without checking.
        if (value == null) throw new AssertionError("ReceiveElement value must not be null");
        return super.setValue(value);
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        int status = getValue().operType;
        boolean isPayIn = getValue().isPayIn;
        String result;
        // Only 3 and 4 have their own labels, so 5 and any other code all display as "免收".
        switch (status) {
            case 3:
                result = "继续提醒";
                break;
            case 4:
                result = "下期支付";
                break;
            default:
                result = "免收";
                break;
        }

        // A value with isPayIn false is shown with a leading "-", so a payment of 12.5 becomes "-"
        // followed by the formatted 12.5.
        holder.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementValue1, isPayIn ? NumberUtils.formatNum(getValue().payment) : "-"+ NumberUtils.formatNum(getValue().payment))
                .setText(R.id.elementValue2, result);
        ((TextView) holder.getView(R.id.elementTitle)).setTextColor(Color.GRAY);
        ((TextView) holder.getView(R.id.elementValue1)).setTextColor(Color.GRAY);
    }

    /**
     *  设置余额处理方式
     * @param operType 余额处理方式
     */
    private void setOperType(int operType) {
        // Called only from the picker callback, and reload() redraws the row with the new label.
        getValue().operType = operType;
        reload();
    }

    /**
     * Also recomputes leftPayment from the fixed total. With a total of 100 and a payment of 30,
     * leftPayment becomes 70.
     */
    public ReceiveElement setMid(double payment) {
        getValue().setpayment(payment);
        reload();
        return this;
    }

    /**
     * True for zero or negative amounts, which includes the initial payment of 0.
     */
    public boolean needHidden() {
        return getValue().payment<=0;
    }

    private void showPicker() {
        // operTypes and operTypeNames are parallel lists that must grow together, because the
        // dialog callback maps the clicked position i back through operTypes.get(i).
        List<Integer> operTypes = new ArrayList<>();
        final ArrayList<String> operTypeNames = new ArrayList<>();

        // Code 3 is always offered, so the dialog never has an empty list, even when no permission
        // matches.
        operTypes.add(3);
        operTypeNames.add("继续提醒");
        // Each paymentType branch checks its own permission codes. Types 1, 12, 6 and 13 can offer
        // both 4 and 5, types 2, 5 and 8 can offer only 5, and any other type gets only 3.
        if (getValue().paymentType ==1){
            if (UserManager.getInstance().hasPermission("FMBILLI_X")){
                operTypes.add(4);
                operTypeNames.add("下期支付");
            }
            if (UserManager.getInstance().hasPermission("FMBILLI_M")){
                operTypes.add(5);
                operTypeNames.add("免收");
            }
        }else if (getValue().paymentType ==12){
            if (UserManager.getInstance().hasPermission("FMDEBILLI_X")){
                operTypes.add(4);
                operTypeNames.add("下期支付");
            }
            if (UserManager.getInstance().hasPermission("FMDEBILLI_M")){
                operTypes.add(5);
                operTypeNames.add("免收");
            }
        }else if (getValue().paymentType ==2){
            if (UserManager.getInstance().hasPermission("COSTBILLI_M")){
                operTypes.add(5);
                operTypeNames.add("免收");
            }
        }else if (getValue().paymentType ==5 ){
            if (UserManager.getInstance().hasPermission("FMJBILLI_M")){
                operTypes.add(5);
                operTypeNames.add("免收");
            }
        }else if ( getValue().paymentType ==6 ){
            if (UserManager.getInstance().hasPermission("FLBILLI_X")){
                operTypes.add(4);
                operTypeNames.add("下期支付");
            }
            if (UserManager.getInstance().hasPermission("FLBILLI_M")){
                operTypes.add(5);
                operTypeNames.add("免收");
            }
        }else if (getValue().paymentType ==13){
            if (UserManager.getInstance().hasPermission("FLDEBILLI_X")){
                operTypes.add(4);
                operTypeNames.add("下期支付");
            }
            if (UserManager.getInstance().hasPermission("FLDEBILLI_M")){
                operTypes.add(5);
                operTypeNames.add("免收");
            }
        }else if (getValue().paymentType ==8){
            if (UserManager.getInstance().hasPermission("FLJBILLI_M")){
                operTypes.add(5);
                operTypeNames.add("免收");
            }
        }


        MaterialDialog dialog = new MaterialDialog.Builder(getForm().getContext())
                .title("余额处理")
                .items(operTypeNames)
                .itemsCallback((materialDialog, view, i, charSequence) -> setOperType(operTypes.get(i)))
                .build();
        // The first entry, code 3, is always pre-selected, whatever the current operType is.
        dialog.setSelectedIndex(0);
        dialog.getRecyclerView().addItemDecoration(new ElementDecoration());
        dialog.show();
    }

    /**
     * Inner class, so each Item holds a reference to its ReceiveElement.
     */
    public class Item {
        private int operType;
        private double payment;
        private boolean isPayIn;
        private double leftPayment;
        private double total;
        private int paymentType;
        private long id;

        Item(long id, double payment, int operType, double leftPayment,int paymentType,boolean isPayIn) {
            this.id = id;
            this.payment = payment;
            this.operType = operType;
            this.leftPayment = leftPayment;
            // total stays fixed from construction and is the base that setpayment subtracts from.
            this.total = leftPayment;
            this.paymentType = paymentType;
            this.isPayIn = isPayIn;
        }

        private void setpayment(double payment) {
            this.payment = payment;
            this.leftPayment = total - payment;
        }

        public int getOperType() {
            return operType;
        }

    }


}
