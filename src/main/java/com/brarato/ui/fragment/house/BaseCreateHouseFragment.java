/*
 * Runs the shared screen for every house-creation step: a title bar, a form drawn into the
 * RecyclerView and a next button. viewDidCreated builds the Form over the bound RecyclerView, sets
 * the default title bar with its close action and back dialog, and only then calls setTitleBar and
 * setNextButton, so subclass changes override the defaults. A tap on the next button reaches
 * onNext, where each subclass validates its form and moves on. The Form exists from viewDidCreated
 * until onDestroy, so getForm returns null before the view is created.
 */
package com.brarato.ui.fragment.house;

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
import com.brarato.form.helper.Form;
import com.brarato.ui.fragment.house.building.BaseMyFragment;
import com.brarato.ui.widget.TitleBar;
import com.brarato.utils.StatusBarUtil;
import com.brarato.yuduoduo.R;

import java.util.Map;

public abstract class BaseCreateHouseFragment extends BaseMyFragment {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Called at the end of viewDidCreated, after the default title, colours and close action are
     * in place, so anything a subclass sets here wins.
     */
    protected abstract void setTitleBar(TitleBar titleBar);

    private Form form;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.brarato.R.layout.base_title_recycle_button_layout, container, false);
    }

    protected abstract void onNext();

    /**
     * Does nothing by default; subclasses override it to relabel the button, and it runs after
     * setTitleBar.
     */
    protected void setNextButton(Button button) {

    }

    public Form getForm() {
        return form;
    }

    /**
     * Values are applied only once the form exists, so a call made before viewDidCreated is
     * dropped; subclasses that receive data earlier override this to keep the map instead.
     */
    public void setValue(Map<String, Object> value) {
        if (form != null)
            form.setValue(value);
    }

    @Override
    public void viewDidCreated() {
        form = new Form(context, recyclerView);

        if (StatusBarUtil.StatusBarLightMode(_mActivity) == 0) {
            titleBar.hideStateBar(true);
        }

        // The close action, once confirmed, finishes the whole activity and discards every step,
        // while the left back button below only pops this fragment.
        TitleBar.TextAction closeAction = new TitleBar.TextAction("关闭") {
            @Override
            public void performAction(View view) {
                new MaterialDialog.Builder(context)
                        .title("提醒")
                        .content("关闭会导致当前填写的所有内容丢失")
                        .negativeText("取消")
                        .negativeColor(Color.GRAY)
                        .positiveText("确定")
                        .onPositive((dialog, which) -> {
                            if (getActivity() != null)
                                getActivity().finish();
                        }).show();
            }
        };

        titleBar
                .setTitle("")
                .setTitleColor(Color.BLACK)
                .addAction(closeAction)
                .setLeftImageResource(com.brarato.R.drawable.back_red)
                .setLeftClickListener((v) -> {
                    new MaterialDialog
                            .Builder(context)
                            .title("提醒")
                            .content("关闭会导致当前页填写的内容丢失")
                            .negativeText("取消")
                            .negativeColor(Color.GRAY)
                            .positiveText("确定")
                            .onPositive((dialog, which) -> pop()).show();
                });

        ((TextView) titleBar.getViewByAction(closeAction)).setTextColor(_mActivity.getResources().getColor(com.brarato.R.color.themeColor));
        setTitleBar(titleBar);
        setNextButton(btnNext);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked(View view) {
        onNext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (form != null) {
            form.onDestroy();
        }
    }
}
