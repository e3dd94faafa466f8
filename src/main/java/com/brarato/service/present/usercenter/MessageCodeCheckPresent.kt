/*
 * Drives the screen where the user enters a received SMS or voice code. Building the presenter
 * starts a 60-second countdown that feeds the view's tick and finish displays, and an Activity
 * DESTROY event stops it. Submitted codes are routed by LoginEnum. Register and dynamic login go
 * through UserManager login, and forget-password checks the code through LoginService, then hands
 * off to LoginUtils.modify. A successful login stores the access token and lets LoginUtils choose
 * the next screen. A failed login either sends the user to registration or shows one error dialog,
 * which replaces any earlier one.
 */
package com.brarato.service.present.usercenter

import com.brarato.app.Constant
import android.app.Activity
import android.content.Context
import android.os.CountDownTimer

import com.afollestad.materialdialogs.MaterialDialog
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.brarato.app.LocalApplication
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.excute
import com.brarato.service.api.LoginService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.MessageCodeCheckResponse
import com.brarato.service.entity.response.User
import com.brarato.service.manager.UserManager
import com.brarato.service.model.BaseHttpMethod
import com.brarato.service.present.base.BasePresenter
import com.brarato.service.view.usercenter.MessageCodeCheckView
import com.brarato.utils.LoginUtils
import com.brarato.utils.NetworkThrowableUtil
import com.brarato.utils.SharedPreferencesUtils
import com.brarato.utils.ToastUtils

import io.reactivex.functions.Consumer

import java.io.IOException

class MessageCodeCheckPresent(
    private val mContext: Context,
    private val mView: MessageCodeCheckView,
    private val provider: LifecycleProvider<ActivityEvent>
) : BasePresenter<MessageCodeCheckView>(provider) {
    /**
     * Holds the single open error dialog, so showErrorDialog can replace it and DESTROY can close
     * it.
     */
    private var errorDialog: MaterialDialog? = null
    /**
     * Server error code checked in doNextStepAfterLoginFailed; a match sends the number to
     * registration instead of showing an error dialog.
     */
    private val NOT_REGISTER_CODE = "1015"
    /**
     * 60000 ms total with 1000 ms ticks gives about 60 onTick calls before onFinish.
     */
    private val mTimeCount =
        TimeCount(
            60000,
            1000,
        )


    override fun getProvider() = provider

    /**
     * The countdown starts as soon as the presenter exists, and the DESTROY hook is attached in
     * the same step.
     */
    init {
        mTimeCount.start()
        unBindTimeCount(provider)
    }

    /**
     * Reacts only to DESTROY, so the timer cannot call into a destroyed view and the dialog does
     * not outlive its window.
     */
    private fun unBindTimeCount(provider: LifecycleProvider<ActivityEvent>) {
        provider.lifecycle()
            .subscribe {
                if (it == ActivityEvent.DESTROY) {
                    mTimeCount.cancel()
                    errorDialog?.dismiss()
                }
            }
    }

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // mContext must be an Activity or this cast throws; once the Activity is finishing,
            // the timer cancels itself instead of updating the view.
            if (!(mContext as Activity).isFinishing) {
                mView.showTimeTick(millisUntilFinished)
            } else {
                mTimeCount.cancel()
            }
        }

        override fun onFinish() {
            // Skips the finish update when the Activity is already closing.
            if (!(mContext as Activity).isFinishing) {
                mView.showTimeFinish()
            }
        }
    }

    /**
     * Success only shows a toast, and CommonSubscribe handles failures; type.typeId tells the
     * server which flow the code is for.
     */
    fun sendMessageCode(mobilePhone: String, type: LoginEnum) {
        BaseHttpMethod.getInstance().create(LoginService::class.java)
            .sendMessageCode(mobilePhone, type.typeId)
            .excute(provider, CommonSubscribe.newInstance<Any>(mContext, Consumer {
                ToastUtils.showShort(mContext, "验证码发送成功")
            }))
    }

    fun sendVoiceCode(mobilePhone: String, type: LoginEnum) {
        BaseHttpMethod.getInstance().create(LoginService::class.java)
            .sendVoiceCode(mobilePhone, type.typeId)
            .excute(provider, CommonSubscribe.newInstance<Any>(mContext, Consumer {
                ToastUtils.showShort(mContext, "验证码发送成功")
            }))
    }

    /**
     * Any other LoginEnum value sends no request.
     */
    fun checkMessageCode(mobilePhone: String, code: String, type: LoginEnum) {
        when (type) {
            LoginEnum.REGISTER, LoginEnum.DYNAMIC_LOGIN -> loginByCode(mobilePhone, code)
            LoginEnum.FORGET_PASSWORD -> checkCode(mobilePhone, code)
            else -> {
            }
        }
    }

    private fun checkCode(mobilePhone: String, code: String) {
        // Validation happens locally before any network call; for example, a code one character
        // short only shows the toast.
        if (code.isEmpty() || code.length != Constant.MESSAGECODE_LENGTH) {
            ToastUtils.showShort(mContext, "请输入6位验证码")
        } else {
            BaseHttpMethod.getInstance().create(LoginService::class.java)
                .checkMessageCode(mobilePhone, code)
                .excute(getProvider(), CommonSubscribe.newInstance<MessageCodeCheckResponse>(mContext, Consumer {
                    // Runs only after the server accepts the code, passing the phone and code on
                    // for the password change.
                    LoginUtils.getInstance().modify(mContext, mobilePhone, code)
                }))
        }
    }

    private fun loginByCode(mobilePhone: String, code: String) {
        // Login request body; register and dynamic login both send the same fields with type "2".
        val map = HashMap<String, Any>()
        map["mobile"] = mobilePhone
        map["code"] = code
        map["type"] = "2"
        return UserManager.getInstance()
            .login(map)
            .compose(provider.bindToLifecycle<User>())
            .subscribe(CommonSubscribe.newInstance(mContext, Consumer<User> { doNextStepAfterLoginSucceed(it, code) }, Consumer<Throwable> { doNextStepAfterLoginFailed(it, mobilePhone, code) }))
    }

    private fun doNextStepAfterLoginSucceed(u: User, code: String) {
        // The token is saved before LoginUtils uses the User and code to pick the next screen.
        SharedPreferencesUtils.put(LocalApplication.getContext(), "KEY_TOKEN", u.access_token)
        LoginUtils.getInstance().jumpToWhereByResult(mContext, u, code)
    }

    private fun doNextStepAfterLoginFailed(e: Throwable, mobilePhone: String, code: String) {
        try {
            // If no server error can be extracted, nothing is shown; an IOException falls back to
            // a message built from the original throwable.
            val t = NetworkThrowableUtil.getThrowable(e)
            if (t != null) {
                val errorCode = t.errorCode
                val errorMessage = t.message

                if (NOT_REGISTER_CODE == errorCode) {
                    LoginUtils.getInstance().needRegister(mContext, mobilePhone, code)
                } else {
                    showErrorDialog(errorMessage)
                }
            }
        } catch (e1: IOException) {
            showErrorDialog(NetworkThrowableUtil.getMessage(e))
        }
    }

    private fun showErrorDialog(message: String) {
        // Closing the old dialog first keeps at most one error dialog on screen when failures
        // repeat.
        errorDialog?.dismiss()
        errorDialog = MaterialDialog.Builder(mContext)
            .title("错误")
            .content(message)
            .positiveText("确定")
            .show()
    }

}
