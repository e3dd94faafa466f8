/*
 * Reads the order id once, labels the shared layout with the subclass's strings, and asks the
 * subclass to load the order and its action history. Replies come back through the ManagerView
 * methods here, which fill the text views and the recorder list. Each edit works the same way. It
 * is gated by a subclass permission check, picked in a dialog, and sent through the matching
 * abstract change call with managerId. State, follower and visit time are also shown at once,
 * before any reply. The states and statuses maps both offer the choices and turn a current id into
 * its label.
 */
package com.brarato.ui.activity.device

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setVisible
import com.brarato.service.entity.response.ManagerInfoResponse
import com.brarato.service.entity.response.ManagerRecorder
import com.brarato.service.manager.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.ManagerView
import com.brarato.ui.adapter.device.ManagerRecorderAdapter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_manager_layout.*
import java.util.Calendar
import java.util.Date

/**
 * Detail and handling of a repair, cleaning or viewing order (started with the Int extra "manager_id"):
 * its fields, the follower, visit time, state and status pickers, a comment box and the action history.
 * Subclasses bind it to their presenter, permission codes and labels.
 */
abstract class BaseManagerActivity<P : BasePresenter<ManagerView>> : BaseMvpActivity<ManagerView, P>(), ManagerView {

    /**
     * Stays 0 when the extra is missing, and every change call sends it unchanged.
     */
    private var managerId = 0
    /**
     * The adapter holds this same list, so updateRecorders refills it in place.
     */
    private val recorders = ArrayList<ManagerRecorder>()
    private lateinit var recorderAdapter: ManagerRecorderAdapter
    /**
     * Insertion-ordered, so the dialog lists labels in this order and the tapped row maps back to
     * its key. The third row gives 10. An id missing from the map shows blank.
     */
    private val states = linkedMapOf(1 to "一般", 5 to "紧急", 10 to "非常紧急")
    private val statuses = linkedMapOf(1 to "跟进中", 2 to "已完成")

    /**
     * Gates only the follower picker. hasPermissionAction gates the visit, state and status
     * pickers and the comment box.
     */
    abstract fun hasPermissionTrackUser(): Boolean
    abstract fun hasPermissionAction(): Boolean
    abstract fun setTitleName(): CharSequence
    /**
     * Gives the order's state id, which updateInfo looks up in states.
     */
    abstract fun setState(it: ManagerInfoResponse): Int
    abstract fun setInfo(it: ManagerInfoResponse): String
    abstract fun getInfo(id: Int)
    abstract fun changeTrackUser(id: Int, employeeId: Int)
    abstract fun changeVisitTime(id: Int, date: Date)
    abstract fun changeState(id: Int, state: Int)
    abstract fun changeStatus(id: Int, status: Int)
    abstract fun addRecorder(id: Int, comment: String)
    abstract fun getActionRecorder(id: Int)
    abstract fun setTimeStr(): String
    abstract fun setVisitTimeStr(): String

    override fun buildView(): Int = R.layout.activity_manager_layout

