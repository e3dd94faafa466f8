/*
 * Apartment details screen built on the MVP base. On creation it binds an empty form to the
 * RecyclerView, sets up the title bar with a save action and asks the presenter for the company
 * info. The presenter answers through createForm, which fills the form via CreateAptForm. Tapping
 * save hands that same form to the presenter's submitAptInfo.
 */
package com.brarato.ui.activity.usercenter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.present.usercenter.MineAptPresent
import com.brarato.service.view.usercenter.MineAptView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.form.create.usercenter.CreateAptForm
import com.brarato.ui.widget.TitleBar
import org.jetbrains.anko.startActivity

class MineAptActivity : BaseMvpActivity<MineAptView, MineAptPresent>(), MineAptView {
    private lateinit var form: Form

    private var materialDialog: MaterialDialog? = null

    override fun buildView(): Int {
        return R.layout.form_layout
    }

    override fun createPresenter(): MineAptPresent {
        return MineAptPresent(this, this, this)
    }

    override fun viewDidCreated() {
        // The form must exist before getCompanyInfo runs, because the presenter's createForm
        // callback writes into it.
        form = Form(context, findViewById<RecyclerView>(R.id.recyclerView))
        initTitleBar()
        getCompanyInfo()
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar)
                .setTitle(getString(R.string.title_apt))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        // Save passes the form in whatever state the user left it; reading and checking its values
        // is up to the presenter.
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.TextAction("保存") {
            override fun performAction(view: View) {
                submitAptInfo()
            }
        })
    }

    private fun getCompanyInfo() {
        mPresenter.getCompanyInfo()
    }

    private fun submitAptInfo() {
        mPresenter.submitAptInfo(form)
    }

    override fun createForm(companyInfoResponse: CompanyInfoResponse) {
        CreateAptForm.create(form, companyInfoResponse)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the form created in viewDidCreated.
        form.onDestroy()
        if (materialDialog != null) {
            materialDialog!!.dismiss()
        }
    }

    companion object {
        /**
         * Entry point used by the account manager screen; anko's startActivity builds the explicit
         * intent from the Context alone.
         */
        fun actionStart(context: Context) {
            context.startActivity<MineAptActivity>()
        }
    }
}
