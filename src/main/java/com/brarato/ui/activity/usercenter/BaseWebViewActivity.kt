/*
 * Base screen for pages that show a single web page, where subclasses supply the title and the URL
 * through the two abstract methods. viewDidCreated first builds the title bar with a back arrow.
 * It then creates an AgentWeb view inside the layout's linearLayout container and loads the URL.
 */
package com.brarato.ui.activity.usercenter

import android.widget.LinearLayout
import android.support.v4.content.ContextCompat
import com.just.library.AgentWeb
import com.brarato.R
import com.brarato.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_webview_layout.*

/**
 * WebView基类
 */
abstract class BaseWebViewActivity: BaseActivity() {
    override fun viewDidCreated() {
        initTitleBar()
        initWebViewData()
    }

    private fun initTitleBar() {
        title_bar.setTitle(setTitleName())
                .setTitleColor(ContextCompat.getColor(context, R.color.titleColor))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initWebViewData() {
        AgentWeb
                .with(this)//传入Activity or Fragment
                .setAgentWebParent(findViewById(R.id.linearLayout) as LinearLayout, LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .createAgentWeb()
                .ready()
                .go(setLoadUrl())
    }

    override fun buildView(): Int  = R.layout.activity_webview_layout

    abstract fun setTitleName(): CharSequence

    abstract fun setLoadUrl(): String?
}
