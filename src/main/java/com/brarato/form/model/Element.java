/*
 * Holds one form field's value, title, tag and display rules, and turns them into list rows and
 * server parameters. setValue stores a value only when it differs from the current one, then
 * publishes the element to valueChange subscribers. Clicks are published the same way unless the
 * element is disabled. Hidden and disabled states come from conditions run against the owning
 * form, which is held weakly, and a state change asks the form to reload the row. Subclasses
 * extend convert, which sizes the row and collapses it to zero height while hidden.
 */
package com.brarato.form.model;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brarato.form.helper.Form;
import com.brarato.form.model.helpers.Condition;
import com.brarato.form.model.helpers.Convert;
import com.brarato.form.rule.Rule;
import com.brarato.utils.EmptyUtils;
import com.brarato.utils.EqualUtils;
import com.brarato.utils.LogUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Element<T> implements MultiItemEntity {

    /**
     * Receives the element after each actual value change; completed in onDestroy.
     */
    private final PublishSubject<Element<T>> valueChangeSubject = PublishSubject.create();

    private final PublishSubject<Element<T>> onClickSubject = PublishSubject.create();
    private int mType;
    private int mLayoutId;
    private String mTitle;
    private String mTag;
    private T mValue;
    /**
     * 表单项的值显示为字符串，当value为null时显示
     */
    private String noValueDisplayText;
    /**
     * 规则集合
     */
    private List<Rule<T>> rules;

    /**
     * Weak, so an element does not keep its form alive; getForm returns null once the form is gone
     * or if it was never set.
     */
    private WeakReference<Form> form;
    private Convert<T, String> displayValue;
    @Nullable
    private Condition hidden;
    private boolean isHidden = false;
    private boolean isDisabled = false;
    private Condition disable;
    /**
     * using {@link #hidden}, when the fields is hidden, will be evaluated.
     */
    private List<String> relatedHiddenTags;

    private Convert<Element<T>, Map<String, Object>> valueToServer;

    private ElementHeight height;

    public Element<T> setHeight(@NonNull ElementHeight height) {
        this.height = height;
        return this;
    }

    /**
     * 值转化为服务器格式
     *
     * @param valueToServer 表单转换为map，map的key请求参数的名称
     * @return
     */
    public Element<T> setValueToServer(Convert<Element<T>, Map<String, Object>> valueToServer) {
        this.valueToServer = valueToServer;
        return this;
    }

    public Map<String, Object> serverValue() {

        // With no value or no converter, the result is a single entry mapping the tag to the
        // value, which may be null. An empty tag throws instead.
        if (getValue() == null || valueToServer == null) {
            if (EmptyUtils.isEmpty(getTag()))
                throw new AssertionError("can't get server value: tag is null");
            Map<String, Object> map = new HashMap<>();
            map.put(getTag(), getValue());
            return map;
        }

        // Because of the check above, the converter only runs with a non-null value.
        return valueToServer.apply(this);
    }

    protected Element(String tag, int type) {
        this.mTag = tag;
        this.mType = type;
        this.rules = new ArrayList<>();

    }

    public Element<T> onClick(Consumer<? super Element<T>> consumer) {
        // Each call adds another subscriber; earlier ones stay subscribed.
        onClickSubject.subscribe(consumer);
        return this;
    }

    public Element<T> valueChange(Consumer<? super Element<T>> consumer) {
        valueChangeSubject.subscribe(consumer);
        return this;
    }

    /**
     * set preferred string in input view
     *
     * @param convert convert T type value to String
     * @return this instance will be return.
     */
    public Element<T> setDisplayValue(Convert<T, String> convert) {
        this.displayValue = convert;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    @Nullable
    public Form getForm() {
        if (this.form != null) return this.form.get();
        return null;
    }

    public void setForm(Form form) {
        this.form = new WeakReference<>(form);
    }

    public Element<T> setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public Element<T> setValue(@Nullable T value) {
        // Synchronized so the compare, store and emit run as one step. Setting a value equal to
        // the current one, by EqualUtils.equals, emits nothing.
        synchronized (this) {
            if (!EqualUtils.equals(mValue, value)) {
                LogUtil.i("Form", "set element value tag: " + getTag() + " value: " + value);
                mValue = value;
                valueChangeSubject.onNext(this);
            }
            return this;
        }
    }

    public void reload() {
        // Without a form nothing is redrawn here.
        if (getForm() == null) {
            return;
        }
        getForm().reloadElement(this);
    }

    /**
     * 设置值
     *
     * @param value
     */
    public void setBaseValue(Object value) {

        setValue(value == null ? null : (T) value);
    }

    public Element<T> setNoValueDisplayText(String text) {
        this.noValueDisplayText = text;
        reload();
        return this;
    }

    public void setLayoutId(int mLayoutId) {
        this.mLayoutId = mLayoutId;
    }

    public String getTitle() {
        return mTitle;
    }

    @Nullable
    public T getValue() {
        // Clearing focus first lets a field with uncommitted input, such as EditElement, commit it
        // before the value is read.
        clearFocus();
        return mValue;
    }

    @Nullable
    public Element<?> next() {
        if (getForm() != null) {
            return getForm().getNextElement(this);
        } else {
            return null;
        }
    }

    @CallSuper
    public String getDisplayValue() {
        // Example: with no value, a disabled element gives null, so an edit field shows its hint,
        // while an enabled one gives noValueDisplayText.
        if (mValue == null) {
            if (isDisabled) return null;
            return noValueDisplayText;
        }
        // Without a converter, the value's toString is shown.
        if (this.displayValue == null) return mValue.toString();
        return displayValue.apply(mValue);
    }


    public int getLayoutId() {
        return mLayoutId;
    }

    /**
     * 添加规则集合
     *
     * @param rules
     * @return
     */
    @SuppressWarnings("unchecked")
    @SafeVarargs
    public final Element<T> addRule(Rule<T>... rules) {
        this.rules.addAll(Arrays.asList(rules));
        return this;
    }

    public Element<T> removeRule() {
        this.rules.clear();
        return this;
    }

    /**
     * 是否有效（规则验证）
     *
     * @return 失败的rule
     */
    public List<String> isValid() {
        List<String> errorTips = new ArrayList<>();
        for (Rule<T> rule : rules) {
            // Null rules are skipped. Each rule returns an error text or null, so an empty list
            // means every rule passed.
            String errTip = rule == null ? null : rule.isValid(getValue());
            if (errTip != null) {
                errorTips.add(errTip);
            }
        }
        return errorTips;
    }


    @Override
    public String toString() {
        return "Element{" +
                "tag='" + mTag + '\'' +
                ", title='" + mTitle + '\'' +
                ", value=" + mValue +
                '}';
    }

    @Nullable
    public List<String> getRelatedHiddenTags() {
        return relatedHiddenTags;
    }

    public Element<T> hidden(Condition hidden, String... relatedFieldsTag) {
        // The tags are only stored for getRelatedHiddenTags; the condition itself runs only in
        // evaluateHidden.
        this.relatedHiddenTags = Arrays.asList(relatedFieldsTag);
        this.hidden = hidden;
        return this;
    }

    public Element<T> hidden(Condition hidden, List<String> names) {
        this.relatedHiddenTags = names;
        this.hidden = hidden;
        return this;
    }

    public Element<T> hidden(boolean hidden) {
        // A fixed result, but it is still applied only when evaluateHidden runs.
        this.hidden = (form) -> hidden;
        return this;
    }

    public void evaluateHidden() {
        if (this.hidden != null) {
            // Needs setForm to have been called, since the weak reference is read directly. The
            // row is reloaded only when the result flips.
            boolean hidden = this.hidden.execute(this.form.get());
            if (isHidden != hidden) {
                isHidden = hidden;
                reload();
            }
        }
    }

    public boolean isHidden() {
        return isHidden;
    }

    public List<String> getRelatedDisableTags() {
        return relatedDisableTags;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public Element<T> disable(Condition disable, String... relatedFieldsTag) {
        this.disable = disable;
        relatedDisableTags = Arrays.asList(relatedFieldsTag);
        return this;
    }

    public Element<T> disable(boolean disable) {
        // Sets the state directly with no reload. A condition set through the other overload can
        // overwrite it at the next evaluateDisable.
        isDisabled = disable;
        return this;
    }

    // 关联的 需要设置disabled 的 字段的 tag
    private List<String> relatedDisableTags;

    public void evaluateDisable() {

        if (this.disable != null) {
            boolean disabled = this.disable.execute(this.form.get());
            if (isDisabled != disabled) {
                isDisabled = disabled;
                reload();
            }
        }
    }

    public void didClicked() {
        // Clicks on a disabled element are dropped before they reach onClick subscribers.
        if (isDisabled) return;
        onClickSubject.onNext(this);
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public boolean isHeader() {
        return false;
    }

    public void convert(BaseViewHolder viewHolder) {
        View targetView = viewHolder.itemView;

        ViewGroup.LayoutParams params = targetView.getLayoutParams();

        // A supplied height replaces the layout height on each bind, and hidden then forces 0. A
        // visible row without a supplier keeps whatever height its params already hold.
        if (height != null) {
            params.height = height.get();
        }
        params.height = isHidden ? 0 : params.height;
        targetView.setLayoutParams(params);

    }

    /**
     * REQUEST_CODE 用于不同的跳转
     *
     * @return
     */
    public int getRequestCode() {
        return 2;
    }

    /**
     * Startactivity result
     *
     * @param result Intent result
     */
    public void onActivityResult(int requestCode, Intent result) {

    }


    @Nullable
    public Context getContext() {
        if (getForm() == null) {
            return null;
        }
        return getForm().getContext();
    }

    public int getReusePoolSize() {
        return 0;
    }

    public void clearFocus() {

    }

    public boolean requestFocus() {
        return false;
    }

    public void onDestroy() {
        // After completion, later values and clicks are not delivered to subscribers.
        valueChangeSubject.onComplete();
        onClickSubject.onComplete();
    }

    public interface ElementHeight {
        int get();
    }

}
