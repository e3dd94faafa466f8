/*
 * Shows a paged list of notices of one type, taken from the intent's actionType extra. The type id
 * goes into each content request. A side menu narrows results by rent date window: it writes
 * rentStart/rentEnd into the shared requestMap, then refreshes and re-marks the chosen entry.
 * Clicking an item branches on the type id to open a bill, a booking, a move-out/renewal choice or
 * an ignore-reminder dialog. The dialogs are kept in fields so a second tap does not stack another
 * copy, and they are dismissed in onDestroy.
 */
package com.brarato.ui.activity.billcenter

import android.support.v7.app.AlertDialog
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarato.R
import com.brarato.app.enumpackage.NoticeTypeEnum
import com.brarato.service.api.ContentService
import com.brarato.service.api.ContractService
import com.brarato.service.api.NoticeService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.bean.SlideTypeBean
import com.brarato.service.entity.response.ContractInfoResponse
import com.brarato.service.entity.response.ContractInfoZipPersonResponse
import com.brarato.service.entity.response.ContractPersonResponse
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.entity.response.NoticeResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.activity.contract.BookInfoActivity
import com.brarato.ui.activity.contract.RenewalContractActivity
import com.brarato.ui.adapter.NoticeAdapter
import com.brarato.ui.adapter.SlideAdapter
import com.brarato.ui.base.BaseSelectListActivity
import com.brarato.ui.widget.NoticeDialog
import com.brarato.utils.DateConvertUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.startActivity

/**
 * 账单中心 -> 通知
 */
class BillNoticeActivity : BaseSelectListActivity<NoticeResponse, NoticeResponse.DataBean>() {
    /**
     * 24*60*60*1000 = 86,400,000 is computed as an Int, which it fits, then widened to Long for
     * timestamp arithmetic.
     */
    private val ONEDAY_BY_MILLISECONDS = (24 * 60 * 60 * 1000).toLong()

    private lateinit var noticeType: NoticeTypeEnum

    /**
     * Both the adapter and its list are created in getSlideAdapter and must exist before a
     * side-menu click reaches notifySlideList.
     */
    private lateinit var slideAdapter: SlideAdapter

    private lateinit var slideList//侧滑菜单集合
            : MutableList<SlideTypeBean>

    /**
     * 避免多次弹窗
     */
    private var soonMoveOutDialog: NoticeDialog? = null

    /**
     * Guarded the same way as soonMoveOutDialog, for the ignore-reminder dialog.
     */
    private var moveInDialog: NoticeDialog? = null

    override fun viewDidCreated() {
        // Assigned before super.viewDidCreated() so base setup reaching initTitleBar or
        // getContentObservable finds noticeType set. A missing extra makes the cast throw.
        noticeType = intent.getSerializableExtra("actionType") as NoticeTypeEnum
        super.viewDidCreated()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTitle(noticeType.typeName).setLeftImageResource(R.drawable.back_icon).setLeftClickListener(View.OnClickListener { onBackPressed() })
    }

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<NoticeResponse> {
        // The base class supplies the paging map; the type id is added on every request, so each
        // page stays within this notice type.
        map["actionType"] = noticeType.typeId
        return BaseHttpMethod.getInstance().create(ContentService::class.java).getNoticeContentData(map)
    }

    /**
     * Null or empty data both yield a fresh empty list, so callers never see null.
     */
    override fun getObservableResponseList(noticeResponse: NoticeResponse): MutableList<NoticeResponse.DataBean> = if (noticeResponse.data.isNullOrEmpty()) mutableListOf() else noticeResponse.data!!

    override fun getContentAdapter(): BaseQuickAdapter<*, *> = NoticeAdapter(R.layout.item_notice_layout, dataList)

    override fun getSlideAdapter(): BaseQuickAdapter<*, *> {
        //侧滑菜单数据
        slideList = ArrayList()
        // Only the first entry starts selected. Entry order must match the positions handled in
        // onSlideItemClickListener.
        slideList.add(SlideTypeBean("全部", true))
        slideList.add(SlideTypeBean("逾期"))
        slideList.add(SlideTypeBean("今天"))
        slideList.add(SlideTypeBean("1-3天"))
        slideList.add(SlideTypeBean("4-10天"))
        slideList.add(SlideTypeBean("11-20天"))
        slideAdapter = SlideAdapter(R.layout.item_slide_layout, slideList)
        return slideAdapter
    }

