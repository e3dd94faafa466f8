/*
 * Builds and submits a receivables form for one payment, identified by the id that actionStart
 * puts in the intent. getPaymentInfo asks the presenter for that payment, and createFormReceivable
 * fills mForm from the response through a shared form builder. On submit, the form is validated,
 * and every "_dispose" value is gathered into "prList". If any gathered item has operType 3 and
 * the "disposeTitle" element is not hidden, a date dialog must be answered before the values reach
 * the presenter; otherwise they are sent at once. onDestroy releases the builder's state and
 * dismisses the dialog.
 */
package com.brarato.ui.activity.billcenter

import android.content.Context
import android.support.v4.content.ContextCompat
import com.bigkoo.pickerview.TimePickerView
import com.brarato.R
import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.service.entity.response.PaymentRefundResponse
import com.brarato.service.present.bill.BillSettlementPresenter
import com.brarato.ui.form.ReceiveElement
import com.brarato.ui.form.TextThreeElement
import com.brarato.ui.form.create.bill.CreateBillReceivablesForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.DateConvertUtils
import com.brarato.utils.ToastUtils
import java.util.Calendar
import org.jetbrains.anko.startActivity

class BillReceivablesActivity : BaseBillSettlementActivity() {
    private var paymentId: Int = 0
    private var timePicker: TimePickerView? = null

    companion object {
        /**
         * The extra key must match the "paymentId" key read in initBundle.
         */
        fun actionStart(context: Context, paymentId: Int) = context.startActivity<BillReceivablesActivity>("paymentId" to paymentId)
    }

    override fun initBundle() {
        // Without the extra this is -1, and getPaymentInfo then requests payment -1L.
        paymentId = intent.getIntExtra("paymentId", -1)
    }

    override fun showTitleName(hasPay: Int) {
        // Only hasPay == 1 selects the collect title; any other value selects the pay title.
        findViewById<TitleBar>(R.id.title_bar).setTitle(if (hasPay == 1) {
            getString(R.string.title_receivable_collect)
        } else {
            getString(R.string.title_receivable_pay)
        })
    }

    override fun getPaymentInfo() {
        mPresenter.getPaymentInfo(paymentId.toLong())
    }

    override fun createFormRefund(response: PaymentRefundResponse) {}

    override fun createFormReceivable(response: PaymentInfoResponse) {
        CreateBillReceivablesForm.getInstance().create(mForm, response)
    }

    override fun submit() {
        // isValidForm returns all messages, but only the first is shown, and nothing is submitted.
        val errorInfo = mForm.isValidForm()
        if (errorInfo.isNotEmpty()) {
            ToastUtils.showLong(this, errorInfo[0])
            return
        }
        // The emitted map is changed in place; the "_dispose" entries stay in it beside prList.
        mForm.getValue(true)
                .subscribe { value: MutableMap<String, Any> ->
                    value["paymentId"] = paymentId
                    val disposeList = ArrayList<ReceiveElement.Item>()
                    var hasDelete = false
                    // Each key ending in "_dispose" must hold a ReceiveElement.Item, or the cast
                    // throws.
                    value.keys.forEach {
                        if (it.endsWith("_dispose")) {
                            val item = value[it] as ReceiveElement.Item
                            disposeList.add(item)
                            if (item.operType == 3) {
                                hasDelete = true
                            }
                        }
                    }
                    // A hidden disposeTitle cancels the date prompt even when an operType-3 item
                    // exists. If the element is absent, hasDelete is left as computed.
                    val disposeTitle = mForm.getElementByTag("disposeTitle") as TextThreeElement?
                    if (disposeTitle != null && disposeTitle.isHidden) {
                        hasDelete = false
                    }
                    value["prList"] = disposeList
                    submit(hasDelete, value)
                }
    }

    /**
     * For example, hasDelete true opens the picker, and submission then happens only from its
     * select callback.
     */
    private fun submit(needSelectReminderDate: Boolean, values: MutableMap<String, Any>) {
        if (needSelectReminderDate) {
            showNoticeTimePicker(values)
            return
        }
        submit(values)
    }

    private fun showNoticeTimePicker(values: MutableMap<String, Any>) {
        // The guard stops a second tap on submit from opening another dialog over the visible one.
        if (timePicker != null && (timePicker as TimePickerView).isShowing) return
        // On select, the date is formatted as yyyy-MM-dd, stored under "date", and the values are
        // submitted. Dismissing without selecting sends nothing.
        timePicker = TimePickerView.Builder(this, TimePickerView.OnTimeSelectListener { date, _ ->
            val momentDate = DateConvertUtils.dateToString(date, "yyyy-MM-dd")
            values["date"] = momentDate
            submit(values)
        }).run {
            this.isCyclic(false)
            this.isDialog(true)
            // Only the year, month and day columns are enabled.
            this.setType(booleanArrayOf(true, true, true, false, false, false))
            // The selectable range starts at the current moment.
            this.setRangDate(Calendar.getInstance(), null)
            this.setTitleText("选择下期提醒日期")
            this.setCancelColor(ContextCompat.getColor(this@BillReceivablesActivity,R.color.themeColor))
            this.setSubmitColor(ContextCompat.getColor(this@BillReceivablesActivity, R.color.themeColor))
            this.setDividerColor(ContextCompat.getColor(this@BillReceivablesActivity, R.color.diverColor))
            this.setCancelText("取消")
            this.setSubmitText("确定")
            this
        }.build()
        // The picker opens preset to today.
        timePicker!!.setDate(Calendar.getInstance())
        timePicker!!.show()
    }

    /**
     * mPresenter must be a BillSettlementPresenter, or this cast throws.
     */
    private fun submit(values: Map<String, Any>) {
        (mPresenter as BillSettlementPresenter).submitReceivable(values)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The form builder is a shared instance, so its state is released here.
        CreateBillReceivablesForm.getInstance().onDestroy()
        timePicker?.dismiss()
    }

}
