/*
 * Drives a view-order screen. Each public method builds a ViewOrderService request from the shared
 * BaseHttpMethod instance, ties it to the lifecycle provider through excute, and sends the result
 * to the ManagerView. getInfo loads the order and passes it to updateInfo. The four change methods
 * and addRecorder each send a map body with one key and, on success, go through changeSucceed to
 * fetch the action records again, so the record list is reloaded after each successful edit. Every
 * method returns without sending a request when the id is 0.
 */
package com.brarato.service.present.device

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.service.api.ViewOrderService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.ManagerView
import com.brarato.utils.DateConvertUtils

import io.reactivex.functions.Consumer

import java.util.Date

/**
 * Holds the context given to each CommonSubscribe, the view that receives results, and the
 * lifecycle provider passed both to the base class and to every request.
 */
class ManagerViewOrderPresenter(
        private val mContext: Context,
        private val mView: ManagerView,
        private val lifecycleProvider: LifecycleProvider<*>) : BasePresenter<ManagerView>(lifecycleProvider) {

    override fun getProvider(): LifecycleProvider<*> = lifecycleProvider

    fun getInfo(id: Int) {
        // An id of 0 is skipped: no request is sent and updateInfo is not called.
        if (id == 0) return
        val information = BaseHttpMethod.getInstance().create(ViewOrderService::class.java)
                .getViewOrderInfo(id)
        information.excute(getProvider(), CommonSubscribe.newInstance(mContext, Consumer {
            getInfoSucceed(it)
        }))

    }

    private fun getInfoSucceed(it: ManagerInfoResponse) {
        mView.updateInfo(it)
    }

    fun changeTrackUser(id: Int, trackUserId: Int) {

        if (id == 0) return

        val map = HashMap<String, Any>()
        // The body carries only the new track user; the order id is passed to updateAssign as its
        // own argument.
        map["trackUserId"] = trackUserId
        BaseHttpMethod.getInstance().create(ViewOrderService::class.java)
                .updateAssign(id, map)
                .excute(getProvider(), CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }


    fun changeVisitTime(id: Int, date: Date) {
        if (id == 0) return

        val map = HashMap<String, Any>()
        // The date is sent as text with second precision and no time zone, in the pattern
        // year-month-day hour:minute:second.
        val s = DateConvertUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss")
        map["visitTime"] = s
        BaseHttpMethod.getInstance()
                .create(ViewOrderService::class.java)
                .updateVisitTime(id, map)
                .excute(getProvider(), CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    fun changeState(id: Int, state: Int) {
        if (id == 0) return

        val map = HashMap<String, Any>()
        // The state is sent under "viewState", while changeStatus uses the separate "status" key
        // and the updateStatus endpoint.
        map["viewState"] = state
        BaseHttpMethod.getInstance()
                .create(ViewOrderService::class.java)
                .updateState(id, map)
                .excute(getProvider(), CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    fun changeStatus(id: Int, status: Int) {
        if (id == 0) return
        val map = HashMap<String, Any>()
        map["status"] = status
        BaseHttpMethod.getInstance()
                .create(ViewOrderService::class.java)
                .updateStatus(id, map)
                .excute(getProvider(), CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                    // Unlike the other change methods, this one also passes the status field of
                    // the response to the view, besides reloading the records.
                    mView.updateStatus(it.status)
                }))
    }

    fun addRecorder(id: Int, comment: String) {

        if (id == 0) return

        val map = HashMap<String, Any>()
        map["comment"] = comment
        BaseHttpMethod.getInstance()
                .create(ViewOrderService::class.java)
                .addComment(id, map)
                .excute(getProvider(), CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    /**
     * This is the shared success path for every edit. It reloads the action records for the same
     * order id.
     */
    private fun changeSucceed(id: Int) {
        getActionRecorder(id)
    }

    fun getActionRecorder(id: Int) {
        // The permission is checked before the id. Without "VIEWORDER_C", this method and every
        // reload after an edit return without a request.
        if (!UserManager.getInstance().hasPermission("VIEWORDER_C")) return

        if (id == 0) return

        BaseHttpMethod.getInstance().create(ViewOrderService::class.java)
                .actions(id)
                .excute(getProvider(), CommonSubscribe.newInstanceWithOutProgress(mContext, Consumer {
                    mView.updateRecorders(it)
                }))
    }
}
