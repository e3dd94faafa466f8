/*
 * Offers a three-column cascading wheel picker in a dialog and stores the confirmed left, centre
 * and right items as a TripleValue. Only the left list is given at creation. Consumers registered
 * with onLeftSelected and onCenterSelected call setCenterData and setRightData, which refresh the
 * live wheels, so each column can depend on the one to its left. showTriplePicker builds the
 * dialog, fills the wheels, wires the cascade and restores the stored value before showing it. The
 * positive button reads the three wheel positions back into the value.
 */
package com.brarato.form.model;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aigestudio.wheelpicker.WheelPicker;
import com.brarato.form.R;
import com.brarato.form.model.helpers.Convert;
import com.brarato.form.model.helpers.TripleValue;
import com.brarato.utils.LogUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class TriplePickerElement<Left, Center, Right> extends BasePickerElement<TripleValue<Left, Center, Right>> {
    /**
     * These lists are indexed by wheel positions, so each list must stay in step with what its
     * wheel shows.
     */
    private List<Left> mLeftData;

    private List<Center> mCenterData;

    private List<Right> mRightData;

    /**
     * Optional labellers, one per column; when a labeller is null, the item's toString is shown
     * instead.
     */
    private Convert<Left, String> leftOptionToString;

    private Convert<Center, String> centerOptionToString;

    private Convert<Right, String> rightOptionToString;

    /**
     * These subjects emit after a left or centre change so subscribers can reload the column to
     * its right. A consumer subscribed after an emission does not receive it.
     */
    private final PublishSubject<TriplePickerElement<Left, Center, Right>> onLeftSelectSubject = PublishSubject.create();

    private final PublishSubject<TriplePickerElement<Left, Center, Right>> onCenterSelectSubject =
            PublishSubject.create();

    /**
     * Reassigned each time the dialog is built. Before the first showing they are null, so the
     * value getters return null and the data setters only store their list.
     */
    private WheelPicker mLeftWheelPicker;

    private WheelPicker mCenterWheelPicker;

    private WheelPicker mRightWheelPicker;

    private TriplePickerElement(String tag, List<Left> leftData) {
        super(tag, 6);
        this.mLeftData = leftData;
        onClick(element -> showTriplePicker());

    }

    public static <L, C, R> TriplePickerElement<L, C, R> createInstance(String title, List<L> list) {
        return new TriplePickerElement<>(title, list);
    }

    public TriplePickerElement<Left, Center, Right> setCenterData(List<Center> data) {
        this.mCenterData = data;
        // Refreshing the live wheel here is what lets a left-select consumer swap the centre
        // column while the dialog is open.
        if (mCenterWheelPicker != null) {
            mCenterWheelPicker.setData(convertToStringOptions(data, centerOptionToString));
        }
        return this;
    }

    public TriplePickerElement<Left, Center, Right> setRightData(List<Right> data) {
        this.mRightData = data;
        if (mRightWheelPicker != null) {
            mRightWheelPicker.setData(convertToStringOptions(data, rightOptionToString));
        }
        return this;
    }

    public Left getLeftValue() {
        if (mLeftWheelPicker != null && mLeftData != null) {

            // Looks up the item under the wheel's current position in the backing list, so the
            // list must match the wheel's contents.
            return mLeftData.get(mLeftWheelPicker.getCurrentItemPosition());
        }
        return null;
    }

    public Center getCenterValue() {
        if (mCenterWheelPicker != null && mCenterData != null) {
            return mCenterData.get(mCenterWheelPicker.getCurrentItemPosition());
        }
        return null;
    }

    public TriplePickerElement<Left, Center, Right> setLeftOptionToString(Convert<Left, String> leftOptionToString) {
        this.leftOptionToString = leftOptionToString;
        return this;
    }

    public TriplePickerElement<Left, Center, Right> setCenterOptionToString(Convert<Center, String> centerOptionToString) {
        this.centerOptionToString = centerOptionToString;
        return this;
    }

    public TriplePickerElement<Left, Center, Right> setRightOptionToString(Convert<Right, String> rightOptionToString) {
        this.rightOptionToString = rightOptionToString;
        // Unlike the left and centre labellers, this one is also applied straight away to a right
        // wheel that is already showing.
        if (mRightWheelPicker != null) {
            mRightWheelPicker.setData(convertToStringOptions(mRightData, rightOptionToString));
        }
        return this;
    }


    public TriplePickerElement<Left, Center, Right> onLeftSelected(Consumer<? super TriplePickerElement<Left, Center, Right>> consumer) {
        // The subscription is not kept, so the consumer stays attached to the subject for the
        // element's life; registering a consumer twice runs it twice.
        onLeftSelectSubject.subscribe(consumer);

        return this;
    }

    public TriplePickerElement<Left, Center, Right> onCenterSelected(Consumer<? super TriplePickerElement<Left, Center, Right>> consumer) {
        onCenterSelectSubject.subscribe(consumer);
        return this;
    }

    @Override
    public String getDisplayValue() {
        return super.getDisplayValue();
    }

    private void showTriplePicker() {
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(getTitle())
                .customView(R.layout.triple_picker_element, false)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveText("确定")
                .onPositive((materialDialog, dialogAction) -> {
                    Left left = getLeftValue();
                    // A position of -1 in the centre or right wheel ends the handler without
                    // changing the value.
                    if(mCenterWheelPicker.getCurrentItemPosition() == -1){
                        return;
                    }
                    Center center = mCenterData.get(mCenterWheelPicker.getCurrentItemPosition());
                    if(mRightWheelPicker.getCurrentItemPosition() == -1){
                        return;
                    }
                    Right right = mRightData.get(mRightWheelPicker.getCurrentItemPosition());
                    setValue(TripleValue.fromLCR(left, center, right));
                }).build();
        LinearLayout customView = (LinearLayout) dialog.getCustomView();
        if (customView != null) {
            this.mLeftWheelPicker = customView.findViewById(R.id.wheel_left);
            this.mCenterWheelPicker = customView.findViewById(R.id.wheel_center);
            this.mRightWheelPicker = customView.findViewById(R.id.wheel_right);
            mLeftWheelPicker.setCyclic(false);
            mCenterWheelPicker.setCyclic(false);
            mRightWheelPicker.setCyclic(false);
            this.mLeftWheelPicker.setData(convertToStringOptions(mLeftData, leftOptionToString));
            // A left change lets subscribers reload the centre data and resets the centre wheel to
            // its first item; only then is the centre notified, so the right data is that item's.
            mLeftWheelPicker.setOnItemSelectedListener((picker, data, position) -> {
                TriplePickerElement.this.onLeftSelectSubject.onNext(TriplePickerElement.this);
                mCenterWheelPicker.setSelectedItemPosition(0);
                TriplePickerElement.this.onCenterSelectSubject.onNext(TriplePickerElement.this);
                mRightWheelPicker.setSelectedItemPosition(0);
            });
            mCenterWheelPicker.setData(convertToStringOptions(mCenterData, centerOptionToString));
            mCenterWheelPicker.setOnItemSelectedListener((picker, data, position) -> {
                TriplePickerElement.this.onCenterSelectSubject.onNext(TriplePickerElement.this);
                mRightWheelPicker.setSelectedItemPosition(0);
            });
            mRightWheelPicker.setData(convertToStringOptions(mRightData, rightOptionToString));
        }

        if (getValue() != null) {

            // The centre and right lists are made to match the stored left and centre items before
            // each is looked up, so the stored items are found where they will be shown.
            Integer leftPosition = mLeftData.indexOf(getValue().getL());
            // A stored item that is not found in its list is only logged, and that wheel keeps its
            // current position.
            if (leftPosition != -1) {
                mLeftWheelPicker.setSelectedItemPosition(leftPosition);
            } else {
                LogUtil.w("left value not found. tag: " + getTag() + "value: " + getValue());
            }
            onLeftSelectSubject.onNext(this);
            Integer centerPosition = mCenterData.indexOf(getValue().getC());
            if (centerPosition != -1) {
                mCenterWheelPicker.setSelectedItemPosition(centerPosition);
            } else {
                LogUtil.w("center value not found. tag: " + getTag() + "value: " + getValue());
            }
            onCenterSelectSubject.onNext(this);
            Integer rightPosition = mRightData.indexOf(getValue().getR());
            if (rightPosition != -1) {
                mRightWheelPicker.setSelectedItemPosition(rightPosition);
            } else {
                LogUtil.w("right value not found. tag: " + getTag() + "value: " + getValue());
            }
        } else {
            // With no stored value the left wheel starts at its first item.
            mLeftWheelPicker.setSelectedItemPosition(0);
        }
        // These emissions follow either branch, so subscribers fill the centre and right columns
        // for the left and centre items on show before the dialog appears.
        onLeftSelectSubject.onNext(this);
        onCenterSelectSubject.onNext(this);
        dialog.show();
    }

    /**
     * Builds one label per option, in order. The list is iterated directly, so every column needs
     * its data set before the picker is shown.
     */
    private <T> List<String> convertToStringOptions(List<T> optionList, Convert<T, String> convert) {
        List<String> stringOptions = new ArrayList<>();
        for (T t : optionList) {
            stringOptions.add(convert == null ? t.toString() : convert.apply(t));
        }
        return stringOptions;
    }
}
