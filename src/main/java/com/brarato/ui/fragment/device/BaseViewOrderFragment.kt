/*
 * Shows the view-order list. It requests the list from ViewOrderService with the subclass's query
 * fields, fills the rows with ManagerViewOrderAdapter, and opens ViewOrderManagerActivity with the
 * tapped row's id under manager_id. Unlike the clean and repair bases, it listens to no bus event.
 */
package com.brarato.ui.fragment.device

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.service.api.ViewOrderService
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.entity.response.ManagerListResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.activity.device.ViewOrderManagerActivity
import com.brarato.ui.adapter.device.ManagerViewOrderAdapter
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

abstract class BaseViewOrderFragment : BaseManagerFragment() {

    /**
     * getContentTypeMap adds the subclass's fields to the caller's map before the request is
     * built.
     */
    override fun getContentObservable(map: MutableMap<String, Any>): Observable<ManagerListResponse> =
            BaseHttpMethod.getInstance().create(ViewOrderService::class.java).getViewOrderList(getContentTypeMap(map))

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        context.startActivity<ViewOrderManagerActivity>("manager_id" to dataList[position].id)
    }

    override fun setAdapter(layoutResId: Int, list: ArrayList<ManagerInfoResponse>): BaseQuickAdapter<*, *> {
        return ManagerViewOrderAdapter(layoutResId, list)
    }
}
