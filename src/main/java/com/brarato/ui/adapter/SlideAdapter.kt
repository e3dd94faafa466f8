package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.service.entity.bean.SlideTypeBean

/**
 * The entries of a side menu; the chosen one is marked.
 */
class SlideAdapter(layoutResId: Int, data: List<SlideTypeBean>?) : BaseQuickAdapter<SlideTypeBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SlideTypeBean) {
        helper.setChoiceText(item.name, item.isChoice)
    }
}
