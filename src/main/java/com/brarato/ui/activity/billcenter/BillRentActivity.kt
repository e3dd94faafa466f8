/*
 * Android screen for ending a rental contract (退租): it reads a contract id, asks the presenter for
 * rent data with today as the end date, and the presenter calls back to build the form and fill
 * the income and payout item lists. Bus events can re-query with another end date, open either
 * list in BillRentInfoActivity, or hand back an edited list, which replaces the matching list and
 * recomputes the totals. The confirm button opens a dialog; confirming validates the form and
 * merges the form values, the last response, the contract id and both lists into one map for
 * presenter.stopRent.
 */
package com.brarato.ui.activity.billcenter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Html
import android.view.View

import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.form.helper.Form
import com.brarato.form.model.TextCharSequenceElement
import com.brarato.form.model.TextPickerElement
import com.brarato.service.entity.bean.RentInfoBean
import com.brarato.service.entity.event.RentInfoBackToRentEvent
import com.brarato.service.entity.event.RentInfoGetEvent
import com.brarato.service.entity.event.RentInfoToPreListInEvent
import com.brarato.service.entity.event.RentInfoToPreListOutEvent
import com.brarato.service.entity.response.RentResponse
import com.brarato.service.entity.response.RentResponse.PrListBean
import com.brarato.service.present.bill.BillRentPresenter
import com.brarato.service.view.bill.BillRentView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.form.create.bill.CreateBillRentForm
import com.brarato.ui.widget.NoticeDialog
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.JsonUtils
import com.brarato.utils.NumberUtils
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.bill_receivable.*

import org.jetbrains.anko.startActivity

/*
* 退租
* */
class BillRentActivity : BaseMvpActivity<BillRentView, BillRentPresenter>(), BillRentView {
    /**
     * Order matters: mForm must exist and contractId must be read before getData, since the
     * presenter's callbacks write into the form and the request uses the id.
     */
    override fun viewDidCreated() {
        mForm = Form(this, recyclerView)
        initBundle()
        initTitleBar()
        initView()
        getData()
        initObservable()
    }

    private fun initObservable() {
        // Each subscription is tied to this activity by registerInBus, so Bus.unregister in
        // onDestroy releases all four.
        Bus.observe<RentInfoGetEvent>().subscribe { mPresenter.getRentInfo(contractId, it.rentEnd) }.registerInBus(this)
        // Type 1 opens the income list and 2 the payout list, the same numbers notifyData reads
        // from hasPay.
        Bus.observe<RentInfoToPreListInEvent>().subscribe { BillRentInfoActivity.actionStart(this@BillRentActivity, 1, prListInBeans) }.registerInBus(this)
        Bus.observe<RentInfoToPreListOutEvent>().subscribe { BillRentInfoActivity.actionStart(this@BillRentActivity, 2, prListOutBeans) }.registerInBus(this)
        Bus.observe<RentInfoBackToRentEvent>().subscribe { notifyData(it.rentInfoBean) }.registerInBus(this)
    }

    override fun createPresenter(): BillRentPresenter = BillRentPresenter(this, this, this)

    override fun buildView(): Int = R.layout.bill_receivable

    private lateinit var mForm: Form
    /**
     * Stays 0 until initBundle, and becomes -1 if the intent has no "contractId" extra.
     */
    private var contractId: Int = 0
    private var mRentResponse: RentResponse? = null
    private var noticeDialog: NoticeDialog? = null
    /**
     * Cleared and refilled in place, never reassigned, by the presenter callbacks and notifyData.
     */
    private val prListInBeans = ArrayList<PrListBean>()
    private val prListOutBeans = ArrayList<PrListBean>()

    private fun initBundle() {
        contractId = intent.getIntExtra("contractId", -1)
    }

    private fun initTitleBar() {
        title_bar.setTitle(getString(R.string.title_rent))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { v -> onBackPressed() })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initView() {
        btn_next.onClick {
            showDialogConfirm()
        }
    }

    private fun getData() {
        // Today's date as yyyy-MM-dd is the default rent end date; a RentInfoGetEvent can query
        // again with another one.
        val day = DateConvertUtils.timeStampToDate(System.currentTimeMillis(), "yyyy-MM-dd")
        mPresenter.getRentInfo(contractId, day)
    }

    override fun createFormBillRent(response: RentResponse, amountIn: Double, amountOut: Double) {
        CreateBillRentForm.create(mForm, response, amountIn, amountOut)
    }

    override fun returnInitData(response: RentResponse) {
        this.mRentResponse = response
    }

    override fun setPreListIn(beans: ArrayList<PrListBean>) {
        prListInBeans.clear()
        prListInBeans.addAll(beans)
    }

