/*
 * Edits one refund line in a form: a type picked from the user's bill list, an income or expense
 * flag, and a typed amount, with the row deletable by swiping. The model is a single Refund value
 * that setType, setHasPay and setAmount modify in place before calling reload(). convert rebinds
 * the row from that model on each redraw. convert also re-subscribes the click and focus listeners
 * into one CompositeDisposable, which is cleared on every bind and disposed in onDestroy. Each
 * click handler first saves the text box into the model, because the reload triggered by a picker
 * choice rewrites the text box from the model.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.R;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.model.Element;
import com.brarato.service.entity.litepal.IdentifiableModel;
import com.brarato.service.entity.response.Refund;
import com.brarato.service.manager.UserManager;
import com.brarato.utils.EqualUtils;
import com.brarato.utils.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;

/**
 * Refund Type Element
 */

public class RefundElement extends Element<Refund> {

    /**
     * Passed to the swipe layout on each bind, so a change takes effect at the next convert.
     */
    private boolean isCanDelete = true;
    private String hint;
    private EditText editTxt;

    /**
     * Holds the listeners from the latest bind only. clear() at the start of convert stops the
     * previous row's listeners from firing twice.
     */
    private CompositeDisposable disposeBag = new CompositeDisposable();
    /**
     * Parallel to centerOptionsStr, so 1 maps to "收入" and 2 maps to "支出". hasPay values outside
     * this list have no label.
     */
    private List<Integer> centerOptions = Arrays.asList(1, 2);
    private List<String> centerOptionsStr = Arrays.asList("收入", "支出");
    private List<IdentifiableModel> leftOptions;

    private RefundElement(String tag) {
        super(tag, Constant.FORM_REFUND);
        setLayoutId(R.layout.element_refound);
        leftOptions = UserManager.billList();
        // Requires UserManager.billList() to be non-empty, because get(0) on an empty list throws.
        // The initial Refund has the first bill type, no amount and hasPay 1.
        setValue(new Refund(leftOptions.get(0),null,centerOptions.get(0)));
    }

    public static RefundElement newInstance(String tag) {
        return new RefundElement(tag);
    }

    private void setType(IdentifiableModel type) {
        Refund model = getValue();
        // A null model is replaced by a new Refund carrying only this field. Otherwise an
        // unchanged value returns early, so no redraw happens.
        if (model == null) {
            setValue(new Refund(type,null,null));
        } else {
            if (EqualUtils.equals(type, model.getType())) {
                return;
            }
            model.setType(type);
            reload();
        }
    }

    private void setAmount(String str) {
        Float value = null;
        // A string that is empty, null or not a number makes parseFloat throw, so the catch leaves
        // value null. "12.5" stores 12.5f, but "" or "abc" clears the amount.
        try {
            value = Float.parseFloat(str);
        } catch (Exception e) {
            LogUtil.w("Form", e.getLocalizedMessage());
        }

        Refund model = getValue();
        if (model == null) {
            setValue(new Refund(null,value,null));
        } else {
            if (EqualUtils.equals(value,model.getAmount())) {
                return;
            }

            model.setAmount(value);
            reload();
        }
    }

    private void setHasPay(Integer hasPay){
        Refund model = getValue();
        if (model == null) {
            setValue(new Refund(null,null,hasPay));
        } else {
            if (EqualUtils.equals(hasPay,model.getHasPay())) {
                return;
            }

            model.setHasPay(hasPay);
            reload();
        }
    }

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        TextView leftPicker = holder.getView(R.id.left_picker);
        TextView centerPicker = holder.getView(R.id.center_picker);
        editTxt = holder.getView(R.id.edit_text);
        EasySwipeMenuLayout easySwipeMenuLayout = holder.getView(R.id.easymenu);
        easySwipeMenuLayout.setCanLeftSwipe(isCanDelete);
        editTxt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editTxt.setHint(hint);
        ImageView img_addAndMinus = holder.getView(R.id.img_addAndMinus);
        TextView delete = holder.getView(R.id.delete);
        // Must run before the subscriptions below; otherwise each rebind would add another set of
        // listeners to the same views.
        disposeBag.clear();

        disposeBag.add(RxView.clicks(leftPicker)
                .subscribe(o -> {
                    setAmount(editTxt.getText().toString());
                    showLeftPicker();
                }));

        disposeBag.add(RxView.clicks(centerPicker)
                .subscribe(o -> {
                    setAmount(editTxt.getText().toString());
                    showCenterPicker();
                }));

        // skipInitialValue drops the focus state that RxBinding emits at subscribe time, so
        // binding the row does not trigger a save. Losing focus commits the typed text.
        disposeBag.add(RxView.focusChanges(editTxt)
                .skipInitialValue()
                .subscribe(focus -> {
                    if(!focus){
                        try{
                            setAmount(editTxt.getText().toString());
                        }catch (Exception e){
                            LogUtil.e("Form",e.getLocalizedMessage());
                            // Falls back to storing a null amount if the save itself fails.
                            setAmount(null);
                        }
                    }
                }));

