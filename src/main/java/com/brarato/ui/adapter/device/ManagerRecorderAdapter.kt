/*
 * Binds follow-up records as timeline rows. It keeps its own reference to the same list to decide
 * which connecting lines show around each entry.
 */
package com.brarato.ui.adapter.device

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.ManagerRecorder

class ManagerRecorderAdapter(layoutResId: Int, private val followUps: List<ManagerRecorder>) :
        BaseQuickAdapter<ManagerRecorder, BaseViewHolder>(layoutResId, followUps) {


    override fun convert(helper: BaseViewHolder, item: ManagerRecorder) {
        helper.setText(R.id.trackTime, item.trackDateFormat)
                .setText(R.id.comment, item.trackUserName + item.comment)
                .setVisible(R.id.line_top, if (followUps.size == 1) false else followUps.indexOf(item) != 0)
                .setVisible(R.id.line_bottom, if (followUps.size == 1) false else followUps.indexOf(item) != followUps.size - 1)
    }
}
