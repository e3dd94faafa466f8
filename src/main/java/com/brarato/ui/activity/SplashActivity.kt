/*
 * Shows a full-screen splash for a fixed delay, then picks where to go. With no stored access
 * token it opens the welcome screen. Otherwise it refreshes the token: a non-null user opens the
 * main screen and records the login, a null user opens the welcome screen. A timeout or
 * unknown-host error during the refresh also leads to the welcome screen. Both jumps clear the
 * task, so back cannot return to the splash.
 */
package com.brarato.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.brarato.R
import com.brarato.app.LocalApplication
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.User
import com.brarato.service.manager.UserManager
import com.brarato.utils.SharedPreferencesUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 应用启动页面, 要完成自动登录
 */
class SplashActivity : RxAppCompatActivity() {
    /**
     * Delay in milliseconds, so 1000 keeps the splash up for one second before the login check.
     */
    private val DELAY_TIME = 1000.toLong()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash_layout)
        runDelay()
    }

    private fun runDelay() {
        // The timer emits once on the main thread, so the consumer can start activities directly.
        Observable.timer(DELAY_TIME, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(
                        this@SplashActivity,
                        Consumer<Long> {
                            // A null access token means there is no saved login, so no refresh
                            // request is sent.
                            if (UserManager.getInstance().currentUser.access_token == null) {
                                jump2WelcomeActivity()
                            } else {
                                refreshToken()
                            }
                        }))
    }

    /**
     * 刷新用户的Token
     */
    private fun refreshToken() {
        UserManager.getInstance().refreshToken()
                /**
                 * 执行刷新Token请求发生异常时执行该方法
                 */
                .doOnError {
                    /**
                     * 服务器无响应时跳转到欢迎页
                     */
                    if (it is SocketTimeoutException || it is UnknownHostException) {
                        jump2WelcomeActivity()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithOutProgress(
                        this@SplashActivity,
                        Consumer<User> {
                            doNextStepAfterRefreshToken(it)
                        }))
    }


    private fun doNextStepAfterRefreshToken(u: User?) {
        // A refresh that yields no user counts as logged out.
        if (u == null) {
            jump2WelcomeActivity()
        } else {
            jump2MainActivity()
        }
    }

    private fun jump2WelcomeActivity() {
        val intent = AnkoInternals.createIntent(this, WelcomeActivity::class.java, arrayOf())
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    private fun jump2MainActivity() {
        // The flag is stored before leaving because reaching this point means the refresh returned
        // a user.
        SharedPreferencesUtils.put(LocalApplication.getContext(), "IS_LOGIN", true)
        val intent = AnkoInternals.createIntent(this, MainActivity::class.java, arrayOf())
        // NEW_TASK with CLEAR_TASK replaces the whole task, so back from the main screen does not
        // return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }
}
