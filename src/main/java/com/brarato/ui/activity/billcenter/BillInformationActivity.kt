/*
 * Shows one bill, found by the Int extra paymentId, through BillInformationPresenter. The
 * BillInformationView methods here are how the presenter's results reach the form, the bottom bar
 * and the next and remind buttons. The PaymentInfoResponse it delivers is kept in paymentInfo, and
 * only the call and next actions read it. The call action goes through the permissions dispatcher,
 * which runs showCallPhone once CALL_PHONE is granted. The dispatcher's other outcomes are the
 * rationale dialog and the denied and never-ask toasts.
 */
package com.brarato.ui.activity.billcenter

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import com.brarato.R
import com.brarato.app.enumpackage.NoticeTypeEnum
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setVisible
import com.brarato.form.helper.Form
import com.brarato.service.entity.response.PaymentInfoResponse
import com.brarato.service.entity.response.PaymentZipResponse
import com.brarato.service.present.bill.BillInformationPresenter
import com.brarato.service.view.bill.BillInformationView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.form.create.bill.CreateBillInfoForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import kotlinx.android.synthetic.main.activity_bill_information_layout.*
import org.jetbrains.anko.startActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * 账单详情: the bill, its records and pays; call the tenant, send a rent reminder, and go on to
 * receive (BillReceivablesActivity) or refund (BillRefundActivity).
 */
@RuntimePermissions
class BillInformationActivity : BaseMvpActivity<BillInformationView, BillInformationPresenter>(), BillInformationView {

    companion object {
        /**
         * Puts paymentId in the extras under the key that viewDidCreated reads.
         */
        fun actionStart(context: Context, paymentId: Int) = context.startActivity<BillInformationActivity>("paymentId" to paymentId)
    }

    private lateinit var mForm: Form
    /**
     * Also stays -1 when the extra is absent, and is then passed on as is to getBillInfo and
     * sendMessage.
     */
    private var paymentId: Int = -1
    private var paymentInfo: PaymentInfoResponse? = null

    override fun buildView(): Int = R.layout.activity_bill_information_layout

    override fun createPresenter(): BillInformationPresenter = BillInformationPresenter(this, this, this)

    override fun viewDidCreated() {
        paymentId = intent.getIntExtra("paymentId", -1)
        mForm = Form(this, recyclerView)
        title_bar.setTitle(getString(R.string.title_bill_information))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .addAction(object : TitleBar.TextAction(getString(R.string.bill_call_tenant)) {
                    override fun performAction(view: View) {
                        // Goes through the dispatcher, so showCallPhone runs only once CALL_PHONE
                        // is held.
                        BillInformationActivityPermissionsDispatcher.showCallPhoneWithPermissionCheck(this@BillInformationActivity)
                    }
                })
        title_bar.setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        springView.apply {
            header = DefaultHeader(context)
            setListener(object : SpringView.OnFreshListener {
                // A pull reloads the whole bill. The presenter takes the id as a Long.
                override fun onRefresh() = mPresenter.getBillInfo(paymentId.toLong())
                // The bill has no paging, so a load-more pull just ends the spinner.
                override fun onLoadmore() = onFinishFreshAndLoad()
            })
        }
        btn_remind_rent.onClick {
            // Asks the presenter to send a BILL_COLLECT notice for this payment.
            mPresenter.sendMessage(paymentId, NoticeTypeEnum.BILL_COLLECT.typeId, 1)
        }
        btn_next.onClick {
            // Until the bill info has arrived, a tap does nothing.
            val info = paymentInfo ?: return@onClick
            when (info.paymentType) {
                // Payment types 4, 7 and 11 open the refund screen with the type and contract id.
                // Every other type opens the receive screen with this paymentId.
                4, 7, 11 -> BillRefundActivity.actionStart(this, info.paymentType, info.contractId)
                else -> BillReceivablesActivity.actionStart(this, paymentId)
            }
        }
    }

    /**
     * Loaded on each return, so a payment received or a refund made shows at once.
     */
    override fun onResume() {
        super.onResume()
        // Also makes the first load, since viewDidCreated starts no request.
        mPresenter.getBillInfo(paymentId.toLong())
    }

    override fun showBillInfoData(serviceCharge: PaymentInfoResponse) {
        // Only stored here. The call and next actions read it later.
        paymentInfo = serviceCharge
    }

    /**
     * Ends the SpringView's refresh or load-more spinner, whichever is running.
     */
    override fun onFinishFreshAndLoad() = springView.onFinishFreshAndLoad()

    override fun setVisibleBottom(b: Boolean) = ll_bottom.setVisible(b)

    override fun createForm(response: PaymentZipResponse) = CreateBillInfoForm.create(mForm, response)

    override fun setVisibleNextBtn(b: Boolean) = btn_next.setVisible(b)

    override fun setTextNextBtnOut() = btn_next.setText(R.string.bill_next_out)

    override fun setTextNextBtnIn() = btn_next.setText(R.string.bill_next_in)

    override fun setVisibleRemindRent(b: Boolean) = btn_remind_rent.setVisible(b)

    /**
     * After a reminder the button is disabled. setTextRemindUnRent enables it again.
     */
    override fun setTextRemindRented() {
        btn_remind_rent.setText(R.string.bill_remind_rented)
        btn_remind_rent.isEnabled = false
    }

    override fun setTextRemindUnRent() {
        btn_remind_rent.setText(R.string.bill_remind_rent)
        btn_remind_rent.isEnabled = true
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    fun showRationaleForCallPhone(request: PermissionRequest) {
        // Allow continues the pending permission request and Deny cancels it.
        AlertDialog.Builder(context)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow) { _, _ -> request.proceed() }
                .setNegativeButton(R.string.button_deny) { _, _ -> request.cancel() }
                .show()
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun showCallPhone() {
        // Null while the bill is not yet loaded. TextUtils.isEmpty treats null like an empty
        // number, so both cases end in the toast.
        val mobilePhone = paymentInfo?.mobilePhone
        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null))
            return
        }
        // ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE is
        // required.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$mobilePhone")))
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    fun showDeniedForCallPhone() = ToastUtils.showShort(context, R.string.permission_call_phone_denied)

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    fun showNeverAskForCallPhone() = ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The dispatcher acts only on its own request code. It then calls showCallPhone or one of
        // the two denial messages.
        BillInformationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
    }
}
