/*
 * Adapts the shared manager detail screen to repair tickets. It checks the two repair permission
 * codes, sets the title and time labels, says which response field holds the state, and builds the
 * summary line. Every data operation goes straight to ManagerRepairPresenter with the same
 * arguments.
 */
package com.brarato.ui.activity.device

import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.present.device.ManagerRepairPresenter
import java.util.Date

class RepairManagerActivity : BaseManagerActivity<ManagerRepairPresenter>() {
    /**
     * This permission code gates reassigning the tracking employee, while the REPAIR_J check below
     * gates the other actions.
     */
    override fun hasPermissionTrackUser() = UserManager.getInstance().hasPermission("REPAIR_A")

    override fun hasPermissionAction() = UserManager.getInstance().hasPermission("REPAIR_J")

    override fun setTitleName() = "报修详情"

    override fun setState(it: ManagerInfoResponse) = it.repairState

    /**
     * Joins area, type and item names with " > ". For example, "Kitchen", "Plumbing" and "Tap"
     * give "Kitchen > Plumbing > Tap".
     */
    override fun setInfo(it: ManagerInfoResponse) = it.repairAreaName + " > " + it.repairTypeName + " > " + it.repairItemName

    override fun getInfo(id: Int) = mPresenter.getInfo(id)

    override fun changeTrackUser(id: Int, employeeId: Int) = mPresenter.changeTrackUser(id, employeeId)

    override fun changeVisitTime(id: Int, date: Date) = mPresenter.changeVisitTime(id, date)

    override fun changeState(id: Int, state: Int) = mPresenter.changeState(id, state)

    override fun changeStatus(id: Int, status: Int) = mPresenter.changeStatus(id, status)

    override fun addRecorder(id: Int, comment: String) = mPresenter.addRecorder(id, comment)

    override fun getActionRecorder(id: Int) = mPresenter.getActionRecorder(id)

    /**
     * This activity is passed for all three of the presenter's constructor parameters.
     */
    override fun createPresenter() = ManagerRepairPresenter(this, this, this)

    override fun setTimeStr() = "期望上门时间"

    override fun setVisitTimeStr() = "预计上门时间"

}
