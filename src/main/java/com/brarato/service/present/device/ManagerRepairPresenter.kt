/*
 * Drives a detail screen for one repair record in the same way: it loads the record, sends
 * single-field edits to RepairService and updates ManagerView with what comes back. Each call
 * builds its service from BaseHttpMethod and runs through excute with provider and a
 * CommonSubscribe-wrapped Consumer. After any edit succeeds, changeSucceed reloads the action
 * records for the same id. An id of 0 is skipped by every public method before any request is
 * made.
 */
package com.brarato.service.present.device

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.service.api.RepairService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.ManagerView
import com.brarato.utils.DateConvertUtils

import io.reactivex.functions.Consumer

import java.util.Date
import java.util.HashMap

class ManagerRepairPresenter(private val mContext: Context, private val mView: ManagerView, private val provider: LifecycleProvider<*>) : BasePresenter<ManagerView>(provider) {

    /**
     * The loaded response reaches the view through getInfoSucceed, and no action records are
     * fetched here.
     */
    fun getInfo(id: Int) {
        if (id == 0) return
        BaseHttpMethod.getInstance()
                .create(RepairService::class.java)
                .getRepairInfo(id)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    getInfoSucceed(it)
                }))
    }

    /**
     * Holds the single step taken when the record loads, so any extra work on load belongs here.
     */
    private fun getInfoSucceed(response: ManagerInfoResponse) {
        mView.updateInfo(response)
    }

    fun changeTrackUser(id: Int, trackUserId: Int) {
        if (id == 0) return
        // Only trackUserId is sent, so the server gets just the field being changed.
        val map = HashMap<String, Any>()
        map["trackUserId"] = trackUserId

        BaseHttpMethod.getInstance()
                .create(RepairService::class.java)
                .updateAssign(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    fun changeVisitTime(id: Int, date: Date) {
        if (id == 0) return
        val map = HashMap<String, Any>()
        // Sends the visit time as a string accurate to the second.
        val dateTime = DateConvertUtils.dateToString(date, "yyyy-MM-dd HH:mm:ss")
        map["visitTime"] = dateTime
        BaseHttpMethod.getInstance()
                .create(RepairService::class.java)
                .updateVisitTime(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    fun changeState(id: Int, state: Int) {
        if (id == 0) return
        val map = HashMap<String, Any>()
        // Here the state goes under "repairState", while the clean presenter sends its state under
        // "priority".
        map["repairState"] = state
        BaseHttpMethod.getInstance()
                .create(RepairService::class.java)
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
                .create(RepairService::class.java)
                .updateStatus(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                    // The status from the response is passed to the view only for this edit, after
                    // the record reload has been started.
                    mView.updateStatus(it.status)
                }))
    }

    fun addRecorder(id: Int, comment: String) {
        if (id == 0) return
        val map = HashMap<String, Any>()
        map["comment"] = comment
        BaseHttpMethod.getInstance()
                .create(RepairService::class.java)
                .addComment(id, map)
                .excute(provider, CommonSubscribe.newInstance(mContext, Consumer {
                    changeSucceed(id)
                }))
    }

    /**
     * Shared success step for all five edits; it only triggers the record reload.
     */
    private fun changeSucceed(id: Int) {
        getActionRecorder(id)
    }

    fun getActionRecorder(id: Int) {
        // Requires the REPAIR_C permission; without it the records are never loaded, even after a
        // successful edit.
        if (!UserManager.getInstance().hasPermission("REPAIR_C")) return
        if (id == 0) return
        BaseHttpMethod.getInstance()
                .create(RepairService::class.java)
                .actions(id)
                .excute(provider, CommonSubscribe.newInstanceWithOutProgress(mContext, Consumer {
                    mView.updateRecorders(it)
                }))
    }

}
