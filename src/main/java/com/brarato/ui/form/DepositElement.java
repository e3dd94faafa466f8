/*
 * Binds one deposit row: a picker for the deposit type and a decimal field for its price, both
 * stored in a single Deposit value. convert fills the views from that value and subscribes to
 * picker clicks, focus loss and delete clicks, each of which first copies the field's text into
 * the Deposit through setPrice. Choosing an option in showPicker stores it through setType, and
 * confirming showDeleteDialog removes the element from its form. setType and setPrice reload the
 * row only when an existing value actually changes.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.R;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.Element;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.ui.form.model.Deposit;
import com.brarato.utils.EqualUtils;
import com.brarato.utils.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class DepositElement extends Element<Deposit> {
    /**
     * Choices for the picker; showPicker lists their descriptions in this order, so a dialog
     * position maps back to the same index here.
     */
    private List<IdentifiableModel> options;
    /**
     * Holds the subscriptions of the current bind; cleared on each bind and disposed in onDestroy.
     */
    private CompositeDisposable disposableBag = new CompositeDisposable();

    private EditText depositEditText;
    private String hint;
    /**
     * Decides whether the swipe menu allows a left swipe; convert applies it on each bind.
     */
    private boolean isCanDelete = true;

    private DepositElement(String tag) {
        super(tag, Constant.FORM_DLOBLE_CHOOSE);
        setLayoutId(R.layout.element_deposit);
        setTitle("押金类型").setNoValueDisplayText("请选择");
    }

    public static DepositElement createElement(String tag) {
        return new DepositElement(tag);
    }

    /**
     * With no value yet, a new Deposit is stored with a null price and no reload; otherwise the
     * type is changed in place and the row reloaded only when it differs, so picking the current
     * option again does nothing.
     */
    private void setType(IdentifiableModel type) {
        Deposit oldValue = getValue();
        if (oldValue == null) {
            setValue(new Deposit(0, type, null));
        } else if (!EqualUtils.equals(type, oldValue.getType())) {
            LogUtil.i("Form", "set deposit type : " + type.getDescription());
            oldValue.setType(type);
            reload();
        }
    }

    /**
     * Any parse failure, including null or empty text, leaves price null: "abc" or "" clear the
     * stored price, while "250" stores 250.0f. An equal price causes no reload, which matters
     * because this runs on every focus loss and click.
     */
    private void setPrice(String priceText) {
        Float price = null;
        try {
            price = Float.parseFloat(priceText);
        } catch (Exception ignored) {
        }

        Deposit oldValue = getValue();
        if (oldValue == null) {
            setValue(new Deposit(0, null, price));
        } else if (!EqualUtils.equals(price, oldValue.getPrice())) {
            LogUtil.i("Form", "set deposit price : " + price);
            oldValue.setPrice(price);
            reload();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);
        TextView depositType = viewHolder.getView(R.id.picker);
        depositEditText = viewHolder.getView(R.id.edittext);
        depositEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        depositEditText.setHint(hint);
        TextView deleteText = viewHolder.getView(R.id.delete);
        EasySwipeMenuLayout easyMenu = viewHolder.getView(R.id.easymenu);
        easyMenu.setCanLeftSwipe(isCanDelete);
        Deposit value = getValue();
        if (value != null) {
            // A Deposit may hold a type without a price or the reverse, so each half falls back on
            // its own: no type shows the prompt, no price leaves the field empty.
            depositType.setText(value.getType() == null ? "请选择" : value.getType().getDescription());
            depositEditText.setText(value.getPrice() != null ? String.valueOf(value.getPrice()) : null);
        } else {
            depositType.setText("请选择");
            depositEditText.setText(null);
        }


        if (isDisabled()) {
            depositType.setClickable(false);
        } else {
            depositType.setClickable(true);
        }

        // clear disposes the previous bind's subscriptions but, unlike dispose, leaves the bag
        // usable for the new ones.
        disposableBag.clear();
        // The typed price is stored before the picker opens, so the reload after a type choice
        // refills the field from a Deposit that already holds it.
        disposableBag.add(RxView.clicks(depositType).subscribe(o -> {
            setPrice(depositEditText.getText().toString());
            showPicker();
        }));
        // skipInitialValue drops the focus state RxView emits on subscribe, so only real focus
        // changes commit.
        disposableBag.add(RxView.focusChanges(depositEditText).skipInitialValue().subscribe(hasFocus -> {
            if (!hasFocus) {
                try {
                    setPrice(depositEditText.getText().toString());
                } catch (Exception e) {
                    LogUtil.e("Form", e.getLocalizedMessage());
                    setPrice(null);
                }
            }
        }));

        disposableBag.add(RxView.clicks(deleteText).subscribe(o -> {
            //删除前先更新表单中的值
            setPrice(depositEditText.getText().toString());
            showDeleteDialog();
        }));

    }

    /**
     * 设置单选选项
     */
    public DepositElement setOptions(List<IdentifiableModel> options) {
        this.options = options;
        return this;
    }

    public DepositElement setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public DepositElement setCanDelete(boolean canDelete) {
        this.isCanDelete = canDelete;
        return this;
    }

    private void showPicker() {
        // Descriptions are collected in option order, so the position passed to the items callback
        // indexes options directly.
        Flowable.fromIterable(options)
                .map(IdentifiableModel::getDescription)
                .toList()
                .subscribe(texts -> {
                    MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                            .title(getTitle())
                            .items(texts)
                            .itemsCallback((dialog1, itemView, position, text) -> setType(options.get(position)))
                            .build();
                    // 选中已选项
                    if (getValue() != null && getValue().getType() != null) {
                        // indexOf relies on IdentifiableModel equality; if the stored type is not
                        // among the options, no item is preselected.
                        int index = options.indexOf(getValue().getType());
                        if (-1 != index) {
                            dialog.setSelectedIndex(index);
                        }
                    }
                    dialog.getRecyclerView().addItemDecoration(new ElementDecoration());
                    dialog.show();
                });
    }

    private void showDeleteDialog() {
        // The element is removed only from the positive button; the negative button just closes
        // the dialog.
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("确定删除？")
                .positiveText("确定")
                .onPositive((dialog, which) -> getForm().deleteFormElement(DepositElement.this))
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .show();

    }

    @Override
    public void clearFocus() {
        // Clearing focus on a bound field fires the focus-loss subscription, which stores the
        // typed price.
        if (depositEditText != null) {
            depositEditText.clearFocus();
        }
    }

    @Override
    public boolean requestFocus() {
        if (depositEditText != null) {
            depositEditText.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After dispose, any subscription a later bind adds is disposed at once, so a rebound row
        // would no longer react to clicks or focus.
        disposableBag.dispose();
    }
}
