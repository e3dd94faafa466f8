/*
 * Shows a list of bill fee items passed in through the intent, lets the user add, edit or delete
 * them, and on a confirmed save sends the edited list back over the RxBus. The list in
 * prListBeanList is shared by the adapter and every edit path, so each change mutates it in place
 * and then notifies the adapter. Results from BillRentAddModifyActivity arrive as
 * RentInfoBackToRentInfoEvent and are applied by addAdapterData, while isChange decides whether
 * back and save show a dialog. viewDidCreated runs initBundle before initTitleBar and
 * initRecyclerView because both read what it loads.
 */
package com.brarato.ui.activity.billcenter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.service.entity.bean.RentInfoBean
import com.brarato.service.entity.bean.RentModifyBean
import com.brarato.service.entity.event.RentInfoBackToRentEvent
import com.brarato.service.entity.event.RentInfoBackToRentInfoEvent
import com.brarato.service.entity.response.RentResponse
import com.brarato.ui.adapter.RentInfoAdapter
import com.brarato.ui.adapter.decoration.SimpleDividerDecoration
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.NoticeDialog
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils
import java.io.Serializable
import kotlinx.android.synthetic.main.base_title_recycle_button_layout.*
import org.jetbrains.anko.startActivity

/**
 * 账单费用项列表界面
 * 1.根据hasPay设置标题
 * 2.费用项的展示、添加、修改和删除
 * 3.保存时通过Bus把修改后的费用项列表传回
 *
 */
class BillRentInfoActivity : BaseActivity() {
    /**
     * Read from the "hasPay" extra with a default of 1; 1 selects the 收款 title and any other value
     * the 退款 title, and the value is also written into every added or edited item.
     */
    private var hasPay: Int = 0
    /**
     * Set by any add, edit or delete; while false, back leaves at once and save only shows a
     * toast.
     */
    private var isChange: Boolean = false
    private lateinit var rentInfoAdapter: RentInfoAdapter

    /**
     * The adapter holds this list by reference, so it is mutated in place and never reassigned.
     */
    private val prListBeanList  = arrayListOf<RentResponse.PrListBean>()
    private var noticeGiveUpDialog: NoticeDialog?= null
    private var noticeSaveDialog: NoticeDialog ?= null
    override fun buildView(): Int = R.layout.base_title_recycle_button_layout

    override fun viewDidCreated() {
        btn_next.text = "添加费用项"
        initBundle()
        initTitleBar()
        initRecyclerView()
        initView()
        initObservable()
    }

    /**
     * Each incoming event is applied to the list and marks the screen as changed; the subscription
     * is tied to this activity and released by Bus.unregister in onDestroy.
     */
    private fun initObservable() {
        Bus.observe<RentInfoBackToRentInfoEvent>()
                .subscribe {
                    addAdapterData(it.bean)
                    isChange = true
                }.registerInBus(this)
    }

    private fun initBundle() {
        hasPay = intent.getIntExtra("hasPay", 1)
        // The cast is unchecked; if the "prList" extra is absent it yields null and the method
        // returns early, leaving the list empty.
        val prList: List<RentResponse.PrListBean> = intent.getSerializableExtra("prList") as List<RentResponse.PrListBean>? ?: return
        prListBeanList.run {
            clear()
            addAll(prList)
        }
    }

