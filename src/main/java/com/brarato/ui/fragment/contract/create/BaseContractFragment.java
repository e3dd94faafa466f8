/*
 * Base screen for the contract-entry fragments. It inflates fragment_contract_layout, creates a
 * Form over the bound RecyclerView, and wires a title bar with two exits. The close action
 * finishes the whole activity, while the back button pops only this fragment, and each asks for
 * confirmation first. Subclasses must implement setTitleBar, may override setNextButton and
 * clickNext, and reach the form through getForm. form stays null until viewDidCreated runs, and
 * onDestroy passes the destroy call on to it.
 */
package com.brarato.ui.fragment.contract.create;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brarato.R;
import com.brarato.form.helper.Form;
import com.brarato.ui.fragment.house.building.BaseMyFragment;
import com.brarato.ui.widget.TitleBar;

import java.util.Map;

public abstract class BaseContractFragment extends BaseMyFragment {
    /**
     * The title bar, list and next-button ids come from com.brarato.yuduoduo.R, and the preview
     * buttons from com.brarato.R. The layout has to carry all five views, since the binding
     * requires each one.
     */
    @BindView(com.brarato.yuduoduo.R.id.titleBar)
    TitleBar titleBar;
    @BindView(com.brarato.yuduoduo.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_preview_bill)
    protected Button btnPreviewBill;
    @BindView(R.id.btn_preview_contract)
    protected Button btnPreviewContract;
    @BindView(com.brarato.yuduoduo.R.id.btn_next)
    public Button nextButton;


    @Override
    public View buildView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract_layout, rootContainer, false);
    }

    /**
     * Stays null until viewDidCreated. setValue and onDestroy check for that.
     */
    private Form form;

    @Override
    public void viewDidCreated() {
        form = new Form(context, recyclerView);
        // This action ends the hosting activity, and with it all entered data, but only after the
        // user confirms in the dialog.
        TitleBar.TextAction finished = new TitleBar.TextAction("关闭") {
            @Override
            public void performAction(View view) {
                new MaterialDialog.Builder(context)
                        .title("提醒")
                        .content("关闭会导致当前填写的所有内容丢失")
                        .negativeText("取消")
                        .negativeColor(Color.GRAY)
                        .positiveText("确定")
                        .onPositive((dialog, which) -> {
                            // getActivity can be null once the fragment is detached, in which case
                            // finish is skipped.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        })
                        .show();
            }
        };
        titleBar.setTitle("")
                .addAction(finished)
                .setTitleColor(Color.BLACK)
                .setLeftImageResource(R.drawable.back_red)
                .setLeftClickListener(view -> new MaterialDialog.Builder(context)
                        .title("提醒")
                        .content("关闭会导致当前页填写的内容丢失")
                        .negativeText("取消")
                        .negativeColor(Color.GRAY)
                        .positiveText("确定")
                        .onPositive((dialog, which) -> pop())
                        .show());
        // The action's view is cast to TextView so it can take the theme color.
        TextView textView = (TextView) titleBar.getViewByAction(finished);
        textView.setTextColor(_mActivity.getResources().getColor(R.color.themeColor));
        // The subclass hooks run last, so they can replace the title and actions set above. The
        // add-item screens call removeAllActions to drop the close action.
        setTitleBar(titleBar);
        setNextButton(nextButton);
    }

    public Form getForm() {
        return form;
    }

    protected abstract void setTitleBar(TitleBar titleBar);

    protected void setNextButton(Button nextButton) {

    }

    /**
     * Calls made before viewDidCreated are ignored rather than kept for later.
     */
    public void setValue(Map<String, Object> value) {
        if (form != null) {
            form.setValue(value);
        }
    }

    @OnClick(com.brarato.yuduoduo.R.id.btn_next)
    public void onViewClicked(View view) {
        // Only btn_next is handled here, and it delegates to clickNext, which does nothing unless
        // a subclass overrides it.
        switch (view.getId()) {
            case com.brarato.yuduoduo.R.id.btn_next:
                clickNext();
                break;
        }
    }

    public void clickNext() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (form != null) {
            form.onDestroy();
        }
    }
}
