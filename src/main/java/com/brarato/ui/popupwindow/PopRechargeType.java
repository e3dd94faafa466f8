/*
 * Shows the unit price and converts each typed amount into units as it is edited. On confirm it
 * sends the amount through the DeviceService call that matches the meter type. On success it
 * toasts the total it gets back and closes. The price label reads unitPrice only once, when the
 * popup is filled.
 */
package com.brarato.ui.popupwindow;

import android.app.Activity;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarato.R;
import com.brarato.app.enumpackage.DeviceTypeEnum;
import com.brarato.service.api.DeviceService;
import com.brarato.service.callback.CommonSubscribe;
import com.brarato.service.entity.response.RechargeResponse;
import com.brarato.service.model.BaseHttpMethod;
import com.brarato.ui.widget.DefaultTextWatcher;
import com.brarato.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharges a meter: the amount typed in (yuan) shows how many units it buys at unitPrice, and
 * "确定" posts it to the meter's charge path.
 */
public class PopRechargeType extends BasePop {
    private final DeviceTypeEnum rechargeType;
    private final long meterId;
    /**
     * Must be set before showPop, because initPop writes the price label once. The text watcher
     * reads it again on every edit.
     */
    private double unitPrice;

    public PopRechargeType(Activity activity, DeviceTypeEnum rechargeType, long meterId) {
        super(activity);
        this.rechargeType = rechargeType;
        this.meterId = meterId;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Electric meters count in 度; every other type counts in 吨.
     */
    private String unit() {
        return rechargeType == DeviceTypeEnum.DEVICE_TYPE_ELECTRIC ? "度" : "吨";
    }

    @Override
    public void initPop(View popupView, PopupWindow popupWindow) {
        EditText amountEdit = popupView.findViewById(R.id.edit_amount);
        TextView numText = popupView.findViewById(R.id.tx_num);
        ((TextView) popupView.findViewById(R.id.tx_unit_price)).setText("单价" + unitPrice + "元/" + unit());
        amountEdit.addTextChangedListener(new DefaultTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                double amount = parse(s.toString());
                // With no positive price the count is blanked instead of divided. For example, 50
                // typed at 0.8 on an electric meter gives "62.50度".
                numText.setText(unitPrice > 0 ? String.format("%.2f%s", amount / unitPrice, unit()) : "");
            }
        });
        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> popupWindow.dismiss());
        popupView.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            double amount = parse(amountEdit.getText().toString());
            // Empty or non-numeric text parses to 0 and is stopped here with a prompt, as are
            // negative amounts.
            if (amount <= 0) {
                ToastUtils.showShort(activity, "请输入充值金额");
                return;
            }
            Map<String, Object> field = new HashMap<>();
            field.put("amount", amount);
            // The request runs on an IO thread and its result comes back on the main thread, where
            // the toast and the dismiss have to happen.
            recharge(field)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CommonSubscribe.newInstance(activity, (RechargeResponse response) -> {
                        ToastUtils.showShort(activity, "充值成功" + response.getTotalNum() + unit());
                        popupWindow.dismiss();
                    }));
        });
    }

    private Observable<RechargeResponse> recharge(Map<String, Object> field) {
        DeviceService service = BaseHttpMethod.getInstance().create(DeviceService.class);
        // Cold and hot water each have their own path; electric and any other type go to the
        // electric one.
        switch (rechargeType) {
            case DEVICE_TYPE_WATER:
                return service.coldWaterRecharge(meterId, field);
            case DEVICE_TYPE_HOT_WATER:
                return service.hotWaterRecharge(meterId, field);
            default:
                return service.electricRecharge(meterId, field);
        }
    }

    /**
     * Returns 0 for text that is not a number, such as an empty field, so callers need no try
     * block.
     */
    private static double parse(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
