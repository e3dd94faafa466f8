/*
 * Drives the phone-entry screen. It switches the view's layout to match the LoginEnum flow and
 * requests an SMS code for the entered number. Only after that request succeeds does it open
 * MessageCodeCheckActivity with the phone number and flow type as extras.
 */
package com.brarato.service.present.usercenter

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.excute
import com.brarato.service.api.LoginService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.usercenter.MessageCodeView
import com.brarato.ui.activity.usercenter.MessageCodeCheckActivity

import io.reactivex.functions.Consumer

import org.jetbrains.anko.startActivity

class MessageCodePresent(private val mContext: Context,
                                        private val mView: MessageCodeView,
                                        private val provider: LifecycleProvider<*>) : BasePresenter<MessageCodeView>(provider){
    override fun getProvider() = provider

    /**
     * A null type, or any value without a branch, leaves the view unchanged.
     */
    fun showViewByType(type: LoginEnum?) {
        if (type != null) {
            when (type) {
                LoginEnum.REGISTER -> mView.showCurrentRegister()
                LoginEnum.FORGET_PASSWORD -> mView.showCurrentForgetPsw()
                LoginEnum.DYNAMIC_LOGIN -> mView.showCurrentLogin()
                LoginEnum.VERIFICATION_PHONE -> mView.showCurrentBindPhone()
                else -> {
                }
            }
        }
    }

    /**
     * A null type sends typeId 0.
     */
    fun sendMessageCode(mobilePhone: String, type: LoginEnum?) {
        BaseHttpMethod.getInstance().create(LoginService::class.java)
            .sendMessageCode(mobilePhone, type?.typeId?:0)
            .excute(provider, CommonSubscribe.newInstance<Any>(mContext, Consumer { doNextStepAfterSendMessageCodeSuccess(mobilePhone, type) }))
    }

    /**
     * Extras use the keys "mobile_phone" and "type"; a null type is passed through unchanged.
     */
    private fun doNextStepAfterSendMessageCodeSuccess(mobilePhone: String, type: LoginEnum?) {
        mContext.startActivity<MessageCodeCheckActivity>(
                Pair("mobile_phone",mobilePhone),
                Pair("type",type)
        )
    }
}