    override fun setPreListOut(beans: ArrayList<PrListBean>) {
        prListOutBeans.clear()
        prListOutBeans.addAll(beans)
    }

    private fun showDialogConfirm() {
        // Kept in a field so onDestroy can dismiss it; only the second button goes on to gotoRent.
        noticeDialog = NoticeDialog.Builder(this)
                .setTitle("退租提醒")
                .setSubTitle("合同有未处理账单, 退租后, 未处理\n账单将被设为减免")
                .setFirstText("取消")
                .setSecondText("确定")
                .setTitleColor(R.color.black)
                .setSubTitleColor(R.color.darkGrayColor)
                .setSecondColor(R.color.themeColor)
                .setContentView(R.layout.dialog_default)
                .setOnFirstButtonClickListener { view, dialog -> dialog.dismiss() }
                .setOnSecondButtonClickListener { view, dialog ->
                    gotoRent()
                    dialog.dismiss()
                }.show()
    }

    // 退租
    private fun gotoRent() {
        // A non-empty result is a list of messages; only the first is shown and nothing is
        // submitted.
        val isValidForm = mForm.isValidForm
        if (isValidForm != null && isValidForm.isNotEmpty()) {
            ToastUtils.showShort(context, isValidForm[0])
            return
        }
        mForm.getValue(false)
                .subscribe(Consumer { stringObjectMap ->
                    val map = JsonUtils.objectToMap(mRentResponse)
                    stringObjectMap.putAll(map)
                    stringObjectMap["contractId"] = contractId
                    // Payout items go first, then income items.
                    val prList = ArrayList<PrListBean>()
                    prList.addAll(prListOutBeans)
                    prList.addAll(prListInBeans)
                    // The timestamps are cleared on the list entries themselves, so the beans held
                    // in prListInBeans and prListOutBeans lose them too.
                    for (bean in prList) {
                        bean.apply {
                            createTime= null
                            updateTime= null
                            finishTime= null
                        }
                    }
                    stringObjectMap["prList"] = prList

                    submit(stringObjectMap)
                })
    }

    private fun submit(values: Map<String, Any>) {
        mPresenter.stopRent(values)
    }

    /**
     * Dismissing the dialog here keeps it from outliving the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        noticeDialog?.dismiss()
        mForm.onDestroy()
        Bus.unregister(this)
    }

    private fun notifyData(bean: RentInfoBean) {
        // These tags come from the form built by CreateBillRentForm; if any is missing the form is
        // not built yet, so the data is loaded again instead.
        val elementIN = mForm.getElementByTag("IN_TOTAL") as TextPickerElement<String>?
        val elementOUT = mForm.getElementByTag("OUT_TOTAL") as TextPickerElement<String>?
        val elementTOTAL = mForm.getElementByTag("total_amount") as TextCharSequenceElement?
        if (elementIN == null || elementOUT == null || elementTOTAL == null) {
            getData()
            return
        }
        // An event with no list changes nothing.
        val listBeans = bean.prListBeans ?: return
        var amount = 0.0
        // hasPay 1 replaces the income list and writes its sum with a "+" prefix, 2 does the same
        // for payouts with "-"; any other value changes no list but still recomputes the total.
        when (bean.hasPay) {
            1 -> {
                prListInBeans.clear()
                for (bean1 in listBeans) {
                    prListInBeans.add(bean1)
                    amount = amount.plus(bean1.amount)
                }
                elementIN.value = "+" + NumberUtils.formatNum(amount)
            }
            2 -> {
                prListOutBeans.clear()
                for (bean1 in listBeans) {
                    prListOutBeans.add(bean1)
                    amount = amount.plus(bean1.amount)
                }
                elementOUT.value = "-" + NumberUtils.formatNum(amount)
            }
        }
        // substring(1) strips the sign prefix: "+300" and "-120" give 300 and 120, so the total is
        // 180 labelled 收款; a total of zero or less is labelled 付款.
        val totalIn = if (null != elementIN.value) NumberUtils.parse(elementIN.value!!.substring(1)).toDouble() else 0.0
        val totalOut = if (null != elementOUT.value) NumberUtils.parse(elementOUT.value!!.substring(1)).toDouble() else 0.0
        elementTOTAL.value = Html.fromHtml(NumberUtils.formatNum(totalIn - totalOut) + "<font color='#FF4B5E'><small>" + "  *该笔为" + (if (totalIn - totalOut > 0) "收款" else "付款") + "总额" + "</small></font>")
    }

    companion object {

        fun actionStart(context: Context, contractId: Int) {
            // The id travels as the "contractId" extra that initBundle reads.
            context.startActivity<BillRentActivity>("contractId" to contractId)
        }
    }
}
