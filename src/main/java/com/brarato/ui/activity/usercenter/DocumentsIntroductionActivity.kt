/*
 * Shows the documentation page, reusing BaseWebViewActivity with its own title and a fixed
 * address.
 */
package com.brarato.ui.activity.usercenter

import com.brarato.R

/**
 * 查看文档使用介绍
 */
class DocumentsIntroductionActivity : BaseWebViewActivity() {
    override fun setTitleName(): CharSequence = getString(R.string.title_document)

    override fun setLoadUrl(): String? = "https://www.company.example"
}
