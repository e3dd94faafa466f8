/*
 * Shows a contract person's detail screen: a header with photo, name, occupation and contact
 * icons, plus a two-page pager holding a contracts page and a personal-info page that both receive
 * the same contract id. viewDidCreated reads the id, registers for EventBus events, builds the
 * title bar and pager, then loads the person from the server. The response fills
 * contractPersonResponse and mobilePhone, which the header and the call button read later. Tab
 * taps and page swipes both end in changeToContractInfo or changeToUserInfo, so the header title
 * and tab icons follow the visible page. Edit events from EventBus are submitted to the server,
 * and the phone button passes the generated runtime-permission checks before placing a call.
 */
package com.brarato.ui.activity.contract

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View

import butterknife.OnClick

import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.service.api.ContractService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.entity.litepal.JobData
import com.brarato.service.entity.response.ContractPersonResponse
import com.brarato.service.entity.response.EmptyResponse
import com.brarato.service.imageload.ImageLoaderManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.adapter.ViewPagerAdapter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.fragment.contract.detail.ContractPersonInfoFragment
import com.brarato.ui.fragment.contract.detail.ContractsFragment
import com.brarato.utils.BaseSubmiter
import com.brarato.utils.EmptyUtils
import com.brarato.utils.SubmitValueWithImagesToServer
import com.brarato.utils.ToastUtils
import com.brarato.utils.image.Uploader

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_contract_detail_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.crud.DataSupport

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ContractDetailActivity : BaseMvpActivity<Any, BasePresenter<Any>>() {

    /**
     * Defaults to 0 when the launching intent has no "contractId" extra; it is passed to both
     * fragments and to every server call here.
     */
    private var contractId: Int = 0
    /**
     * Stays empty until the person response arrives, so pressing the call button before then shows
     * the mobile-phone-is-null toast instead of dialing.
     */
    private var mobilePhone: String? = ""
    /**
     * Set only in loadContractPersonSucceed; initTenantDetail reads it, so it must not run before
     * a successful load or the lateinit access throws.
     */
    private lateinit var contractPersonResponse: ContractPersonResponse

    override fun viewDidCreated() {
        contractId= intent.getIntExtra("contractId",0)
        // Paired with the unregister in onDestroy; without it onEventMainThread would receive no
        // events.
        EventBus.getDefault().register(this)
        initTitleBar()
        initViewpager()
        getContractPerson()
    }

    private fun initTitleBar() {
        titleBar.setTitleColor(ContextCompat.getColor(context,R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftTextColor(ContextCompat.getColor(context,R.color.white))
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context,R.color.actionBarColor))

    }

    @OnClick(R.id.to_userInfo,R.id.to_contractInfo,R.id.phone_call)
    fun onViewClicked(view: View) {
        when (view.id) {
            com.brarato.yuduoduo.R.id.to_userInfo -> {
                // Page 1 is the personal-info fragment, as ordered in initViewpager; when the page
                // actually changes, onPageSelected repeats the same header update, so calling it
                // here also covers a tap on the tab that is already showing.
                view_pager.currentItem = 1
                changeToUserInfo()
            }
            com.brarato.yuduoduo.R.id.to_contractInfo -> {
                view_pager.currentItem = 0
                changeToContractInfo()
            }
            // Goes through the generated check rather than calling onOpenPhone directly, so
            // CALL_PHONE is granted, requested or explained first.
            R.id.phone_call -> onOpenPhoneWithPermissionCheck()

        }
    }

    private fun initViewpager() {
        // One bundle is shared by both fragments, and each reads the contract id from its
        // arguments.
        val data = Bundle()
        data.putInt("contractId",contractId)
        val fragmentContract = ContractsFragment()
        fragmentContract.arguments = data
        val fragmentInfo = ContractPersonInfoFragment()
        fragmentInfo.arguments = data
        // The list order sets the page indexes: 0 is the contracts page and 1 the personal-info
        // page, which onViewClicked and onPageSelected rely on.
        val fragments = ArrayList<Fragment>()
        fragments.add(fragmentContract)
        fragments.add(fragmentInfo)
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager, fragments)
        view_pager.setAdapter(viewPagerAdapter)
        val onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the header in sync when the user swipes between pages instead of tapping the
            // tab buttons.
            override fun onPageSelected(position: Int) {
                if (position== 0) {
                    changeToContractInfo()
                }
                else if (position == 1) {
                    changeToUserInfo()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        }
        view_pager.addOnPageChangeListener(onPageChangeListener)
    }
    /**
     * Runs on the main thread because the handler shows a toast and starts a submit from this
     * activity's UI context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ActivityEvent) {
        if (event.getMessage() == EventBusEnum.EVENTBUS_MODIFY_CONTRCT_PERSON_INFO) {
            // The payload is cast to a string-keyed map; a payload of another type would throw
            // ClassCastException here.
            val value = event.`object` as HashMap<String, Any>
            // Hands the map to BaseSubmiter with a request factory and a success callback, and
            // names "imageList" with the certifs upload prefix as the image key.
            BaseSubmiter.submit(this, value, object : SubmitValueWithImagesToServer.Service<EmptyResponse> {
                override fun get(map: Map<String, Any>): Observable<EmptyResponse> {
                    // Submits the map received with the event
                    return BaseHttpMethod.getInstance().create(ContractService::class.java)
                            .reviseContractPersonInfo(contractId, value)
                }
            }, object : BaseSubmiter.ISubmitSucceed<EmptyResponse> {
                // Only shows a toast; the header is not reloaded after the edit.
                override fun submitSucceed(response: EmptyResponse) {
                    ToastUtils.showShort(this@ContractDetailActivity, "修改成功")
                }
            }, null, 1,
                    BaseSubmiter.imageKey("imageList", Uploader.Prefix.certifs)
            )
        }
    }




    /**
     * Fetches the person on the io scheduler and delivers it on the main thread; bindToLifecycle
     * ties the subscription to this activity so the callback does not run after it is destroyed.
     */
    private fun getContractPerson() {
        BaseHttpMethod.getInstance().create(ContractService::class.java).contractPerson(contractId).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(CommonSubscribe.newInstanceWithOutProgress(this, object : Consumer<ContractPersonResponse> {
            @Throws(Exception::class)
            override fun accept(response: ContractPersonResponse) {
                loadContractPersonSucceed(response)
            }
        }))
    }

    /**
     * Stores the response before calling initTenantDetail, because that method reads the field;
     * the title becomes the person's first name.
     */
    private fun loadContractPersonSucceed(r:ContractPersonResponse){
        contractPersonResponse = r
        titleBar.setTitle(contractPersonResponse.firstName)
        initTenantDetail()

    }

    /**
     * Header state for page 0: the contract icon uses its "_p" drawable and the user icon its "_n"
     * drawable, and changeToUserInfo swaps them.
     */
    private fun changeToContractInfo() {
        model_title.text = "合同/账单"
        to_contractInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_contracts_p))
        to_userInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_user_n))
    }

    private fun changeToUserInfo() {
        model_title.text = "个人信息"
        to_contractInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_contracts_n))
        to_userInfo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_user_p))
    }

    private fun initTenantDetail() {
        ImageLoaderManager.getInstance().showImage(ImageLoaderManager.getDefaultOptions(icon_contract, contractPersonResponse.photoUrlFull))
        name.setText(contractPersonResponse.firstName)
        // Maps the occupation number to a job name through the local LitePal JobData table,
        // matching jobId as a string; for example, occupation 3 queries jobId = "3".
        val jobDatas = DataSupport.where("jobId = ?", contractPersonResponse.occupation.toString()).find(JobData::class.java)
        // If no row matches, the occupation line falls back to an unknown label.
        if (jobDatas.size > 0 && jobDatas[0] != null) {
            val s = "职业：" + jobDatas[0].name
            occupation.setText(s)
        } else {
            occupation.setText("职业：未知")
        }
        // Cached for onOpenPhone, which dials this number.
        mobilePhone = contractPersonResponse.mobilePhone
        // Each contact icon switches to its "_p" drawable only when the matching field is
        // non-empty; otherwise the layout's default drawable stays.
        if (EmptyUtils.isNotEmpty(mobilePhone)) {
            phone.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_phone_p))
        }
        if (EmptyUtils.isNotEmpty(contractPersonResponse.email)) {
            msg.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_msg_p))
        }
        if (EmptyUtils.isNotEmpty(contractPersonResponse.idNum)) {
            idcard.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_idcard_p))
        }
    }


    /**
     * Shown when a rationale is due: Allow calls request.proceed, which asks the system again, and
     * Deny calls request.cancel, which shows the denied toast.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    fun showRationaleForCallPhone(request: PermissionRequest) {
        AlertDialog.Builder(context)
                .setMessage(R.string.permission_call_phone_allow)
                .setPositiveButton(R.string.button_allow) { dialog, button -> request.proceed() }
                .setNegativeButton(R.string.button_deny) { dialog, button -> request.cancel() }
                .show()
    }

    /**
     * Reached only once CALL_PHONE is granted, either straight from the check or from the
     * permission result.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    fun onOpenPhone() {

        if (TextUtils.isEmpty(mobilePhone)) {
            ToastUtils.showShort(context, getString(R.string.mobile_phone_is_null))
            return
        }
        val intent = Intent()
        // ACTION_CALL places the call without stopping in the dialer, which is why CALL_PHONE is
        // required; the number becomes a tel: URI.
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:" + mobilePhone)
        startActivity(intent)

    }

    /**
     * Called for a plain denial, either from the permission result or from the rationale dialog's
     * Deny button.
     */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    fun showDeniedForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_denied)
    }

    /**
     * Called when a denial comes with no rationale offered, so further requests will not prompt
     * the user.
     */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    fun showNeverAskForCallPhone() {
        ToastUtils.showShort(context, R.string.permission_call_phone_neverAskAgain)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With two arguments, this call resolves to the generated extension, which dials on grant
        // or shows a denial toast; without this forwarding, a granted request would never place
        // the call.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    override fun buildView(): Int {
        return R.layout.activity_contract_detail_layout
    }

    /**
     * This screen works without a presenter.
     */
    override fun createPresenter(): BasePresenter<Any>? {
        return null
    }

    /**
     * Unregisters from EventBus to match the register in viewDidCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
