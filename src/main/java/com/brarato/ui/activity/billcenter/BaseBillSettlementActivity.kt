/*
 * Base bill settlement screen: it inflates the receivable layout, builds a Form over its
 * RecyclerView, sets up the title bar and the next button, and shows a completion dialog.
 * Subclasses supply bundle reading, payment-info loading and submission. viewDidCreated runs these
 * in a fixed order (form, bundle, title bar, button, then getPaymentInfo), so mForm exists before
 * any subclass hook runs.
 */
package com.brarato.ui.activity.billcenter

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.form.helper.Form
import com.brarato.service.present.bill.BillSettlementPresenter
import com.brarato.service.view.bill.BillSettlementView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar
import kotlinx.android.synthetic.main.bill_receivable.*

abstract class BaseBillSettlementActivity : BaseMvpActivity<BillSettlementView, BillSettlementPresenter>(), BillSettlementView {

    private var mSubmitDialog: MaterialDialog? = null

    protected lateinit var mForm: Form

    override fun createPresenter(): BillSettlementPresenter {
        return BillSettlementPresenter(this, this, this)
    }

    override fun buildView(): Int = R.layout.bill_receivable

    override fun viewDidCreated() {
        mForm = Form(this, recyclerView as RecyclerView)
        initBundle()
        initTitleBar()
        initView()
        getPaymentInfo()
    }

    private fun initTitleBar() {
        (title_bar as TitleBar).setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {  onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initView() {
        btn_next.onClick { submit() }
    }

    override fun showSubmitSuccessDialog() {
        // Stops a second success dialog from stacking if success is reported again while the first
        // is still showing.
        if (mSubmitDialog?.isShowing == true) return
        // Confirming leaves the screen through onBackPressed, the same path as the title bar's
        // back arrow.
        mSubmitDialog = MaterialDialog.Builder(this)
                .content("支付完成")
                .positiveText("确定")
                .onPositive { _, _ ->  onBackPressed() }
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps an open dialog from outliving the activity window.
        mSubmitDialog?.dismiss()
        mForm.onDestroy()
    }

    abstract fun getPaymentInfo()

    abstract fun submit()

    abstract fun initBundle()

}
