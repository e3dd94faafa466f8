/*
 * Shows the clean list for the device screens. It builds the list request from CleanService, fills
 * the rows with ManagerCleanAdapter and opens CleanManagerActivity for a tapped row. Subclasses
 * supply the query fields through getContentTypeMap. While the view exists, each AddCleanEvent on
 * the bus runs startLoadData.
 */
package com.brarato.ui.fragment.device

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.service.api.CleanService
import com.brarato.service.entity.event.AddCleanEvent
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.entity.response.ManagerListResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.activity.device.CleanManagerActivity
import com.brarato.ui.adapter.device.ManagerCleanAdapter
import io.reactivex.Observable
import org.jetbrains.anko.startActivity

abstract class BaseCleanFragment : BaseManagerFragment() {

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<ManagerListResponse> {
        // The caller's map goes through getContentTypeMap first, so the subclass's searchType is
        // added before the request is built.
        return BaseHttpMethod.getInstance().create(CleanService::class.java).getCleanList(getContentTypeMap(map))
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The row's id is sent under the key manager_id. dataList is the list the adapter was
        // built on, so the click position indexes it directly.
        context.startActivity<CleanManagerActivity>("manager_id" to dataList[position].id)
    }

    override fun setAdapter(layoutResId: Int, list: ArrayList<ManagerInfoResponse>): BaseQuickAdapter<*, *> {
        return ManagerCleanAdapter(layoutResId, list)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initObserve()
    }

    private fun initObserve() {
        // registerInBus ties the subscription to this fragment, so the Bus.unregister call in
        // onDestroyView drops it. The event's contents are never read.
        Bus.bus.ofType(AddCleanEvent::class.java).subscribe { addCleanEvent ->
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
