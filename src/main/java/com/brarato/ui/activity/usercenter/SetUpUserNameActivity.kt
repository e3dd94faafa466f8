/*
 * Registration step that collects an account name and a password. It registers with the mobile
 * number and code handed in by the previous screen, then logs in. The two calls are chained with
 * flatMap, so login starts only after register emits, and the chain runs on the IO scheduler with
 * its result on the main thread. On success the access token is stored in shared preferences under
 * "KEY_TOKEN". SetUpCityActivity is then started with the user id and phone in a new task that
 * clears the existing back stack.
 */
package com.brarato.ui.activity.usercenter

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.brarato.R
import com.brarato.app.LocalApplication
import com.brarato.app.ext.onClick
import com.brarato.service.api.LoginService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.User
import com.brarato.service.model.BaseHttpMethod
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.EmptyUtils
import com.brarato.utils.KeyBoardUtils
import com.brarato.utils.SharedPreferencesUtils
import com.brarato.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_setup_user_name_layout.*

/**
 * 设置会员昵称
 */
class SetUpUserNameActivity : BaseActivity() {
    // Both values are read from intent extras in initBundle; only code is checked for emptiness
    // before the request is built.
    private var mobilePhone: String? = null
    private var code: String? = null

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
    }

    private fun initView() {
        // Tapping the background closes the keyboard attached to the account field.
        whole.onClick { KeyBoardUtils.closeKeyboard(context, mAccountEt) }
        mBtn.onClick { registerAndLoginAccount() }
    }

    private fun initBundle() {
        mobilePhone = intent.getStringExtra("mobile_phone")
        code = intent.getStringExtra("code")
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)

        titleBar.setTitle(getString(R.string.title_register))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun registerAndLoginAccount() {
        val account = mAccountEt.text.toString()
        val password = mPswEt.text.toString()

        // The checks run in order and only the first failure shows a toast; no request is sent
        // unless account, password and code are all non-empty.
        when {
            EmptyUtils.isEmpty(account) -> ToastUtils.showShort(context, "账号不能为空")
            EmptyUtils.isEmpty(password) -> ToastUtils.showShort(context, "密码不能为空")
            EmptyUtils.isEmpty(code) -> ToastUtils.showShort(context, "操作错误,请联系管理员")
            else -> {
                val map = hashMapOf<String, Any>()
                map.clear()
                map["mobile"] = mobilePhone!!
                map["code"] = code!!
                map["password"] = password
                map["username"] = account

                val loginService = BaseHttpMethod.getInstance().create(LoginService::class.java)
                // The register response supplies the phone number used for login, so login uses
                // the server's value rather than the intent extra.
                loginService.register(map)
                        .flatMap { registResponse ->
                            val map1 = hashMapOf<String, Any>()
                            map1["mobile"] = registResponse.mobilePhone
                            map1["password"] = password
                            map1["code"] = password
                            // Login also sends "type" set to "1" alongside mobile, password and
                            // code.
                            map1["type"] = "1"
                            loginService.login(map1)
                        }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .subscribe(CommonSubscribe.newInstance(context, Consumer {
                            doNextStepAfterRegisterLoginSuccess(it)
                        }))
            }
        }
    }

    private fun doNextStepAfterRegisterLoginSuccess(response: User) {
        // The token is stored before navigation, under the key "KEY_TOKEN".
        SharedPreferencesUtils.put(LocalApplication.getContext(), "KEY_TOKEN", response.access_token)
        val bundle = Bundle()
        bundle.putInt("userId", response.id)
        bundle.putString("mobile_phone", response.mobilePhone)
        // NEW_TASK together with CLEAR_TASK removes the registration screens, so pressing back on
        // the city screen does not return here.
        skipActivity(SetUpCityActivity::class.java, bundle,
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    override fun buildView(): Int = R.layout.activity_setup_user_name_layout
}
