/*
 * Loads the signed-in user's profile together with the company details for the account screen, and
 * saves edits back to the server. getUserInfo combines two SettingsService requests into one
 * UserInfoZipResponse and hands it to the view to build its form. submitAccountInfo checks that
 * form and reads its values. submit then either uploads a chosen photo first and sends the
 * uploaded name, or sends the values as they are. On success an event goes out on the bus, a toast
 * is shown and the hosting screen is closed, so the context passed in must be an Activity.
 */
package com.brarato.service.present.usercenter

import android.app.Activity
import android.content.Context

import com.eightbitlab.rxbus.Bus
import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.form.helper.Form
import com.brarato.service.api.SettingsService
import com.brarato.service.api.UserService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.event.ModifyAccountEvent
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.entity.response.UserInfoResponse
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.usercenter.MineAccountView
import com.brarato.utils.ToastUtils
import com.brarato.utils.image.Image
import com.brarato.utils.image.Uploader

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 我的-账号管理
 */

class MineAccountPresent(private val mContext: Context,
                         private val mView: MineAccountView,
                         private val provider: LifecycleProvider<*>) : BasePresenter<MineAccountView>(provider) {

    /**
     * 获取个人信息+公司信息
     */
    fun getUserInfo() {
        val userInfo = BaseHttpMethod.getInstance().create(SettingsService::class.java).userInfo
        val companyInfo = BaseHttpMethod.getInstance().create(SettingsService::class.java).companyInfo
        // zip emits only after both requests have emitted and pairs their first results. If either
        // request fails, the combined stream fails and createForm is not reached.
        val observable = Observable.zip(userInfo, companyInfo,
                BiFunction<UserInfoResponse, CompanyInfoResponse, UserInfoZipResponse> { userInfoResponse, companyInfoResponse -> UserInfoZipResponse(userInfoResponse, companyInfoResponse) })
        // excute binds the request to the lifecycle provider, and the consumer inside
        // CommonSubscribe runs only on a successful response.
        excute(observable, provider, CommonSubscribe.newInstance(mContext, Consumer { response -> this.getUserInfoZipSuccess(response) }))
    }

    /**
     * 获取信息成功
     * @param userInfoZipResponse 个人信息+公司信息
     */
    private fun getUserInfoZipSuccess(userInfoZipResponse: UserInfoZipResponse) {
        mView.createForm(userInfoZipResponse)
    }

    /**
     * 提交修改个人信息
     * @param form
     */
    fun submitAccountInfo(form: Form) {
        val errors = form.isValidForm()
        // Only the first validation message is shown. No values are read and nothing is sent while
        // any error remains.
        if (errors.size > 0) {
            ToastUtils.showShort(mContext, errors[0])
            return
        }
        // Nothing is sent from here: the map emitted by the form is handed to submit, which builds
        // the request.
        form.getValue(false).subscribe(Consumer { values -> this.submit(values) })
    }

    private fun submit(value: MutableMap<String, Any>) {
        val service = BaseHttpMethod.getInstance().create(UserService::class.java)
        // A non-null photo entry is cast to Image and uploaded. The same map is then changed so
        // that the server receives the uploaded name instead of the Image object.
        if (value["photo"] != null) {
            // The revise request is chained with flatMap, so it starts only after the upload
            // emits. Only the name of the first image in the result overwrites the photo entry.
            val observable = Uploader.defaultLoader().upload(mContext, Uploader.Prefix.avatar, value["photo"] as Image)
                    .flatMap { images ->
                        value["photo"] = images[0].name!!
                        service.reviseUseInfo(value).subscribeOn(Schedulers.io())
                    }
            excute(observable, provider, CommonSubscribe.newInstance(mContext, Consumer { this.submitSucceed() }))
        } else {
            // With no photo entry the map goes to the server unchanged, and the same success
            // handler is used.
            val observable = service.reviseUseInfo(value)
            excute(observable, provider, CommonSubscribe.newInstance(mContext, Consumer { this.submitSucceed() }))
        }
    }

    /**
     * 修改成功
     */
    private fun submitSucceed() {
        // The event is sent before the activity finishes, so subscribers on the bus hear of the
        // change even though this screen closes right after.
        Bus.send(ModifyAccountEvent())
        ToastUtils.showShort(mContext, "修改成功")
        (mContext as Activity).finish()
    }
}
