/*
 * Lets the user pick several options, identified by integer IDs, in a checkbox dialog, and stores
 * the chosen IDs as an Integer[] value. Check state lives on the option objects. Each open
 * unchecks every option and re-checks those whose IDs are in the value, and the confirm button
 * rebuilds the value from the checked options. An optional filter narrows the options shown,
 * though selected options that fail it are still listed, and an optional maximum limits how many
 * can be checked.
 */
package com.brarato.form.model;

import com.brarato.form.Constant;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.form.R;
import com.brarato.form.adapter.ElementDecoration;
import com.brarato.form.adapter.MultiPickerAdapter;
import com.brarato.form.model.helpers.CheckModule;
import com.brarato.form.model.helpers.SmoothCheckBox;
import com.brarato.utils.EqualUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiPickerElement<T extends CheckModule> extends BasePickerElement<Integer[]> {

    /**
     * The options shown in the dialog, refilled in place on every open.
     */
    private List<T> realOptions;

    private IOptionFilter optionFilter;

    private int maxSelectSize;
    //可选择的集合
    private List<T> mOptions;

    private MultiPickerElement(String tag) {
        super(tag, Constant.FORM_MULTI_PICKER);

        realOptions = new ArrayList<>();
        // -1 means no limit.
        maxSelectSize = -1;
        setNoValueDisplayText("请选择");
        onClick(element -> showMultiDialog());
        // Walks the value in order and collects each option with a matching ID, so the text
        // follows the order of the IDs, not of the options.
        setDisplayValue(value -> {
            List<CheckModule> matchedMaps = new ArrayList<>();
            for (Integer i : value) {
                for (CheckModule map : mOptions) {
                    if (EqualUtils.equals(i, map.getID()))
                        matchedMaps.add(map);
                }
            }
            return format(matchedMaps);
        });
        setNoValueDisplayText("请选择");
    }


    /**
     * 初始化创建
     *
     * @param tag
     */
    public static <S extends CheckModule> MultiPickerElement<S> createElement(String tag) {
        return new MultiPickerElement<>(tag);
    }

    /**
     * 设置目标列表
     *
     * @param mOptions
     * @return this
     */
    public MultiPickerElement<T> setOptions(List<T> mOptions) {
        this.mOptions = mOptions;
        return this;
    }

    /**
     * 设置最大能够选择的数量,默认不设置无限制
     *
     * @param maxSize
     * @return this
     */
    public MultiPickerElement<T> setMaxSelectSize(int maxSize) {
        this.maxSelectSize = maxSize;
        return this;
    }

    public MultiPickerElement<T> setOptionFilter(IOptionFilter<T> filter) {

        this.optionFilter = filter;

        return this;
    }

    private MultiPickerAdapter<T> multiPickerAdapter;

    private void showMultiDialog() {
        realOptions.clear();
        // Example: with options 1, 2 and 3, a filter that accepts only 1, and value {3}, the
        // dialog lists 1 then 3, keeping the current choice visible.
        if (optionFilter != null) {

            for (T t : mOptions) {
                if (optionFilter.isValid(t)) realOptions.add(t);
            }
            if (getValue() != null && getValue().length > 0)
                for (Integer id : getValue()) {
                    if (!isExistInOptions(realOptions, id)) {
                        T t = getTById(mOptions, id);
                        if (t != null) {
                            realOptions.add(t);
                        }
                    }
                }
        } else {
            realOptions.addAll(mOptions);
        }

        // Reads the form directly, so the element must be attached to a form before it is clicked.
        Context context = getForm().getContext();

        // Built once with realOptions; later opens only refill that list and replace the click
        // listener.
        if (multiPickerAdapter == null) {

            multiPickerAdapter = new MultiPickerAdapter<>(R.layout.item_multi_picker, realOptions, maxSelectSize);

        }
        multiPickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            SmoothCheckBox smoothCheckBox = view.findViewById(R.id.smooth_checkbox);
            MultiPickerAdapter myAdapter = multiPickerAdapter;
            CheckModule checkableId = (CheckModule) myAdapter.getData().get(position);
            // A tap changes state when there is no limit, when fewer than the maximum are checked,
            // or when it unchecks a box. With a maximum of 2 and two checked, tapping a third
            // unchecked box does nothing.
            if (maxSelectSize == -1 ||
                    multiPickerAdapter.selectedSize() < maxSelectSize ||
                    smoothCheckBox.isChecked()) {
                // Check state lives on the option objects themselves and is reset from the
                // value on each open.
                if (checkableId.isChecked()) {
                    checkableId.setChecked(false);
                } else {
                    checkableId.setChecked(true);
                }
                smoothCheckBox.setChecked(checkableId.isChecked(), true);
            }


        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(getTitle())
                .adapter(multiPickerAdapter, layoutManager)
                .negativeText("取消")
                .negativeColor(Color.GRAY)
                .positiveText("确定")
                .onPositive((materialDialog, dialogAction) -> {

                    List<Integer> selectedIds = new ArrayList<>();

                    for (CheckModule chec : multiPickerAdapter.getData()) {
                        if (chec.isChecked())
                            selectedIds.add(chec.getID());
                    }

                    // Confirming with nothing checked sets the value to null rather than an empty
                    // array; cancelling leaves the value as it was.
                    if (selectedIds.size() > 0) {
                        setValue(selectedIds.toArray(new Integer[selectedIds.size()]));
                    } else {
                        setValue(null);
                    }
                })
                .build();

        //加入预选项
        for (T checkable : mOptions) {
            checkable.setChecked(false);
        }
        if (getValue() != null) {
            // Marks the current value's options as checked before showing. All options were
            // unchecked just above.
            for (Integer integer : Arrays.asList(getValue())) {
                for (T checkable : mOptions) {
                    if (EqualUtils.equals(integer, checkable.getID()))
                        checkable.setChecked(true);
                }
            }
        }
        dialog.getRecyclerView().addItemDecoration(new ElementDecoration());

        dialog.show();
    }

    /**
     * Linear scan by ID; true when any option matches.
     */
    private boolean isExistInOptions(List<T> options, int id) {

        T t = null;
        for (T cp : options) {
            if (EqualUtils.equals(id, cp.getID())) {
                t = cp;
                break;
            }
        }

        return t != null;
    }

    /**
     * Returns the first option with the ID, or null when none matches.
     */
    private T getTById(List<T> options, int id) {
        T t = null;
        for (T cp : options) {
            if (EqualUtils.equals(id, cp.getID())) {
                t = cp;
                break;
            }
        }

        return t;
    }

    /**
     * Joins at most three descriptions with commas, and with more than three appends a suffix
     * carrying the total count. Five selected, A to E, give "A,B,C" followed by the suffix with 5;
     * null gives an empty string.
     */
    public static String format(List<CheckModule> selected) {
        StringBuilder stringBuilder = new StringBuilder();
        if (selected != null) {

            int count = 0;
            if (selected.size() > 3)
                count = 3;
            else
                count = selected.size();
            for (int i = 0; i < count; i++) {
                stringBuilder.append(selected.get(i).getDescribe());
                if (i != count - 1) {
                    stringBuilder.append(",");
                }
            }
            if (selected.size() > 3) {
                stringBuilder.append("...共").append(selected.size()).append("个");
            }
        }
        return stringBuilder.toString();
    }


    public interface IOptionFilter<T extends CheckModule> {

        boolean isValid(T t);
    }
}