    private fun initTitleBar() {
        titleBar.setTitle(if (hasPay == 1) "收款总计" else "退款总计")
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {
                    onBackPressed()
                }
                //添加动作按钮
                .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                .addAction(object : TitleBar.TextAction("保存") {
                    override fun performAction(view: View) {
                        saveChange()
                    }
                })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun giveUpChange() {
        if (isChange) {
            //显示放弃对话框
            noticeGiveUpDialog=NoticeDialog.Builder(this)
                    .setSubTitle("如果离开当前界面，数据将不保存\n是否继续?")
                    .setSubTitleColor(R.color.darkGrayColor)
                    .setFirstText("取消")
                    .setSecondText("确定")
                    .setSecondColor(R.color.themeColor)
                    .setOnFirstButtonClickListener(NoticeDialog.OnClickFirstListener { _, dialog -> dialog.dismiss() })
                    .setOnSecondButtonClickListener(NoticeDialog.OnClickSecondListener { _, dialog ->
                        finishThis()
                        // finishThis goes to super.onBackPressed, so confirming here does not
                        // re-enter this dialog through the overridden back handler.
                        dialog.dismiss()
                    }).show()
        } else {
            finishThis()
        }
    }

    private fun saveChange() {
        if (isChange) {
            noticeSaveDialog = NoticeDialog.Builder(this)
                    .setTitle("提醒")
                    .setSubTitle("是否保存数据更改?")
                    .setFirstText("取消")
                    .setSecondText("确定")
                    .setSubTitleColor(R.color.darkGrayColor)
                    .setSecondColor(R.color.themeColor)
                    .setOnFirstButtonClickListener(NoticeDialog.OnClickFirstListener { _, dialog -> dialog.dismiss() })
                    .setOnSecondButtonClickListener(NoticeDialog.OnClickSecondListener { _, dialog ->
                        finishThisWithChange()
                        dialog.dismiss()
                    })
                    .show()
        } else {
            ToastUtils.showShort(context, "当前界面数据没有变动")
        }
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SimpleDividerDecoration(context, true))
        rentInfoAdapter = RentInfoAdapter(R.layout.item_rent_info_layout, prListBeanList)
        recyclerView.adapter = rentInfoAdapter
        // A tap on the row body opens the editor for that row, while a tap on the right_menu view
        // deletes the row immediately without a prompt.
        rentInfoAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.content) {
                jumpToRentModify(position)
            }else if (view.id==R.id.right_menu){
                removePosition(position)
            }
        }
    }

    private fun removePosition(position: Int) {
        // The position must be inside the list; the full notify redraws every row so positions
        // shown after the removal match the list again.
        prListBeanList.removeAt(position)
        rentInfoAdapter.notifyDataSetChanged()
        isChange = true
    }

    private fun jumpToRentModify(position: Int) {
        // Opens the editor in modify mode (false) with the row index and the bean currently stored
        // at that index.
        BillRentAddModifyActivity.actionStart(this, false, position, prListBeanList[position])
    }

    private fun initView() {
        btn_next.onClick {
            // Add mode: passes true with no position and no bean, since there is no existing row
            // to edit.
            BillRentAddModifyActivity.actionStart(this@BillRentInfoActivity, true, null, null)
        }
    }

    /**
     * 添加、修改或删除费用项
     *
     */
    private fun addAdapterData(rentModifyBean: RentModifyBean) {
        val type = rentModifyBean.type
        val timeStart = rentModifyBean.timeStart
        val timeEnd = rentModifyBean.timeEnd
        val money = rentModifyBean.money
        val isDel = rentModifyBean.isDel
        val position = rentModifyBean.position
        val payType=rentModifyBean.payType
        val isAdd = rentModifyBean.isAdd
        // Deletion takes priority over isAdd, and position matters only for delete and modify.
        // With three items, an event with isAdd true appends a fourth at index 3, while isAdd
        // false with position 1 overwrites the fields of the second item.
        if (isDel) {
            //执行删除操作的
            removePosition(position)
        } else {
            if (isAdd) {
                val bean = RentResponse.PrListBean()
                bean.typeId = type.id
                bean.typeName = type.description
                bean.rentStart = timeStart
                bean.rentEnd = timeEnd
                bean.amount = money
                bean.hasPay = hasPay
                bean.subTypeId = 2
                bean.isAdd = true
                bean.payType=payType
                prListBeanList.add(bean)
            } else {
                // This is the same object already held in the list, so its fields change in place
                // and the assignment below stores that same object back.
                val bean = prListBeanList[position]
                bean.typeId = type.id
                bean.typeName = type.description
                bean.rentStart = timeStart
                bean.rentEnd = timeEnd
                bean.amount = money
                bean.hasPay = hasPay
                bean.subTypeId = 2
                bean.isAdd = true
                bean.payType=payType
                prListBeanList[position] = bean
            }
            // Notified for both add and modify; the delete branch notifies inside removePosition.
            rentInfoAdapter.notifyDataSetChanged()
        }
    }

    //直接的结束界面
    private fun finishThis() {
        // Calls the superclass directly to skip the confirmation logic in the overridden
        // onBackPressed.
        super.onBackPressed()
    }

    //通过Bus传回修改后的数据并结束界面
    private fun finishThisWithChange() {
        // Sends the hasPay value together with the current list before finishing, so a subscriber
        // to RentInfoBackToRentEvent receives the final state.
        Bus.send(RentInfoBackToRentEvent(RentInfoBean(hasPay, prListBeanList)))
        super.onBackPressed()
    }

    /**
     * Routes both the system back key and the title bar's back image through the discard check.
     */
    override fun onBackPressed() {
        giveUpChange()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any dialog that is still showing so it does not outlive the activity window.
        noticeGiveUpDialog?.dismiss()
        noticeSaveDialog?.dismiss()
        Bus.unregister(this)
    }

    companion object {
        /**
         * preList must be Serializable because it travels as an intent extra and initBundle reads
         * it back with getSerializableExtra as a list of PrListBean.
         */
        fun actionStart(context: Context, hasPay: Int, preList: Serializable) {
            context.startActivity<BillRentInfoActivity>("hasPay" to hasPay, "prList" to preList)
        }
    }
}
