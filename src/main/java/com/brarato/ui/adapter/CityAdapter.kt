package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.service.entity.bean.SetUpCityBean

/**
 * The cities offered when the company is set up; the chosen one is marked.
 */
class CityAdapter(layoutResId: Int, data: List<SetUpCityBean>?) : BaseQuickAdapter<SetUpCityBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SetUpCityBean) {
        helper.setChoiceText(item.chName ?: item.name, item.isChoice)
    }
}
