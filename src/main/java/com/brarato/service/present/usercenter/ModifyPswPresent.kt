/*
 * Checks a new password typed twice, sends it with the phone number to the login service, and when
 * the call succeeds tells the user and restarts the app at the welcome screen. modifyPsw does all
 * checks locally before any request, so a short or mismatched password never reaches the server.
 * The request is run through excute with this presenter's lifecycle provider and a CommonSubscribe
 * wrapper whose consumer calls modifySuccess.
 */
package com.brarato.service.present.usercenter

import com.brarato.app.Constant
import android.content.Context
import android.content.Intent

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.ext.excute
import com.brarato.service.api.LoginService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.ModifyPswResponse
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.usercenter.ModifyPswAptView
import com.brarato.ui.activity.WelcomeActivity
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

import java.util.HashMap

class ModifyPswPresent(private val mContext: Context, private val mView: ModifyPswAptView, private val provider: LifecycleProvider<*>) : BasePresenter<ModifyPswAptView>(provider) {
    override fun getProvider(): LifecycleProvider<*> {
        return provider
    }

    fun modifyPsw(mobilePhone: String, psw: String, pswConfirm: String) {
        // The length check comes first, so a short password shows only the length message even
        // when the two entries also differ.
        if (psw.length < Constant.PASSWORD_MIN_LENGTH) {
            ToastUtils.showShort(mContext, "密码不得小于6位")
            return
        } else if (psw != pswConfirm) {
            ToastUtils.showShort(mContext, "两次密码不一致,请重新填写")
            return
        }

        // Only the phone number and the new password go in the request body; the confirmation
        // entry is used only for the local check.
        val map = HashMap<String, Any>()
        map["mobile"] = mobilePhone
        map["password"] = psw

        BaseHttpMethod.getInstance().create(LoginService::class.java).modifyPsw(map).excute(getProvider(), CommonSubscribe.newInstance(mContext, Consumer<ModifyPswResponse> {
            modifySuccess()
        }))

    }

    private fun modifySuccess() {
        ToastUtils.showShort(mContext, "密码修改成功, 请使用新密码登陆")
        val intent = Intent(mContext, WelcomeActivity::class.java)
        // CLEAR_TASK only works together with NEW_TASK; the pair empties the back stack, so the
        // user cannot go back to screens of the old session.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        mContext.startActivity(intent)
    }
}
