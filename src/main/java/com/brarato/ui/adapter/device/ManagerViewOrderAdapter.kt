/*
 * Colours rows by viewState and shows addressFull as the whole address line, or an empty string
 * when it is null.
 */
package com.brarato.ui.adapter.device

import com.brarato.service.entity.response.ManagerInfoResponse

class ManagerViewOrderAdapter(layoutResId: Int, data: MutableList<ManagerInfoResponse>?)
    : ManagerAdapter(layoutResId, data) {

    override fun setState(item: ManagerInfoResponse): Int {
        return item.viewState
    }

    override fun setAddress(item: ManagerInfoResponse): String {
        val addressFull = item.addressFull
        return addressFull ?: ""
    }
}
