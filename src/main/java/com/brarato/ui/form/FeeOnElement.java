/*
 * Form row that edits a fee made of three parts held in one FeeCon value: a fee type picked from a
 * caller-supplied list, an amount typed into a numeric field, and a payment cycle picked from the
 * list UserManager returns. Each bind in convert wires Rx click and focus listeners to the
 * recycled views and redraws them from the current value. Every edit goes through setType, setFee
 * or setCycle. These create the value on first input, and otherwise change one part and call
 * reload only when that part differs. A swipe-revealed button deletes the row after confirmation.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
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
import com.brarato.service.manager.UserManager;
import com.brarato.ui.form.model.FeeCon;
import com.brarato.utils.EqualUtils;
import com.brarato.utils.LogUtil;
import com.brarato.utils.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class FeeOnElement extends Element<FeeCon> {


    private EditText feeConEditText;
    /**
     * Descriptions in the same order as options, so a dialog index i maps back to options.get(i).
     */
    private List<String> optionsStr = new ArrayList<>();
    private List<IdentifiableModel> options;
    private CompositeDisposable disposeBag = new CompositeDisposable();
    private List<IdentifiableModel> leftOption;
    private String hint;
    private boolean isCanDelete = true;

    /**
     * Cycle choices are loaded once here; onlyOneTime is passed straight to
     * UserManager.feeOnCycleList to choose which list comes back.
     */
    private FeeOnElement(String title, boolean onlyOneTime) {
        super(title, Constant.FORM_TRIPLE_CHOOSE);
        options = UserManager.feeOnCycleList(onlyOneTime);
        for (IdentifiableModel model : options) {
            optionsStr.add(model.getDescription());
        }
        setLayoutId(R.layout.element_fee_on);
    }

    public static FeeOnElement createElement(String title, boolean onlyOneTime) {
        return new FeeOnElement(title, onlyOneTime);
    }


    /**
     * First input creates the FeeCon with only the type set. Later inputs replace the type and
     * call reload only when EqualUtils finds it different, so picking the same entry again does
     * not rebind the row.
     */
    private void setType(IdentifiableModel model) {
        FeeCon value = getValue();
        if (value == null) {
            setValue(new FeeCon(model, null, null));
        } else {
            if (!EqualUtils.equals(model, value.getFeeType())) {
                value.setFeeType(model);
                reload();
            }
        }
    }

    /**
     * Empty or non-numeric text, or null, makes parseFloat throw and is stored as a null fee, so
     * clearing the field clears the amount. For example "12.5" is stored as 12.5f, while "12,5"
     * becomes null.
     */
    private void setFee(String feeString) {
        Float fee;
        try {
            fee = Float.parseFloat(feeString);
        } catch (Exception e) {
            fee = null;
            LogUtil.w("Form", e.getLocalizedMessage());
        }
        FeeCon value = getValue();
        if (value == null) {
            setValue(new FeeCon(null, null, fee));
        } else {
            if (!EqualUtils.equals(fee, value.getFee())) {
                value.setFee(fee);
                reload();
            }
        }
    }

    private void setCycle(IdentifiableModel model) {
        FeeCon value = getValue();
        if (null == value) {
            setValue(new FeeCon(null, model, null));
        } else {
            if (!EqualUtils.equals(model, value.getFeeCycle())) {
                value.setFeeCycle(model);
                reload();
            }
        }
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        // Drops the listeners from the previous bind, because the holder's views may be recycled;
        // without this each rebind would stack another set and one click would run several
        // handlers. clear, unlike dispose, leaves the bag usable for the adds below.
        this.disposeBag.clear();
        TextView leftTextview = holder.getView(R.id.left_picker);
        feeConEditText = holder.getView(R.id.edit_text);
        feeConEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        feeConEditText.setHint(hint);

        EasySwipeMenuLayout easySwipeMenuLayout = holder.getView(R.id.easymenu);
        easySwipeMenuLayout.setCanLeftSwipe(isCanDelete);

        // skipInitialValue ignores the focus state emitted on subscription; the typed amount is
        // committed when the field loses focus.
        this.disposeBag.add(RxView.focusChanges(feeConEditText).skipInitialValue().subscribe(hasFocus -> {
            if (!hasFocus) {
                try {
                    String fee = feeConEditText.getText().toString();
                    setFee(fee);
                } catch (Exception e) {
                    LogUtil.e("Form", e.getLocalizedMessage());
                    setFee(null);
                }
            }

        }));

        TextView rightTextview = holder.getView(R.id.right_picker);
        TextView deleteTextView = holder.getView(R.id.delete);
        TextView unitTextview = holder.getView(R.id.tx_unit);

        // Disabled rows still show their value but the amount field cannot take focus, and text is
        // greyed out.
        if (isDisabled()) {
            feeConEditText.setFocusable(false);
            feeConEditText.setFocusableInTouchMode(false);
            feeConEditText.setTextColor(Color.GRAY);
            rightTextview.setTextColor(Color.GRAY);
        } else {
            feeConEditText.setFocusable(true);
            feeConEditText.setFocusableInTouchMode(true);
            feeConEditText.setTextColor(Color.BLACK);
            rightTextview.setTextColor(Color.BLACK);
        }

        // Each click first commits whatever is in the amount field, so a typed amount is stored
        // even when the field never lost focus before a picker or the delete dialog opens.
        this.disposeBag.add(RxView.clicks(leftTextview).subscribe(o -> {
            String fee = feeConEditText.getText().toString();
            setFee(fee);
            this.showLeftPicker();
        }));

        this.disposeBag.add(RxView.clicks(rightTextview).subscribe(o -> {
            String fee = feeConEditText.getText().toString();
            setFee(fee);
            this.showRightPicker();
        }));

        this.disposeBag.add(RxView.clicks(deleteTextView).subscribe(o -> {
            String fee = feeConEditText.getText().toString();
            setFee(fee);
            delete();
        }));

        if (isDisabled()) {
            leftTextview.setClickable(false);
            rightTextview.setClickable(false);
        } else {
            leftTextview.setClickable(true);
            rightTextview.setClickable(true);
        }

        FeeCon feeCon = getValue();
        if (feeCon != null) {
            String leftString = "请选择";
            if (feeCon.getFeeType() != null) {
                leftString = feeCon.getFeeType().getDescription();
            }

            leftTextview.setText(leftString);
            String contentString = null;
            if (feeCon.getFee() != null) {
                // String.valueOf prints the Float's default form, e.g. an amount of 100 shows as
                // "100.0".
                contentString = String.valueOf(feeCon.getFee());
            }
            feeConEditText.setText(contentString);
            if (feeCon.getFeeCycle() != null) {
                // Cycle ID 14 switches the unit label to the total-amount text, and every other
                // cycle shows the per-month text. With no cycle chosen, the unit label is not
                // touched here.
                if (feeCon.getFeeCycle().getID() == 14) {
                    unitTextview.setText("元/总额");
                } else {
                    unitTextview.setText("元/月");
                }
                rightTextview.setText(feeCon.getFeeCycle().getDescription());
            } else {
                rightTextview.setText("请选择");
            }

        } else {
            // No value yet: both pickers show the placeholder and the amount field is emptied, so
            // a recycled view does not keep another row's text.
            leftTextview.setText("请选择");
            rightTextview.setText("请选择");
            feeConEditText.setText(null);
        }
    }

    /**
     * Fee-type choices for the left picker; without them the picker only shows a toast. Returns
     * this for chaining.
     */
    public FeeOnElement setLeftOption(List<IdentifiableModel> leftOption) {
        this.leftOption = leftOption;
        return this;
    }

    /**
     * Applied to the amount field on each bind, so a change shows on the next convert.
     */
    public FeeOnElement setHint(String hint) {
        this.hint = hint;
        return this;
    }

    /**
     * Read on each bind to allow or block the left swipe that reveals the delete button.
     */
    public FeeOnElement setCanDelete(boolean b) {
        this.isCanDelete = b;
        return this;
    }

    private void showLeftPicker() {
        if (leftOption == null) {
            ToastUtils.showShort(getContext(), "没有选项");
            return;
        }
        // Descriptions keep leftOption's order, so dialog index i selects leftOption.get(i).
        Flowable.fromIterable(leftOption).map(IdentifiableModel::getDescription).toList().subscribe(strings -> {
            MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                    .title("加收费用类型")
                    .items(strings)
                    .itemsCallback((materialDialog, view, i, charSequence) -> {
                        setType(leftOption.get(i));
                    }).build();
            if (getValue() != null && getValue().getFeeType() != null) {
                IdentifiableModel model = getValue().getFeeType();
                // Preselection relies on IdentifiableModel equality; a current type not in the
                // list leaves nothing selected.
                int position = leftOption.indexOf(model);
                if (position != -1) {
                    dialog.setSelectedIndex(position);
                }
            }
            dialog.getRecyclerView().addItemDecoration(new ElementDecoration());
            dialog.show();
        });

    }

    /**
     * Uses the parallel optionsStr and options lists with the same selection and preselection
     * rules as the left picker.
     */
    private void showRightPicker() {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title("付款方式")
                .items(this.optionsStr)
                .itemsCallback((materialDialog, view, i, charSequence) ->
                        setCycle(options.get(i)))
                .build();
        if (getValue() != null && getValue().getFeeCycle() != null) {
            IdentifiableModel identifiableModel = getValue().getFeeCycle();
            int position = options.indexOf(identifiableModel);
            if (position != -1) {
                dialog.setSelectedIndex(position);
            }
        }
        dialog.getRecyclerView().addItemDecoration(new ElementDecoration());
        dialog.show();
    }


    /**
     * Only the positive button removes the row; a row with no form is left in place.
     */
    private void delete() {
        new MaterialDialog.Builder(getContext())
                .title("提示")
                .content("确定删除？")
                .positiveText("确定")
                .onPositive((dialog, which) -> {
                    if (getForm() != null) {
                        getForm().deleteFormElement(this);
                    }
                }).negativeText("取消").negativeColor(Color.GRAY).show();
    }

    @Override
    public boolean requestFocus() {
        // False until the first bind, since the amount field is only looked up in convert.
        if (feeConEditText != null) {
            feeConEditText.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clearFocus() {
        if (feeConEditText != null) {
            feeConEditText.clearFocus();
        }
    }

    /**
     * Releases the subscriptions added by the latest bind of this row.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A disposed CompositeDisposable disposes anything added later, so listeners added by a
        // convert after this would never fire.
        this.disposeBag.dispose();
    }
}
