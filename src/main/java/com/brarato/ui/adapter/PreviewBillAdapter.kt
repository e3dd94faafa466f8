/*
 * Binds each PreviewBillResponse.DataBean to one bill-preview row, showing the installment label,
 * deadline, rent period and leftPayment as text.
 */
package com.brarato.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.service.entity.response.PreviewBillResponse

class PreviewBillAdapter(layoutResId: Int, data: List<PreviewBillResponse.DataBean>?) :
        BaseQuickAdapter<PreviewBillResponse.DataBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PreviewBillResponse.DataBean) {
        // A payType of 3 shows fixed text instead of a count. Any other value shows payNum plus a
        // suffix, so payNum 2 gives "2期".
        helper
                .setText(R.id.tv_payType, if (item.payType == 3) "押金" else item.payNum.toString() + "期")
                .setText(R.id.tv_deadLine, item.deadLine)
                .setText(R.id.tv_time, item.rentStart + " 至 " + item.rentEnd)
                .setText(R.id.tv_leftPayment, item.leftPayment.toString())
    }
}
