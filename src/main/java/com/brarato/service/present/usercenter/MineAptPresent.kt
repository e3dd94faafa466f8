/*
 * Loads the company details for the company-management screen and submits edits to them.
 * getCompanyInfo fetches from SettingsService and passes the response to the view to build its
 * form. submitAptInfo checks that form, reads its values and posts them to reviseCompanyInfo. On
 * success a toast is shown and the screen closes, so mContext must be an Activity. Unlike the
 * account flow, no bus event is sent.
 */
package com.brarato.service.present.usercenter

import android.app.Activity
import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.form.helper.Form
import com.brarato.service.api.SettingsService
import com.brarato.service.api.UserService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.CompanyInfoResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.usercenter.MineAptView
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

/**
 * 我的-公司管理
 */
class MineAptPresent(internal val mContext: Context,
                     private val mView: MineAptView,
                     private val provider: LifecycleProvider<*>) : BasePresenter<MineAptView>(provider) {

    /**
     * 获取公司信息
     */
    fun getCompanyInfo() {
        val companyInfo = BaseHttpMethod.getInstance().create(SettingsService::class.java).companyInfo
        // The view receives the response only on success, through the consumer wrapped by
        // CommonSubscribe, and the call is bound to the lifecycle provider.
        excute(companyInfo, provider, CommonSubscribe.newInstance(mContext, Consumer { response -> this.getCompanyInfoSuccess(response) }))
    }

    /**
     * 获取信息成功
     * @param companyInfoResponse 公司信息
     */
    private fun getCompanyInfoSuccess(companyInfoResponse: CompanyInfoResponse) {
        mView.createForm(companyInfoResponse)
    }

    /**
     * 公司信息
     * @param form
     */
    fun submitAptInfo(form: Form) {
        val errors = form.isValidForm()
        // Only the first error is shown, and the request is never built while any error remains.
        if (errors.size > 0) {
            ToastUtils.showShort(mContext, errors[0])
            return
        }
        // The request is created and started inside the values callback, so it runs once per value
        // the form emits.
        form.getValue(false).subscribe(Consumer { values ->
            val observable = BaseHttpMethod.getInstance().create(UserService::class.java).reviseCompanyInfo(values)
            excute(observable, provider, CommonSubscribe.newInstance(mContext, Consumer { it -> submitSucceed() }))
        })
    }

    /**
     * 修改成功
     */
    internal fun submitSucceed() {
        ToastUtils.showShort(mContext, "修改成功")
        (mContext as Activity).finish()
    }
}
