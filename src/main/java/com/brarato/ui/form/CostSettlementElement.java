/*
 * Binds one row of a cost-settlement form: a title, a middle text and a decimal amount field,
 * backed by an Item that holds a record's ids, amount, pay flag, rent dates and description. The
 * static factory builds the element and hands the Item to the base class as its value. convert
 * fills the row's views on each bind and wires the title, title icon and middle-text clicks to the
 * listeners given through the fluent setters. The typed amount is kept apart from the Item in
 * edtValue, which setEdtValue updates and announces on valueChangeSubject, and valueChange lets
 * callers subscribe to those announcements. onDestroy ends the focus subscription and completes
 * the subject.
 */
package com.brarato.ui.form;

import com.brarato.form.Constant;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jakewharton.rxbinding2.view.RxView;
import com.brarato.R;
import com.brarato.form.model.Element;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.EqualUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * des:  财务结算 三断 金额输入框 元素
 */
public final class CostSettlementElement extends Element<CostSettlementElement.Item> {

    /**
     * Created once in the constructor and passed to setValue, so getItem and the base element's
     * value refer to the same Item object.
     */
    private final Item item;
    /**
     * Input type applied to the amount field on every bind; createInstance gives a decimal number
     * keyboard.
     */
    private int inputType;
    /**
     * Bound in convert and replaced on each bind, since the adapter may hand this element another
     * row view; null until the first bind, which requestFocus and clearFocus check.
     */
    private EditText mEditTextView;
    /**
     * When false, convert greys the title and middle text, attaches no click listeners and makes
     * the field unfocusable.
     */
    private boolean mClickable = true;
    private String mMid;
    private int mResId, mResIdTitle;
    /**
     * One-shot request: the next convert performs a title click, then resets this to false so
     * later binds do not repeat it.
     */
    private boolean mTitleClick = false;
    private onTitleDelClickListener mOnTitleDelClickListener;
    private onTitleClickListener mOnTitleClickListener;
    private onMidClickListener mOnMidClickListener;
    /**
     * Last committed amount; it starts at 0.0f, so a freshly bound row shows "0.0" in the field.
     */
    private float edtValue;
    /**
     * Focus subscription of the latest bind, disposed before each new one and in onDestroy.
     */
    private Disposable dispose;
    private TextView title;


    private CostSettlementElement(String tag,
                                  int inputType,
                                  long id,
                                  long typeId,
                                  double amount,
                                  int hasPay,
                                  int subTypeId,
                                  int localTypeId,
                                  String rentEnd,
                                  String rentStart,
                                  String description) {
        super(tag, Constant.FORM_TYPE_EDITTEXT_THREE);
        this.inputType = inputType;
        setLayoutId(R.layout.form_edit_three_cut_element);

        item = new Item(id,typeId,amount,hasPay,subTypeId,localTypeId,rentEnd,rentStart,description);
        // Registers the Item as the base element's value; the amount field itself is filled from
        // edtValue, not from the Item.
        setValue(item);
    }

    public Item getItem() {
        return item;
    }

    public static CostSettlementElement createInstance(String title,
                                                       long id,
                                                       long typeId,
                                                       double amount,
                                                       int hasPay,
                                                       int subTypeId,
                                                       int localTypeId,
                                                       String rentEnd,
                                                       String rentStart,
                                                       String description){
        // The first argument becomes the element's tag; combining the number class with the
        // decimal flag lets the field accept values such as "12.5".
        return new CostSettlementElement(title,InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER,
                id,
                typeId,
                amount,
                hasPay,
                subTypeId,
                localTypeId,
                rentEnd,
                rentStart,
                description);
    }


    /**
     * 设置元素是否可点击
     */
    public CostSettlementElement setClickable(boolean clickable) {
        mClickable = clickable;
        return this;
    }

    private boolean getClickable() {
        return mClickable;
    }

    /**
     * 设置中间标题文字
     */
    public CostSettlementElement setMidText(String mid) {
        mMid = mid;
        return this;
    }

    public String getMidText() {
        return mMid;
    }

    /**
     * 设置icon
     */
    public CostSettlementElement setTitleImgId(int resId) {
        mResIdTitle = resId;
        return this;
    }

    private int getTitleImgId() {
        return mResIdTitle;
    }

    /**
     * @param resId 输入框左侧Drawable
     */
    public CostSettlementElement setValueImgId(int resId) {
        mResId = resId;
        return this;
    }

