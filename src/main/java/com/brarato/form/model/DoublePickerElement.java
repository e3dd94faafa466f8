/*
 * Two-column picker element whose value is a DoubleValue of a left and a right item. A click
 * builds a dialog with two wheels filled from the left and right lists, converted to strings by
 * optional converters or by toString. Selecting on the left wheel publishes this element to
 * onLeftSelected subscribers, which can refresh the right list through setRightData while the
 * dialog is open. Confirming reads both wheel positions back into the source lists and stores the
 * pair; a right position of -1 leaves the value unchanged.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.form.R;
import com.brarato.form.model.helpers.Convert;
import com.brarato.form.model.helpers.DoubleValue;
import com.brarato.utils.LogUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class DoublePickerElement<Left, Right> extends BasePickerElement<DoubleValue<Left, Right>> {

    /**
     * Hot subject with no replay: only consumers subscribed before an emission receive it, and
     * each one gets this element so it can read getLeftValue.
     */
    private final PublishSubject<DoublePickerElement<Left, Right>> onLeftSelectSubject = PublishSubject.create();

    private List<Left> mLeftData;
    private List<Right> mRightData;

    private com.brarato.form.model.helpers.Convert<Left, String> leftOptionToString;
    private com.brarato.form.model.helpers.Convert<Right, String> rightOptionToString;

    /**
     * Null until the first dialog is built and replaced on each opening; the setters refresh a
     * wheel only once it exists.
     */
    private WheelPicker mLeftWheelPicker;
    private WheelPicker mRightWheelPicker;

    private DoublePickerElement(String tag, List<Left> leftData) {
        super(tag, Constant.FORM_PICKER_DOUBLE);
        mLeftData = leftData;
        onClick(element -> showDoublePicker());
    }

    /**
     * 实例化 DoublePickerElement
     * @param tag tag
     * @param leftData 左侧选项源数据
     * @param <L> 左侧选项类型
     * @param <U> 右侧选项类型
     * @return DoublePickerElement 实例
     */
    public static <L, U> DoublePickerElement<L, U> createInstance(String tag, List<L> leftData) {
        return new DoublePickerElement<>(tag, leftData);
    }

    /**
     * 配置左选项可选值列表
     * @param leftData 左侧选项列表
     * @return DoublePickerElement 实例
     */
    public DoublePickerElement<Left, Right> setLeftData(List<Left> leftData) {
        mLeftData = leftData;
        if (mLeftWheelPicker != null) {
            mLeftWheelPicker.setData(convertToStringOptions(mLeftData, leftOptionToString));
        }
        return this;
    }

    /**
     * 配置右选项可选值列表
     * @param rightData 右侧选项列表
     * @return DoublePickerElement 实例
     */
    public DoublePickerElement<Left, Right> setRightData(List<Right> rightData) {
        mRightData = rightData;
        if (mRightWheelPicker != null) {
            mRightWheelPicker.setData(convertToStringOptions(mRightData, rightOptionToString));
        }
        return this;
    }

    /**
     * 获取当前左选项选择值
     * @return 当前左选项选择值
     */
    public Left getLeftValue() {
        // Returns null before any dialog has been built or when there is no left list; otherwise
        // returns the item at the left wheel's current position.
        if (mLeftWheelPicker == null) {
            return null;
        }

        if (mLeftData == null) {
            return null;
        }

        return mLeftData.get(mLeftWheelPicker.getCurrentItemPosition());
    }

    /**
     * 配置左侧选项序列化方法
     * @param leftOptionToString 把左选项源数据序列转化为字符串
     * @return 绑定输出方法后的 DoublePickerElement 实例
     */
    public DoublePickerElement<Left, Right> setLeftOptionToString(Convert<Left, String> leftOptionToString) {
        this.leftOptionToString = leftOptionToString;
        return this;
    }

    /**
     * 配置右侧选项序列化方法
     * @param rightOptionToString 把右选项源数据序列转化为字符串
     * @return 绑定输出方法后的 DoublePickerElement 实例
     */
    public DoublePickerElement<Left, Right> setRightOptionToString(Convert<Right, String> rightOptionToString) {
        this.rightOptionToString = rightOptionToString;
        // Refreshes an open wheel so new labels apply at once; setLeftOptionToString only stores
        // its converter, which is used at the next dialog opening or setLeftData call.
        if (mRightWheelPicker != null) {
            mRightWheelPicker.setData(convertToStringOptions(mRightData, rightOptionToString));
        }
        return this;
    }

    /**
     * 左侧选项选中监听
     * 当左选项选中后，右侧数据将列表可能会根据左侧选项值的变化而发生变化。
     * 可以监听左选项的选中后更新右侧的列表值
     * @param onLeftSelected 左侧选项选中监听
     * @return 绑定监听后的 DoublePickerElement 实例
     */
    public DoublePickerElement<Left, Right> onLeftSelected(Consumer<? super DoublePickerElement<Left, Right>> onLeftSelected) {
        // Subscribers are added and never removed, so each call adds one more consumer that runs
        // on every left selection.
        onLeftSelectSubject.subscribe(onLeftSelected);
        return this;
    }

    @Override
    public String getDisplayValue() {
        return super.getDisplayValue();
    }

    private void showDoublePicker() {

        MaterialDialog doublePickerDialog = new MaterialDialog.Builder(getForm().getContext())
                .title(getTitle())
                .customView(R.layout.double_picker_element, false)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveText("确定")
                .onPositive((dialog, which) -> {

                    final Left L = getLeftValue();

                    // A position of -1 means nothing is selected on the right, so the dialog
                    // closes without changing the value.
                    if (mRightWheelPicker.getCurrentItemPosition() == -1) {
                        return;
                    }

                    // Positions map straight to list indexes because the wheels hold one string
                    // per item in list order.
                    final Right R = mRightData.get(mRightWheelPicker.getCurrentItemPosition());

                    setValue(DoubleValue.fromLR(L, R));
                })
                .build();

        // The cast expects the custom view to be a LinearLayout holding both wheels.
        LinearLayout customView = (LinearLayout) doublePickerDialog.getCustomView();

        if (customView != null) {
            mLeftWheelPicker = customView.findViewById(R.id.wheel_left);
            mRightWheelPicker = customView.findViewById(R.id.wheel_right);

            // Non-cyclic, so the wheels stop at the first and last items instead of wrapping.
            mLeftWheelPicker.setCyclic(false);
            mRightWheelPicker.setCyclic(false);
            // init left option
            mLeftWheelPicker.setData(convertToStringOptions(mLeftData, leftOptionToString));
            // Scrolling the left wheel emits to subscribers, who may replace the right list for
            // the new left item.
            mLeftWheelPicker.setOnItemSelectedListener((picker, data, position) -> {
                onLeftSelectSubject.onNext(this);
            });
            // init right option
            mRightWheelPicker.setData(convertToStringOptions(mRightData, rightOptionToString));

        }

        /*
        * 设置初始值
        *
        * */
        if (getValue() != null) {
            // Restoring relies on equals. An item that is not found is logged, and that wheel
            // keeps its default position. The right list is made to match the stored left item
            // before the stored right item is looked up, so it is found where it will be shown.
            int index = mLeftData.indexOf(getValue().getL());
            if (index != -1) {
                mLeftWheelPicker.setSelectedItemPosition(index);
            } else {
                LogUtil.w("left value not found. tag: " + getTag() + "value: " + getValue());
            }

            onLeftSelectSubject.onNext(this);
            index = mRightData.indexOf(getValue().getR());
            if (index != -1) {
                mRightWheelPicker.setSelectedItemPosition(index);
            } else {
                LogUtil.w("right value not found. tag: " + getTag() + "value: " + getValue());
            }

        } else {
            // 没有值时默认选中左侧第一项
            mLeftWheelPicker.setSelectedItemPosition(0);
        }

        // Emitted in both cases, after the positions are restored, so subscribers see the final
        // left item; with a stored value this is their second call.
        onLeftSelectSubject.onNext(this);

        doublePickerDialog.show();

    }

    /**
     * Keeps one string per option in the same order, using toString when no converter is set, so
     * wheel positions index the source list.
     */
    private <T> List<String> convertToStringOptions(List<T> options, com.brarato.form.model.helpers.Convert<T, String> optionToString) {
        List<String> result = new ArrayList<>();
        for (T option : options) {
            result.add(optionToString == null ? option.toString() : optionToString.apply(option));
        }
        return result;
    }

}
