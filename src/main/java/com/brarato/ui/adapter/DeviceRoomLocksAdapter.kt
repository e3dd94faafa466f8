/*
 * Binds one lock-authorisation record to each swipeable row. It formats the start and end
 * timestamps as dates, then sets visibility, texts and the status dot in one chain. The toggle,
 * delete and content views are registered as child clicks so the screen can react to them.
 */
package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.DeviceLockAuthResponse
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.EmptyUtils

class DeviceRoomLocksAdapter(layoutResId: Int,data:List<DeviceLockAuthResponse.DataBean>?) : BaseQuickAdapter<DeviceLockAuthResponse.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DeviceLockAuthResponse.DataBean) {
        // Both dates are built from the numeric start and end fields, but visibility below is
        // decided by the separate startStr and endStr strings.
        val start=DateConvertUtils.timeStampToDate(item.start, "yyyy-MM-dd")
        val end=DateConvertUtils.timeStampToDate(item.end, "yyyy-MM-dd")

        // The validity label shows only when both date strings are non-empty, while the date text
        // shows when either one is. Status 0 shows the normal dot and offers freezing. Any other
        // status shows the frozen dot, and the toggle appears only for status 0 or 1.
        helper.addOnClickListener(R.id.right_toggle)
                .addOnClickListener(R.id.right_delete)
                .addOnClickListener(R.id.content)
                .setVisible(R.id.tv_item_auth,item.enabledAuthFlag==1)
                .setVisible(R.id.tv_item_validity_time_name,EmptyUtils.isNotEmpty(item.startStr)&&EmptyUtils.isNotEmpty(item.endStr))
                .setVisible(R.id.tv_item_validity_time,EmptyUtils.isNotEmpty(item.startStr)||EmptyUtils.isNotEmpty(item.endStr))
                .setText(R.id.tv_item_name,item.name)
                .setText(R.id.tv_item_moblePhone,item.phone)
                .setText(R.id.tv_item_auth_type,item.openTypeStr)
                .setText(R.id.tv_item_validity_time,"$start - $end")
                .setText(R.id.right_toggle,if (item.status==0)"冻结" else "恢复")
                .setVisible(R.id.right_toggle,item.status==0||item.status==1)
                .setText(R.id.tv_item_status,if (item.status==0)"正常" else "冻结")
                .setBackgroundRes(R.id.tv_item_status,if (item.status==0)R.drawable.dot_nomal else R.drawable.dot_unnomal)
    }
}
