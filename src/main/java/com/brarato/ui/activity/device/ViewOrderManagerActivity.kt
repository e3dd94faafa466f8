/*
 * Adapts the shared manager detail screen to viewing appointments. It checks the VIEWORDER
 * permission codes, takes the state from viewState, and sets the appointment time labels. Each
 * data operation passes unchanged to ManagerViewOrderPresenter, the same way the repair screen
 * does.
 */
package com.brarato.ui.activity.device

import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.present.device.ManagerViewOrderPresenter
import java.util.Date

class ViewOrderManagerActivity : BaseManagerActivity<ManagerViewOrderPresenter>() {
    /**
     * This permission code gates reassigning the tracking employee, and VIEWORDER_J gates the
     * other actions.
     */
    override fun hasPermissionTrackUser() = UserManager.getInstance().hasPermission("VIEWORDER_A")

    override fun hasPermissionAction() = UserManager.getInstance().hasPermission("VIEWORDER_J")

    override fun setTitleName() = "预约带看详情"

    override fun setState(it: ManagerInfoResponse) = it.viewState

    override fun getInfo(id: Int) = mPresenter.getInfo(id)

    override fun changeTrackUser(id: Int, employeeId: Int) = mPresenter.changeTrackUser(id, employeeId)

    override fun changeVisitTime(id: Int, date: Date) = mPresenter.changeVisitTime(id, date)

    override fun changeState(id: Int, state: Int) = mPresenter.changeState(id, state)

    override fun changeStatus(id: Int, status: Int) = mPresenter.changeStatus(id, status)

    override fun addRecorder(id: Int, comment: String) = mPresenter.addRecorder(id, comment)

    override fun getActionRecorder(id: Int) = mPresenter.getActionRecorder(id)

    override fun createPresenter() = ManagerViewOrderPresenter(this, this, this)

    /**
     * Returns an empty summary, because viewing appointments have no area, type or item path like
     * repairs do.
     */
    override fun setInfo(it: ManagerInfoResponse) = ""

    override fun setTimeStr() = "期望带看时间"

    override fun setVisitTimeStr() = "预计带看时间"

}
