package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.service.entity.bean.TenementTypeBean

/**
 * The entries of the tenement (contract) type menu; the chosen one is marked.
 */
class TextAdapter(layoutResId: Int, data: List<TenementTypeBean>?) : BaseQuickAdapter<TenementTypeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TenementTypeBean) {
        helper.setChoiceText(item.content, item.isChoice)
    }
}
