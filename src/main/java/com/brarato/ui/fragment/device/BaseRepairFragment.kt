/*
 * Shows the repair list for the device screens. It builds the list request from RepairService,
 * fills the rows with ManagerRepairAdapter and opens RepairManagerActivity for a tapped row.
 * Subclasses supply the query fields through getContentTypeMap. While the view exists, each
 * AddRepairEvent on the bus runs startLoadData.
 */
package com.brarato.ui.fragment.device

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.service.api.RepairService
import com.brarato.service.entity.event.AddRepairEvent
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.entity.response.ManagerListResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.activity.device.RepairManagerActivity
import com.brarato.ui.adapter.device.ManagerRepairAdapter
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

abstract class BaseRepairFragment : BaseManagerFragment() {

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<ManagerListResponse> {
        // The caller's map goes through getContentTypeMap first, so the subclass's searchType is
        // added before the request is built.
        return BaseHttpMethod.getInstance().create(RepairService::class.java).getRepairList(getContentTypeMap(map))
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row's id is sent under the key manager_id. dataList is the list the adapter was
        // built on, so the click position indexes it directly.
        context.startActivity<RepairManagerActivity>("manager_id" to dataList[position].id)
    }

    override fun setAdapter(layoutResId: Int, list: ArrayList<ManagerInfoResponse>): BaseQuickAdapter<*, *> {
        return ManagerRepairAdapter(layoutResId, list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObserve()
    }

    private fun initObserve() {

        // registerInBus ties the subscription to this fragment, so the Bus.unregister call in
        // onDestroyView drops it. The event's contents are never read.
        Bus.bus.ofType(AddRepairEvent::class.java).subscribe { addRepairEvent ->
            run {
                startLoadData()
            }
        }.registerInBus(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Bus.unregister(this)
    }
}
