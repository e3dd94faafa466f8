/*
 * Web page screen for the privacy terms: the base class shows the shared web view title and loads
 * the fixed address returned here.
 */
package com.brarato.ui.activity.usercenter

import com.brarato.R

/**
 * Description ：隐私条例
 */
class MinePrivacyActivity : BaseWebViewActivity() {

    override fun setTitleName(): CharSequence {
        return getString(R.string.title_webView)
    }

    override fun setLoadUrl(): String? {
        return "https://www.rental-platform.example/wap/about/about-privacy"
    }
}