        disposeBag.add(RxView.clicks(delete)
                .subscribe(o -> {
                    setAmount(editTxt.getText().toString());
                    delete();
                }));


        // When disabled, the text box cannot take focus, neither picker responds to clicks, and
        // all three views turn gray.
        if (isDisabled()) {
            editTxt.setFocusable(false);
            editTxt.setFocusableInTouchMode(false);

            centerPicker.setClickable(false);
            leftPicker.setClickable(false);

            editTxt.setTextColor(Color.GRAY);
            leftPicker.setTextColor(Color.GRAY);
            centerPicker.setTextColor(Color.GRAY);
        } else {
            editTxt.setFocusable(true);
            editTxt.setFocusableInTouchMode(true);

            leftPicker.setClickable(true);
            centerPicker.setClickable(true);

            editTxt.setTextColor(Color.BLACK);
            leftPicker.setTextColor(Color.BLACK);
            centerPicker.setTextColor(Color.BLACK);
        }

        Refund model = getValue();
        if (model == null) {
            editTxt.setText(null);
        } else {
            editTxt.setText(model.getAmount() == null? null : String.valueOf(model.getAmount()));
            leftPicker.setText((model.getType() == null? leftOptions.get(0):model.getType()).getDescription());
            // A non-null hasPay is looked up by index in centerOptions, so it must be 1 or 2, or
            // get(-1) throws. A null hasPay shows the first label.
            centerPicker.setText((model.getHasPay() == null? centerOptionsStr.get(0):centerOptionsStr.get(centerOptions.indexOf(model.getHasPay()))));

            // The add icon is shown for a null or 1 hasPay, and the minus icon for any other
            // value.
            if (model.getHasPay()==null){
                img_addAndMinus.setImageDrawable(getForm().getContext().getResources().getDrawable(R.drawable.icon_add));
            }else if (model.getHasPay()==1){
                img_addAndMinus.setImageDrawable(getForm().getContext().getResources().getDrawable(R.drawable.icon_add));
            }else {
                img_addAndMinus.setImageDrawable(getForm().getContext().getResources().getDrawable(R.drawable.icon_minus));
            }
        }
    }

    public RefundElement setCanDelete(boolean canDelete) {
        this.isCanDelete = canDelete;
        return this;
    }

    public RefundElement setHint(String hint){
        this.hint = hint;
        return this;
    }

    private void showLeftPicker() {
        // Converts leftOptions to their descriptions in order, so dialog position n matches
        // leftOptions.get(n) in the callback.
        Flowable.fromIterable(leftOptions)
                .map(IdentifiableModel::getDescription)
                .toList()
                .subscribe(strings -> {
                    MaterialDialog dialog = new MaterialDialog.Builder(getForm().getContext())
                            .title("类型")
                            .items(strings)
                            .itemsCallback((dialog2, itemView, position, text) -> setType(leftOptions.get(position)))
                            .build();

                    if (getValue() != null && getValue().getType() != null) {
                        // indexOf uses equals. A current type that is not in the list leaves the
                        // dialog with no pre-selection.
                        int index = leftOptions.indexOf(getValue().getType());
                        if (-1 != index) {
                            dialog.setSelectedIndex(index);
                        }
                    }
                    dialog.getRecyclerView().addItemDecoration(new ElementDecoration());
                    dialog.show();
                });
    }

    private void showCenterPicker() {
        MaterialDialog dialog = new MaterialDialog.Builder(getForm().getContext())
                .title("收支")
                .items(centerOptionsStr)
                .itemsCallback((dialog12, itemView, position, text) -> setHasPay(centerOptions.get(position)))
                .build();

        if (getValue() != null && getValue().getHasPay() != null) {
            int index = centerOptions.indexOf(getValue().getHasPay());
            if (-1 != index) {
                dialog.setSelectedIndex(index);
            }
        }
        dialog.getRecyclerView().addItemDecoration(new ElementDecoration());
        dialog.show();
    }

    /**
     * Removes the row from the form only after the user confirms; cancelling leaves it unchanged.
     */
    private void delete(){
        new MaterialDialog.Builder(getForm().getContext())
                .title("提示")
                .content("确定删除？")
                .positiveText("确定")
                .onPositive((dialog, which) -> getForm().deleteFormElement(this))
                .negativeText("取消")
                .show();
    }

    @Override
    public boolean requestFocus() {
        // editTxt is only assigned in convert, so before the first bind this reports that focus
        // could not be taken.
        if (editTxt != null){
            editTxt.requestFocus();
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void clearFocus() {
        if (editTxt != null){
            editTxt.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends every listener from the last bind along with the element.
        disposeBag.dispose();
    }
}
