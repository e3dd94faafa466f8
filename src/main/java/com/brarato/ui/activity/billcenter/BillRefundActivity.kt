/*
 * Handles a refund for one contract, with paymentType choosing the title, the presenter call that
 * loads refund data, and the submit call. Ids from BillRefundDelItemIdEvent on the bus are
 * collected into delIdList from viewDidCreated until onDestroy unregisters. On submit, the form is
 * validated and the loaded response is required. Nonzero "_dispose" items become "prList", the
 * "total_amount" and "_dispose" keys are stripped, and contract and payment fields from the
 * response are added before sending.
 */
package com.brarato.ui.activity.billcenter

import android.content.Context
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.brarato.R
import com.brarato.service.entity.event.BillRefundDelItemIdEvent
import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.service.entity.response.PaymentRefundResponse
import com.brarato.service.present.bill.BillSettlementPresenter
import com.brarato.ui.form.CostSettlementElement
import com.brarato.ui.form.create.bill.CreateBillRefundForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils
import org.jetbrains.anko.startActivity

class BillRefundActivity : BaseBillSettlementActivity() {
    private var mContractId: Int = 0
    private var mPaymentType: Int = 0
    /**
     * Set only in createFormRefund; while it is null, submit returns without doing anything.
     */
    private var mResponse: PaymentRefundResponse? = null
    /**
     * Ids accumulate for the life of the activity, duplicates included, and are sent as
     * "delPrmIdList".
     */
    private val delIdList = ArrayList<Long>()

    companion object {
        fun actionStart(context: Context, paymentType: Int, contractId: Int) = context.startActivity<BillRefundActivity>("paymentType" to paymentType, "contractId" to contractId)
    }

    override fun initBundle() {
        mContractId = intent.getIntExtra("contractId", -1)
        mPaymentType = intent.getIntExtra("paymentType", -1)
    }

    override fun viewDidCreated() {
        super.viewDidCreated()
        initObserve()
    }

    private fun initObserve() {
        // registerInBus ties the subscription to this activity so that Bus.unregister in onDestroy
        // can end it.
        Bus.observe<BillRefundDelItemIdEvent>()
                .subscribe { t -> delIdList.add(t.id) }
                .registerInBus(this)
    }

    override fun showTitleName(hasPay: Int) {
        // hasPay is ignored here; any type other than 4, 7 or 11 gets the fallback title.
        findViewById<TitleBar>(R.id.title_bar).setTitle(when (mPaymentType) {
            4, 7 -> {
                "退款"
            }
            11 -> {
                "退定"
            }
            else -> {
                "未知"
            }
        })
    }

    override fun getPaymentInfo() {
        // For other types nothing is loaded, so mResponse stays null and submit never sends.
        when (mPaymentType) {
            4, 7 -> mPresenter.getPaymentRefundInfo(mContractId.toLong())
            11 -> mPresenter.getPaymentRefundDepositInfo(mContractId.toLong())
        }
    }

    override fun createFormRefund(response: PaymentRefundResponse) {
        mResponse = response
        CreateBillRefundForm.getInstance().create(mForm, response, mPaymentType)
    }

    override fun createFormReceivable(response: PaymentInfoResponse) {}

    override fun submit() {
        val errorInfo = mForm.isValidForm()
        if (errorInfo.isNotEmpty()) {
            ToastUtils.showLong(this, errorInfo[0])
            return
        }
        if (mResponse == null) return
        mForm.getValue(true)
                .subscribe { value: MutableMap<String, Any> ->
                    val disposeList = ArrayList<CostSettlementElement.Item>()
                    value.keys.forEach {
                        if (it.endsWith("_dispose")) {
                            val item = value[it] as CostSettlementElement.Item
                            // An item whose amount is exactly 0.0 is dropped. An item with
                            // localTypeId 2 has its id changed to 0 in place before it is added.
                            if (item.amount != 0.0) {
                                if (item.localTypeId == 2) item.id = 0L
                                disposeList.add(item)
                            }
                        }
                    }

                    if (value.containsKey("total_amount")) {
                        value.remove("total_amount")
                    }

                    // Keys are removed through the iterator, because removing them while iterating
                    // with forEach would throw ConcurrentModificationException. The removal runs
                    // after the first loop, which still needs those entries.
                    val iterator = value.keys.iterator()
                    while (iterator.hasNext()) {
                        if (iterator.next().endsWith("_dispose")) iterator.remove()
                    }

                    value["prList"] = disposeList
                    value["delPrmIdList"] = delIdList
                    // The !! relies on the null check made before getValue.
                    value["contractId"] = mResponse!!.contractId
                    value["paymentId"] = mResponse!!.paymentId
                    value["rentConType"] = mResponse!!.rentConType
                    value["ifNowPay"] = 1
                    submit(value)
                }
    }

    private fun submit(values: Map<String, Any>) {
        // Types other than 4, 7 and 11 send nothing.
        when (mPaymentType) {
            4, 7 -> {
                (mPresenter as BillSettlementPresenter).submitRefund(values)
            }
            11 -> {
                (mPresenter as BillSettlementPresenter).submitRefundDepositReceived(values)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Bus.unregister(this)
        CreateBillRefundForm.getInstance().onDestroy()
    }

}