    private int getValueImgId() {
        return mResId;
    }

    /**
     * Sets the one-shot flag read by the next convert; the simulated click reaches
     * mOnTitleClickListener through the listener convert installs when mClickable is true.
     */
    public CostSettlementElement setTitleClicked(boolean isClicked) {
        mTitleClick = isClicked;
        return this;
    }

    /**
     * Reads the live field text; empty text, or text that is not a number such as ".", counts as
     * 0.0. Only usable after convert has bound mEditTextView.
     */
    public float getEdtValue() {
        // Example: "3.25" returns 3.25f and an empty field returns 0.0f without changing edtValue.
        try {
            return Float.parseFloat(EmptyUtils.isNotEmpty(mEditTextView.getText().toString()) ?
                    mEditTextView.getText().toString() : "0.0");
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * Stores and announces the value only when EqualUtils reports a change, so setting the same
     * amount twice emits once; subscribers run synchronously on the calling thread while the lock
     * is held.
     */
    public CostSettlementElement setEdtValue(float edtValue) {
        synchronized (this) {
            if (!EqualUtils.equals(this.edtValue, edtValue)) {
                this.edtValue = edtValue;
                valueChangeSubject.onNext(this);
            }
        }
        return this;
    }

    @SuppressLint("CheckResult")
    @Override
    public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);

        title = viewHolder.getView(R.id.elementTitle);
        TextView elementMidText = viewHolder.getView(R.id.elementMidText);
        ImageView elementTitleIcon = viewHolder.getView(R.id.elementTitleIcon);

        // The field text comes from edtValue, so each bind rewrites what is in the field with the
        // last committed amount, e.g. 12.5f shows as "12.5".
        viewHolder.setText(R.id.elementTitle, getTitle())
                .setText(R.id.elementMidText, getMidText())
                .setText(R.id.elementValue, String.valueOf(edtValue));
        mEditTextView = viewHolder.getView(R.id.elementValue);
        mEditTextView.setHintTextColor(Color.GRAY);
        mEditTextView.setHint("请添加");
        mEditTextView.setInputType(inputType);
        // Disabled elements cannot be edited even when mClickable is true; the two flags are
        // checked independently.
        mEditTextView.setEnabled(!isDisabled());

        //设置光标在行尾
        mEditTextView.setSelection(mEditTextView.getText().length());

        // Resource id 0 means no icon, so the left drawable and its 10-pixel padding are set only
        // for a non-zero id.
        if (getValueImgId() != 0) {
            mEditTextView.setCompoundDrawablesWithIntrinsicBounds(getValueImgId(), 0, 0, 0);
            mEditTextView.setCompoundDrawablePadding(10);
        }
        if (getClickable()) {
            title.setOnClickListener(v -> {
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener.onClick();
                }
            });
            elementTitleIcon.setOnClickListener(v -> {
                if (mOnTitleDelClickListener != null) {
                    mOnTitleDelClickListener.onClick();
                }
            });
            elementMidText.setOnClickListener(v -> {
                if (mOnMidClickListener != null) {
                    mOnMidClickListener.onClick();
                }
            });
            // Each bind of a clickable element requests focus for its field, so the row bound last
            // takes the focus.
            mEditTextView.setFocusableInTouchMode(true);
            mEditTextView.setFocusable(true);
            mEditTextView.requestFocus();
            if (getTitleImgId() != 0) {
                elementTitleIcon.setImageResource(getTitleImgId());
            }

        } else {
            // The field cannot take focus here, so the user cannot type into it and no focus-loss
            // commit follows from this row.
            title.setTextColor(Color.GRAY);
            elementMidText.setTextColor(Color.GRAY);
            mEditTextView.setFocusable(false);
            mEditTextView.setFocusableInTouchMode(false);
        }
        // Runs after the listeners above are attached, so the simulated click reaches
        // mOnTitleClickListener when the row is clickable.
        if (mTitleClick) {
            title.performClick();
            mTitleClick = false;
        }

