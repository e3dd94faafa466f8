/*
 * Fills in the BaseManagerActivity hooks for a cleaning record's detail screen. It supplies the
 * permission checks, the labels and the values shown from ManagerInfoResponse. Every change or
 * fetch request is forwarded unchanged to ManagerCleanPresenter, which createPresenter builds with
 * this activity passed as each of its three arguments.
 */
package com.brarato.ui.activity.device

import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.present.device.ManagerCleanPresenter

import java.util.Date

class CleanManagerActivity : BaseManagerActivity<ManagerCleanPresenter>() {


    /**
     * True only when the user holds the "CLEAN_A" permission.
     */
    override fun hasPermissionTrackUser(): Boolean {
        return UserManager.getInstance().hasPermission("CLEAN_A")
    }

    /**
     * True only when the user holds the "CLEAN_J" permission.
     */
    override fun hasPermissionAction(): Boolean {
        return UserManager.getInstance().hasPermission("CLEAN_J")
    }

    override fun setTitleName(): CharSequence {
        return "保洁详情"
    }


    /**
     * The state shown comes from the record's priority field.
     */
    override fun setState(it: ManagerInfoResponse): Int {
        return it.priority
    }

    override fun setInfo(it: ManagerInfoResponse): String {
        // A null cleanTypeName is shown as an empty string.
        return it.cleanTypeName ?: ""
    }

    override fun getInfo(id: Int) {
        mPresenter.getInfo(id)
    }

    override fun changeTrackUser(id: Int, employeeId: Int) {
        mPresenter.changeTrackUser(id, employeeId)
    }

    override fun changeVisitTime(id: Int, date: Date) {
        mPresenter.changeVisitTime(id, date)
    }

    override fun changeState(id: Int, state: Int) {
        mPresenter.changeState(id, state)
    }

    override fun changeStatus(id: Int, status: Int) {
        mPresenter.changeStatus(id, status)
    }

    override fun addRecorder(id: Int, comment: String) {
        mPresenter.addRecorder(id, comment)
    }

    override fun getActionRecorder(id: Int) {

        mPresenter.getActionRecorder(id)
    }

    override fun createPresenter(): ManagerCleanPresenter {
        return ManagerCleanPresenter(this, this, this)
    }


    override fun setTimeStr(): String {
        return "期望上门时间"
    }


    override fun setVisitTimeStr(): String {
        return "预计上门时间"
    }

}
