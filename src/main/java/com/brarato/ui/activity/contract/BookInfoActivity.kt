/*
 * Shows the details of one booking, loaded by id from the integrated contract endpoint into a Form
 * over a RecyclerView. A successful load stores the response, reveals the revoke and sign buttons,
 * and sets their state from the contract's btnBolt and btnCreate flags. A failed load shows an
 * empty view that retries when tapped. Signing opens an owner or tenant contract screen, and
 * revoking opens RevokeContractActivity, each only after a permission check.
 */
package com.brarato.ui.activity.contract

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button

import butterknife.OnClick

import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.service.api.ContractService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.IntegratedContractResponse
import com.brarato.service.entity.response.SearchHouseResponse
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.permission.ContractPermission
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.form.create.CreateBookInfoForm
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BookInfoActivity : BaseMvpActivity<Any, BasePresenter<Any>>() {
    override fun buildView(): Int = R.layout.activity_book_info

    override fun createPresenter(): BasePresenter<Any>? = null

    /**
     * Created in viewDidCreated and released in onDestroy.
     */
    private lateinit var form: Form

    private var contractInfoId: Int = 0

    /**
     * Set only by a successful load. signContract reads it, so a sign tap before any load succeeds
     * throws.
     */
    private lateinit var r: IntegratedContractResponse

    /**
     * Filled by CreateBookInfoForm from the loaded contract, then extended by signContract before
     * being passed to the next screen.
     */
    private val values: HashMap<String, Any> = HashMap()

    override fun viewDidCreated() {

        form = Form(this, findViewById(R.id.recyclerView))

        // Falls back to 0 when the extra is absent.
        contractInfoId = intent.extras.getInt("id", 0)

        initTitleBar()

        getIntegratedContractInfo()
    }

    private fun initTitleBar() {

        findViewById<TitleBar>(R.id.title_bar)
                .setTitle("预定详情")
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftTextColor(ContextCompat.getColor(context, R.color.white))
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }

                })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    @OnClick(R.id.empty_view, R.id.btn_revoke, R.id.btn_sign)
    fun onViewClicked(view: View) {
        when (view.id) {
            // Tapping the empty view repeats the load after a failure.
            com.brarato.yuduoduo.R.id.empty_view -> getIntegratedContractInfo()
            com.brarato.yuduoduo.R.id.btn_sign -> {
                when {
                    // Either of the two permissions allows signing; otherwise a toast explains why
                    // nothing happens.
                    UserManager.getInstance().hasPermission("FMCONINFO_A") || UserManager.getInstance().hasPermission("FMCONINFO_AO") -> signContract()
                    else -> {

                        ToastUtils.showShort(this, getString(R.string.tip_no_sign_permission))
                    }
                }
            }

            com.brarato.yuduoduo.R.id.btn_revoke -> {
                when {
                    // Either revoke permission opens the revoke screen with this booking's id.
                    UserManager.getInstance().hasPermission("FMCONINFOY_D") || UserManager.getInstance().hasPermission("FMCONINFOY_T") -> {

                        val bundle = Bundle()
                        bundle.putInt("id", contractInfoId)
                        skipActivity(RevokeContractActivity::class.java, bundle)
                    }
                    else -> {

                        ToastUtils.showShort(this, getString(R.string.tip_no_revoke_book_permission))
                    }
                }
            }
        }
    }

    private fun signContract() {
        val c = r.contract

        // These entries are added to the shared map on each sign tap, overwriting earlier values.
        values["reseting"] = 1 //是否续约状态
        values["contractId"] = c.id //原合同id

        val bundle = Bundle()

        // The copy gives the bundle a snapshot, so later changes to values do not reach the
        // started screen.
        val map = HashMap<String, Any>(this.values)

        bundle.putSerializable("value", map)
        // Rebuilds the house search data from the contract, in the same "searchHouse" form that
        // BookActivity reads.
        bundle.putSerializable("searchHouse", SearchHouseResponse(c.houseId, c.roomId, c.bizType))

        // billType 5 leads to the owner contract screen; any other type leads to the tenant one.
        if (c.billType == 5) {

            when {
                UserManager.getInstance().hasPermission("FLCONINFO_A") -> skipActivity(OwnerActivity::class.java, bundle)
                else -> ToastUtils.showShort(this, getString(R.string.tip_no_add_owner_contract_permission))
            }
        } else {
            when {
                ContractPermission.hasCreateTenantPermission() -> skipActivity(TenantActivity::class.java, bundle)
                else -> ToastUtils.showShort(this, getString(R.string.tip_no_add_tenant_contract_permission))
            }
        }
    }

    private fun getIntegratedContractInfo() {
        // Runs on an IO thread and delivers on the main thread. On error the empty view is shown
        // so the user can tap to retry. The lifecycle binding ties the request to this activity.
        BaseHttpMethod.getInstance()
                .create(ContractService::class.java)
                .integratedContract(contractInfoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { findViewById<View>(R.id.empty_view).visibility = View.VISIBLE }
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(this, this::getContractInfoSucceed))
    }

    private fun getContractInfoSucceed(r: IntegratedContractResponse) {

        this.r = r

        // Hides an empty view left by an earlier failed attempt.
        findViewById<View>(R.id.empty_view).visibility = View.GONE

        // Both buttons are made visible first; setButtonStatus may then hide or disable them.
        findViewById<Button>(R.id.btn_revoke).visibility = View.VISIBLE

        findViewById<Button>(R.id.btn_sign).visibility = View.VISIBLE

        val c = r.contract

        setButtonStatus(findViewById(R.id.btn_revoke), c.btnBolt)

        setButtonStatus(findViewById(R.id.btn_sign), c.btnCreate)

        fillForm(r)
    }

    private fun fillForm(r: IntegratedContractResponse) {

        CreateBookInfoForm.create(form, r, this.values)
    }

    /**
     * For example, btnBolt 3 keeps revoke visible but unclickable, and 2 hides it. A null button,
     * or any status other than 1 to 3, leaves the button as it was.
     */
    private fun setButtonStatus(button: Button?, status: Int) {

        if (button != null) {
            when (status) {
                1 -> {
                    button.visibility = View.VISIBLE
                    button.isClickable = true
                }
                2 -> {
                    button.visibility = View.GONE
                }
                3 -> {
                    button.visibility = View.VISIBLE
                    button.isClickable = false
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        form.onDestroy()
    }
}