        // Disposing the previous bind's subscription keeps an older field view, possibly reused
        // for another row, from committing into this element.
        if (dispose != null) {
            dispose.dispose();
        }
        // The typed amount is taken when the field loses focus (getValue clears focus first, so a
        // submit takes it too); empty text is taken as "0". Taking it per keystroke would reload the
        // row, which rewrites the field from edtValue while the user types.
        dispose = RxView.focusChanges(mEditTextView).skipInitialValue().subscribe(hasFocus -> {
            // Gaining focus commits nothing; only the switch away from the field does.
            if (hasFocus) {
                return;
            }
            String editText = mEditTextView.getText().toString();
            if (EmptyUtils.isEmpty(editText)) {
                editText = "0";
            }
            // Example: "12.5" commits 12.5f and emits if it differs from edtValue; an empty field
            // commits 0.0f.
            setEditableText(editText);
        });
    }

    /**
     * Each of these three listeners is called only if mClickable was true at the last bind; a null
     * listener makes its click a no-op.
     */
    public CostSettlementElement setonTitleDelClick(onTitleDelClickListener onTitleDelClickListener) {
        mOnTitleDelClickListener = onTitleDelClickListener;
        return this;
    }

    public CostSettlementElement setonTitleClick(onTitleClickListener onTitleClickListener) {
        mOnTitleClickListener = onTitleClickListener;
        return this;
    }

    public CostSettlementElement setonMidClick(onMidClickListener onMidClickListener) {
        mOnMidClickListener = onMidClickListener;
        return this;
    }

    /**
     * Commits through setEdtValue, so committing an unchanged number emits nothing.
     */
    private void setEditableText(String editableText) {
        try {
            setEdtValue(Float.parseFloat(editableText));
        } catch (NumberFormatException ignored) {
            // Text such as "." is not a number; edtValue stays as it was.
        }
    }

    /**
     * 请求此view的焦点
     */
    @Override
    public boolean requestFocus() {
        // Returns false before the first bind, when there is no field to focus.
        if (mEditTextView != null) {
            mEditTextView.requestFocus();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 清除此view的焦点
     */
    @Override
    public void clearFocus() {
        // No-op before the first bind; clearing focus on a bound field triggers the focus-loss
        // commit set up in convert.
        if (mEditTextView != null) {
            mEditTextView.clearFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dispose != null) {
            dispose.dispose();
        }
        // Completing the subject ends every subscription made through valueChange, and later
        // setEdtValue calls reach no subscriber.
        valueChangeSubject.onComplete();
    }

    /**
     * Hot subject: a subscriber receives only changes made after it subscribed, not the current
     * amount.
     */
    private final PublishSubject<Element<Item>> valueChangeSubject = PublishSubject.create();

    @Override
    public Element<Item> valueChange(Consumer<? super Element<Item>> onNext) {
        // The returned Disposable is not kept, so each subscription lasts until the subject
        // completes in onDestroy.
        valueChangeSubject.subscribe(onNext);
        return this;
    }

    public interface onTitleDelClickListener {
        void onClick();
    }

    public interface onTitleClickListener {
        void onClick();
    }

    public interface onMidClickListener {
        void onClick();
    }

    /**
     * Non-static inner class, so every Item is tied to the element that created it, which
     * getElement returns.
     */
    public class Item {

        private long id;
        private long typeId;
        private double amount;
        private int hasPay;
        private int subTypeId;
        private int localTypeId;
        private String rentEnd;
        private String rentStart;
        private String description;

        Item(long id,
             long typeId,
             double amount,
             int hasPay,
             int subTypeId,
             int localTypeId,
             String rentEnd,
             String rentStart,
             String description) {
            this.id = id;
            this.typeId = typeId;
            this.amount = amount;
            this.hasPay = hasPay;
            this.subTypeId = subTypeId;
            this.localTypeId = localTypeId;
            this.rentEnd = rentEnd;
            this.rentStart = rentStart;
            this.description = description;
        }

        public CostSettlementElement getElement(){
            return CostSettlementElement.this;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getTypeId() {
            return typeId;
        }

        public void setTypeId(long typeId) {
            this.typeId = typeId;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getHasPay() {
            return hasPay;
        }

        public void setHasPay(int hasPay) {
            this.hasPay = hasPay;
        }

        public int getSubTypeId() {
            return subTypeId;
        }

        public void setSubTypeId(int subTypeId) {
            this.subTypeId = subTypeId;
        }

        public int getLocalTypeId() {
            return localTypeId;
        }

        public void setLocalTypeId(int localTypeId) {
            this.localTypeId = localTypeId;
        }

        public String getRentEnd() {
            return rentEnd;
        }

        public void setRentEnd(String rentEnd) {
            this.rentEnd = rentEnd;
        }

        public String getRentStart() {
            return rentStart;
        }

        public void setRentStart(String rentStart) {
            this.rentStart = rentStart;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
