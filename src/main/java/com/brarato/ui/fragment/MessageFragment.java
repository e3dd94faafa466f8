/*
 * Shows the message screen. buildView inflates fragment_message without attaching it to the
 * container, and viewDidCreated then styles the bound title bar with the message title, white
 * title text and the action-bar background color.
 */
package com.brarato.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.brarato.ui.base.BaseFragment;
import com.brarato.ui.widget.TitleBar;
import com.brarato.yuduoduo.R;

/**
 * The title_bar id here comes from com.brarato.yuduoduo.R, so fragment_message must contain a view
 * with that id.
 */
public class MessageFragment extends BaseFragment {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @Override
    public View buildView(LayoutInflater inflater, ViewGroup rootContainer, Bundle savedInstanceState) {
        return inflater.inflate(com.brarato.R.layout.fragment_message, rootContainer, false);
    }

    @Override
    public void viewDidCreated() {
        initTitleBar();
    }

    private void initTitleBar() {
        // The setters chain because each returns the TitleBar. Colors are resolved through
        // ContextCompat against the inherited context.
        titleBar
                .setTitle(getString(com.brarato.R.string.title_message))
                .setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }
}
