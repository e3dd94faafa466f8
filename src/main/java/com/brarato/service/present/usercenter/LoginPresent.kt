/*
 * Logs a user in through UserManager and binds the request to the screen's lifecycle. On success
 * it stores the returned access token in shared preferences, then hands the user to LoginUtils,
 * which picks the next screen.
 */
package com.brarato.service.present.usercenter

import android.content.Context

import com.trello.rxlifecycle2.LifecycleProvider
import com.brarato.app.LocalApplication
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.User
import com.brarato.service.manager.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.usercenter.LoginView
import com.brarato.utils.LoginUtils
import com.brarato.utils.SharedPreferencesUtils

import io.reactivex.functions.Consumer

class LoginPresent(
        private val mContext: Context,
        private val mView: LoginView,
        private val lifecycleProvider: LifecycleProvider<*>)
    : BasePresenter<LoginView>(lifecycleProvider) {

    override fun getProvider(): LifecycleProvider<*> = lifecycleProvider


    fun login(account: String, psw: String) {
        val map = HashMap<String, Any>()
        map["mobile"] = account
        map["password"] = psw
        // The password value is also sent under "code", and "type" is fixed to the string "1". The
        // map goes to UserManager.login unchanged.
        map["code"] = psw
        map["type"] = "1"
        UserManager.getInstance().login(map)
                .compose(getProvider().bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(mContext, Consumer {
                    doNextStepAfterLoginSucceed(it)
                }))
    }

    private fun doNextStepAfterLoginSucceed(u: User) {
        // The token is written with the application context under "KEY_TOKEN" before
        // jumpToWhereByResult runs, so the put call always comes before the next screen is chosen.
        SharedPreferencesUtils.put(LocalApplication.getContext(), "KEY_TOKEN", u.access_token)
        LoginUtils.getInstance().jumpToWhereByResult(mContext, u, null)
    }
}
