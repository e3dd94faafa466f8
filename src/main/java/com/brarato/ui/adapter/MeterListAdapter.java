/*
 * Shows one editable meter-reading row per MeterRecorderInfoResponse and feeds typed values back
 * into the item. The system keyboard is suppressed; tapping or focusing a field opens a
 * KeyboardDeviceUtil keyboard tied to the RecyclerView. That keyboard's up and down actions scroll
 * to the neighbouring row, and after a 100 ms delay they focus that row's field, which re-attaches
 * the same handlers. A separate row area opens RecorderMeterActivity for the item. The host can
 * call hideKeyboard to dismiss the custom keyboard.
 */
package com.brarato.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarato.R;
import com.brarato.service.entity.response.MeterRecorderInfoResponse;
import com.brarato.ui.activity.meterrecorder.RecorderMeterActivity;
import com.brarato.utils.KeyBoardUtils;
import com.brarato.utils.KeyboardDeviceUtil;

import java.util.List;

public class MeterListAdapter extends BaseQuickAdapter<MeterRecorderInfoResponse, BaseViewHolder> {

    private Activity activity;
    /**
     * Stays null until a field first opens the keyboard, which is why hideKeyboard checks it.
     */
    private KeyboardDeviceUtil keyboardUtil;
    private List<MeterRecorderInfoResponse> data;
    private RecyclerView recyclerView;


    public MeterListAdapter(Activity activity, int layoutResId, @Nullable List<MeterRecorderInfoResponse> data, RecyclerView recyclerView) {
        super(layoutResId, data);
        this.data = data;
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, final MeterRecorderInfoResponse item) {

        EditText edtRecorder = helper.getView(R.id.edt_current_recorder);

        // Rows are recycled, so the watcher left on this view by an earlier item is removed before
        // setText. Otherwise that watcher would write this row's text into the earlier item.
        if (edtRecorder.getTag() instanceof TextWatcher) {
            edtRecorder.removeTextChangedListener((TextWatcher) edtRecorder.getTag());
        }
        if (item.getInputScale() != null)
            edtRecorder.setText(String.valueOf(item.getInputScale()));
        else
            edtRecorder.setText("");

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field resets the item to null with the changed flag off; any other
                // text is stored as typed.
                if (TextUtils.isEmpty(s.toString())) {
                    item.setInputScale(null);
                    item.setCuChanged(false);
                } else {

                    item.setInputScale(s.toString());
                    item.setCuChanged(true);
                }

            }
        };

        edtRecorder.addTextChangedListener(watcher);
        // The watcher is kept in the view tag so the next bind can find it and remove it.
        edtRecorder.setTag(watcher);
        String viewTag = item.getAddressFull();

        // The adapter position is captured now, at bind time, and later decides which rows up and
        // down lead to.
        setOnTouch(edtRecorder, helper.getLayoutPosition(), viewTag);

        helper.setText(R.id.tx_address2, item.getAddress2());

        TextView txPreRecorder = helper.getView(R.id.tx_pre_recorder);
        if (item.getScale() == null) {
            txPreRecorder.setText("无记录");
        } else {
            // The previous reading is followed directly by the item's unit, with no space between
            // them.
            txPreRecorder.setText(item.getScale() + "" + item.getUnit());
        }

        RelativeLayout reDetail = helper.getView(R.id.re_detail);

        reDetail.setOnClickListener(v -> {

            Intent recorderIntent = new Intent(activity, RecorderMeterActivity.class);
            recorderIntent.putExtra("meterRecorder", item);
            activity.startActivity(recorderIntent);

        });


    }

    private void setOnTouch(EditText edtRecorder, int layoutPosition, String viewTag) {

        // TYPE_NULL stops the system soft keyboard from opening, so only the custom keyboard
        // appears.
        edtRecorder.setInputType(InputType.TYPE_NULL);//关键，关闭键盘
        edtRecorder.setOnClickListener(view -> {
            initKeyboard(edtRecorder, layoutPosition, viewTag);
        });
        // Focus gained by other means, such as editFocus, also opens the keyboard, not just a tap.
        edtRecorder.setOnFocusChangeListener((view, b) -> {
            if (b) {
                initKeyboard(edtRecorder, layoutPosition, viewTag);
            }
        });


    }

    /**
     * Each call rebinds the keyboard instance to this field, its title and its up and down
     * targets, then shows it.
     */
    private void initKeyboard(EditText edtRecorder, int layoutPosition, String viewTag) {

        KeyBoardUtils.closeKeyboard(mContext, edtRecorder);
        keyboardUtil = KeyboardDeviceUtil.getInstance(mContext, recyclerView);
        // Up is clamped at the first row: from position 0 it stays at 0.
        keyboardUtil.setOnMoveUpListener(() -> smoothMoveToPosition(recyclerView, (layoutPosition > 0 ? layoutPosition - 1 : 0)));
        // Down is clamped at the last row: with 5 items, moving down from position 4 stays at 4.
        keyboardUtil.setOnMoveDownListener(() -> smoothMoveToPosition(recyclerView, (layoutPosition < data.size() - 1 ? layoutPosition + 1 : data.size() - 1)));
        keyboardUtil.setEditText(edtRecorder);
        keyboardUtil.setTitleName(viewTag);
        keyboardUtil.showKeyboard();
    }

    public void hideKeyboard() {
        if (keyboardUtil != null) {
            keyboardUtil.hideKeyboard();
        }
    }

    /**
     * When the target row is on screen, the list scrolls by that row's top minus the sectioned_top
     * dimension. Otherwise smoothScrollToPosition brings it into view. Example: rows 3 to 8
     * visible, target 5, so the child index is 5-3=2.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop() - mContext.getResources().getDimensionPixelSize(R.dimen.sectioned_top);
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
        }
        // Focus is requested in every case, including when the row is still scrolling in.
        editFocus(position);
    }


    /**
     * The 100 ms delay gives the scroll time to lay out the target row. getViewByPosition returns
     * null if the row is still not laid out, and then nothing is focused.
     */
    private void editFocus(int position) {
        new Handler().postDelayed(() -> {
            EditText viewByPosition;
            viewByPosition = (EditText) getViewByPosition(position, R.id.edt_current_recorder);
            if (viewByPosition != null) {
                // The handlers are re-attached with the new position so that the next up or down
                // move starts from this row.
                setOnTouch(viewByPosition, position, data.get(position).getAddressFull());
                viewByPosition.setFocusable(true);
                viewByPosition.setFocusableInTouchMode(true);
                viewByPosition.requestFocus();

            }
        }, 100);


    }
}