    override fun onSlideItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Each case sets a date window relative to now. For example, if today is day D, position 3
        // sets rentStart to D+1 and rentEnd to D+3. Position 0 removes both bounds.
        when (position) {
            0 -> {
                requestMap.remove("rentStart")
                requestMap.remove("rentEnd")
            }
            1 -> {
                // Overdue has no lower bound, only an upper bound of yesterday.
                requestMap.remove("rentStart")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() - ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
            }
            2 -> {
                // Start and end are the same date, so only today matches.
                requestMap["rentStart"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "yyyy-MM-dd")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "yyyy-MM-dd")
            }
            3 -> {
                requestMap["rentStart"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + 3 * ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
            }
            4 -> {
                requestMap["rentStart"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + 4 * ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + 10 * ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
            }
            5 -> {
                requestMap["rentStart"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + 11 * ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
                requestMap["rentEnd"] = DateConvertUtils.timeStampToDate(System.currentTimeMillis() + 20 * ONEDAY_BY_MILLISECONDS, "yyyy-MM-dd")
            }
            else -> {
            }
        }
        // Refreshing after changing requestMap makes the new window take effect. A position with
        // no case still refreshes with the current filters.
        onRefresh()
        notifySlideList(position)
    }

    private fun notifySlideList(position: Int) {
        // Marks only the clicked entry as chosen and clears all others.
        for (i in 0..slideList.size - 1) {
            slideList[i].isChoice = position == i
        }
        slideAdapter.notifyDataSetChanged()
    }

    override fun onItemClickListener(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Type ids 2 and 4 both open the bill by paymentId, 3 offers move-out or renewal by
        // contractId, 1 offers ignoring the notice and 5 opens the booking by id. Any other id
        // does nothing.
        when (noticeType.typeId) {
        //添加租约
            1 -> {
                val id = dataList[position].id
                showDialogMoveIn(id)
            }
        //缴租
            2 -> {
                val paymentId = dataList[position].paymentId
                BillInformationActivity.actionStart(this, paymentId)
            }
        //即将退租
            3 -> {
                val contractId = dataList[position].contractId
                showSoonMoveOutOptionDialog(contractId)
            }
        //即将过期
            4 -> {
                val payId = dataList[position].paymentId
                BillInformationActivity.actionStart(this, payId)
            }
        //添加租约
            5 -> startActivity<BookInfoActivity>("id" to dataList[position].id)
        }
    }

    /**
     * 即将退租弹窗
     * @param contractId
     */
    private fun showSoonMoveOutOptionDialog(contractId: Int) {
        // Returns while a previous copy is still showing. Otherwise a new dialog replaces the
        // stored one.
        if (soonMoveOutDialog != null && soonMoveOutDialog!!.isShowing) {
            return
        }
        soonMoveOutDialog = NoticeDialog.Builder(context)
                .setTitle("请选择操作类型")
                .setFirstText("退租")
                .setSecondText("续租")
                .setOnFirstButtonClickListener(object : NoticeDialog.OnClickFirstListener {
                    override fun onClick(view: View, dialog: AlertDialog) {
                        BillRentActivity.actionStart(this@BillNoticeActivity, contractId)
                        dialog.dismiss()
                    }
                })
                .setOnSecondButtonClickListener(object : NoticeDialog.OnClickSecondListener {
                    override fun onClick(view: View, dialog: AlertDialog) {
                        // Renewal first loads contract and tenant data, then opens the renewal
                        // screen from the callback.
                        getContractAndPersonInfo(contractId)
                        dialog.dismiss()
                    }
                })
                .show()
    }

    /**
     * 获取合同租客数据
     * @param contractId
     */
    private fun getContractAndPersonInfo(contractId: Int) {
        val contractService = BaseHttpMethod.getInstance().create(ContractService::class.java)
        // zip waits for both requests and emits one combined response. If either fails, no
        // combined item is emitted and the renewal screen is not opened.
        Observable.zip(contractService.contractInfo(contractId),
                contractService.contractPerson(contractId),
                BiFunction<ContractInfoResponse, ContractPersonResponse, ContractInfoZipPersonResponse> { contractInfoResponse, contractPersonResponse -> ContractInfoZipPersonResponse(contractInfoResponse, contractPersonResponse) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(this, Consumer { contractInfoZipPersonResponse -> startActivity<RenewalContractActivity>("contractInfoZipPersonResponse" to contractInfoZipPersonResponse) }))
    }


    /**
     * 添加租约提醒弹窗
     * @param id
     */
    private fun showDialogMoveIn(id: Int) {
        // Users without this permission string get no dialog, so tapping the item does nothing.
        if(UserManager.getInstance().hasPermission("NOTICEI_D")){
            if (moveInDialog != null && moveInDialog!!.isShowing) {
                return
            }
            moveInDialog = NoticeDialog.Builder(context)
                    .setTitle("忽略提醒")
                    .setSubTitle("是否忽略此提醒?")
                    .setFirstText("保留")
                    .setSecondText("忽略")
                    .setSecondColor(R.color.themeColor)
                    .setOnFirstButtonClickListener(object : NoticeDialog.OnClickFirstListener {
                        override fun onClick(view: View, dialog: AlertDialog) {
                            dialog.dismiss()
                        }

                    })
                    .setOnSecondButtonClickListener(object : NoticeDialog.OnClickSecondListener {
                        override fun onClick(view: View, dialog: AlertDialog) {
                            // Deletion runs before dismissal; the list refreshes only after the
                            // server call succeeds.
                            deleteNotice(id)
                            dialog.dismiss()
                        }
                    })
                    .show()
        }
    }

    /**
     * 删除提醒
     * @param id
     */
    private fun deleteNotice(id: Int) {
        // The notice id is widened to Long for the service call.
        BaseHttpMethod.getInstance().create(NoticeService::class.java)
                .deleteNotice(id.toLong())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context, Consumer<EmptyResponse> { onRefresh() }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses any stored dialogs so none stays attached to a destroyed activity.
        if (soonMoveOutDialog != null) {
            soonMoveOutDialog!!.dismiss()
        }

        if(moveInDialog != null){
            moveInDialog!!.dismiss()
        }
    }
}
