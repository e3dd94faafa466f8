package com.brarato.ui.adapter

import android.support.v4.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R

/**
 * Shows one row of a pick list: its text in R.id.tv_item, in the theme colour when it is the chosen
 * one.
 */
internal fun BaseViewHolder.setChoiceText(text: String?, choice: Boolean) {
    setText(R.id.tv_item, text)
    setTextColor(R.id.tv_item, ContextCompat.getColor(itemView.context, if (choice) R.color.themeColor else R.color.black))
}