    override fun viewDidCreated() {
        managerId = intent.getIntExtra("manager_id", 0)
        title_bar.setTitle(setTitleName())
                .setTitleColor(ContextCompat.getColor(this, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(this, R.color.actionBarColor))
        tv_manager_time_label.text = setTimeStr()
        tv_manager_visit_label.text = setVisitTimeStr()

        recorderAdapter = ManagerRecorderAdapter(R.layout.item_manager_recorder_layout, recorders)
        recyclerView_manager.layoutManager = LinearLayoutManager(this)
        // The list leaves scrolling to its parent instead of scrolling by itself.
        recyclerView_manager.isNestedScrollingEnabled = false
        recyclerView_manager.adapter = recorderAdapter

        tv_manager_track.onClick { if (allowed(hasPermissionTrackUser())) pickTrackUser() }
        tv_manager_visit.onClick { if (allowed(hasPermissionAction())) pickVisitTime() }
        tv_manager_state.onClick {
            // The chosen state is shown without waiting for the change call's reply.
            if (allowed(hasPermissionAction())) pick(states) { changeState(managerId, it); updateState(it) }
        }
        tv_manager_status.onClick {
            if (allowed(hasPermissionAction())) pick(statuses) { changeStatus(managerId, it) }
        }
        ll_manager_comment.setVisible(hasPermissionAction())
        btn_manager_comment.onClick {
            val comment = et_manager_comment.text.toString().trim()
            // Input of only spaces is empty after trim. A sent comment clears the box straight
            // away.
            if (comment.isEmpty()) {
                ToastUtils.showShort(this, R.string.uc_comment_hint)
            } else {
                addRecorder(managerId, comment)
                et_manager_comment.setText("")
            }
        }

        // Details and history are separate requests, answered through updateInfo and
        // updateRecorders.
        getInfo(managerId)
        getActionRecorder(managerId)
    }

    /**
     * Shows the no-permission toast itself, so each click handler only tests the result.
     */
    private fun allowed(permission: Boolean): Boolean {
        if (!permission) ToastUtils.showShort(this, R.string.no_permission)
        return permission
    }

    private fun pick(items: Map<Int, String>, picked: (Int) -> Unit) {
        // The keys and values of one map iterate in the same order, so row which maps to
        // keys[which].
        val keys = items.keys.toList()
        AlertDialog.Builder(this)
                .setItems(items.values.toTypedArray()) { _, which -> picked(keys[which]) }
                .show()
    }

    private fun pickTrackUser() {
        // No dialog opens while the employee list is not loaded.
        val employees = UserManager.getInstance().employees ?: return
        // Rows show first names. associate keeps the last employee for a repeated id.
        pick(employees.associate { it.employeeId to it.firstName }) {
            changeTrackUser(managerId, it)
            updateAssign(it)
        }
    }

    private fun pickVisitTime() {
        // Both pickers start from the current time. The time dialog opens only after a date is
        // set.
        val calendar = Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            TimePickerDialog(this, { _, hour, minute ->
                calendar.set(year, month, day, hour, minute, 0)
                changeVisitTime(managerId, calendar.time)
                updateVisitTime(calendar.time)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    override fun updateInfo(data: ManagerInfoResponse) {
        tv_manager_address.text = data.addressFull
        tv_manager_info.text = setInfo(data)
        tv_manager_remark.text = data.remark
        tv_manager_phone.text = data.userPhone
        // A null date or time becomes empty, so a date with no time shows the date and two spaces.
        tv_manager_time.text = "${data.orderDate ?: ""}  ${data.orderTime ?: ""}"
        tv_manager_visit.text = data.visitTime
        // A missing or empty follower name shows the 待认领 label.
        tv_manager_track.text = if (data.trackUserName.isNullOrEmpty()) "待认领" else data.trackUserName
        updateState(setState(data))
        updateStatus(data.status)
    }

    override fun updateStatus(status: Int?) {
        // A null status or one with no entry shows blank.
        tv_manager_status.text = statuses[status] ?: ""
    }

    override fun updateState(state: Int?) {
        tv_manager_state.text = states[state] ?: ""
    }

    override fun updateAssign(assign: Int?) {
        // Looks up the follower's first name in the employee list. If the list or the id is
        // unknown, the result is null and the view is cleared.
        tv_manager_track.text = UserManager.getInstance().employees?.firstOrNull { it.employeeId == assign }?.firstName
    }

    override fun updateRecorders(data: List<ManagerRecorder>) {
        recorders.clear()
        recorders.addAll(data)
        // One full refresh after the list is refilled in place.
        recorderAdapter.notifyDataSetChanged()
    }

    override fun updateVisitTime(date: Date) {
        tv_manager_visit.text = DateConvertUtils.dateToString(date, "yyyy-MM-dd HH:mm")
    }
}
