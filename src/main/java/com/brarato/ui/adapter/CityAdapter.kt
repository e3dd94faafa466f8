package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.bean.SetUpCityBean

/**
 * Binds one city of the set-up list: its Chinese name and whether it is chosen.
 */
class CityAdapter(layoutResId: Int, data: List<SetUpCityBean>?) : BaseQuickAdapter<SetUpCityBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SetUpCityBean) {
        helper.setText(R.id.tv_city_name, item.chName)
                .setChecked(R.id.cb_city, item.isChoice)
    }
}
