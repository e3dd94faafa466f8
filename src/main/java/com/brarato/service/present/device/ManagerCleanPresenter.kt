/*
 * Drives a detail screen for one clean record: it loads the record, sends single-field edits to
 * CleanService and pushes the results into ManagerView. Each request is created from
 * BaseHttpMethod and run through excute, bound to provider, with its success value handled by a
 * Consumer wrapped in CommonSubscribe. Every edit that succeeds goes through changeSucceed, which
 * reloads the action records so the list shows the change. An id of 0 means no record, and every
 * public method returns without a request for it.
 */
package com.brarato.service.present.device

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.service.api.CleanService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.ManagerView
import com.brarato.utils.DateConvertUtils

import io.reactivex.functions.Consumer

import java.util.Date
import java.util.HashMap

/**
 * mView receives every result, and provider ties each request to the lifecycle given to excute and
 * to BasePresenter.
 */
class ManagerCleanPresenter(private val mContext: Context, private val mView: ManagerView, private val provider: LifecycleProvider<*>) : BasePresenter<ManagerView>(provider) {

    /**
     * Hands the whole response to the view and does not load the action records itself.
     */
    fun getInfo(id: Int) {
        if (id == 0) return
        BaseHttpMethod.getInstance()
                .create(CleanService::class.java)
                .getCleanInfo(id)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    mView.updateInfo(it)
                }))
    }

    fun changeTrackUser(id: Int, trackUserId: Int) {
        if (id == 0) return
        // The request body holds only the one changed field, under the key CleanService is sent.
        val map = HashMap<String, Any>()
        map["trackUserId"] = trackUserId

        BaseHttpMethod.getInstance()
                .create(CleanService::class.java)
                .updateAssign(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    fun changeVisitTime(id: Int, date: Date) {
        if (id == 0) return
        val map = HashMap<String, Any>()
        // Formatting is to the second, so two times within the same second send the same string.
        val dateTime = DateConvertUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss")
        map["visitTime"] = dateTime
        BaseHttpMethod.getInstance()
                .create(CleanService::class.java)
                .updateVisitTime(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    fun changeState(id: Int, state: Int) {
        if (id == 0) return
        val map = HashMap<String, Any>()
        // The value passed as state is sent under the key "priority", not "state".
        map["priority"] = state
        BaseHttpMethod.getInstance()
                .create(CleanService::class.java)
                .updateState(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    fun changeStatus(id: Int, status: Int) {
        if (id == 0) return
        val map = HashMap<String, Any>()
        map["status"] = status
        BaseHttpMethod.getInstance()
                .create(CleanService::class.java)
                .updateStatus(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                    // Only this edit also passes the status from its response back to the view,
                    // after the record reload has started.
                    mView.updateStatus(it.status)
                }))
    }

    fun addRecorder(id: Int, comment: String) {
        if (id == 0) return
        val map = HashMap<String, Any>()
        map["comment"] = comment
        BaseHttpMethod.getInstance()
                .create(CleanService::class.java)
                .addComment(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    /**
     * Every successful edit comes through here, and the record reload is all it does.
     */
    private fun changeSucceed(id: Int) {
        getActionRecorder(id)
    }

    fun getActionRecorder(id: Int) {
        // Without the CLEAN_C permission no records are fetched, even after an edit, and this
        // check runs before the id check.
        if (!UserManager.getInstance().hasPermission("CLEAN_C")) return
        if (id == 0) return
        BaseHttpMethod.getInstance()
                .create(CleanService::class.java)
                .actions(id)
                .excute(provider, CommonSubscribe.newInstanceWithOutProgress(mContext, Consumer {
                    mView.updateRecorders(it)
                }))
    }

}
