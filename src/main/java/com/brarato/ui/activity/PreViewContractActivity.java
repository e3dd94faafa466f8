/*
 * Shows contract HTML passed in the "v" extra inside a WebView that has JavaScript enabled. The
 * title bar's back button calls onBackPressed.
 */
package com.brarato.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.brarato.form.R;
import com.brarato.service.present.base.BasePresenter;
import com.brarato.ui.base.BaseMvpActivity;
import com.brarato.ui.widget.TitleBar;

/**
 * 合同预览界面
 */

public class PreViewContractActivity extends BaseMvpActivity {

    @BindView(com.brarato.yuduoduo.R.id.title_bar)
    TitleBar titleBar;

    @BindView(com.brarato.R.id.webView)
    WebView webView;

    /**
     * This id comes from com.brarato.form.R, unlike the other two.
     */
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;

    @Override
    protected int buildView() {
        return com.brarato.R.layout.activity_webview_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void viewDidCreated() {
        initTitleBar();

        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "v" key gives an empty string and a blank page; with no extras at all, the
            // WebView is neither made visible nor loaded.
            String html = bundle.getString("v", "");

            initWebViewData(html);
        }
    }

    private void initTitleBar() {
        titleBar.setTitle(getString(com.brarato.R.string.title_preview_contract))
                .setTitleColor(ContextCompat.getColor(context, com.brarato.R.color.titleColor))
                .setLeftImageResource(com.brarato.R.drawable.back_icon)
                .setLeftClickListener(view -> onBackPressed())
                .setBackgroundColor(ContextCompat.getColor(context, com.brarato.R.color.actionBarColor));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewData(String html) {
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a null base URL, relative links and resources in the markup have no server to
        // resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

}
