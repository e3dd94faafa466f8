/*
 * Password login screen split along MVP lines. The activity reads the two fields and forwards them
 * to LoginPresent, and sets up the layout, title bar and click listeners itself. Taps are routed
 * by id to login, to the code screen in forget-password mode, or to hiding the keyboard when the
 * surrounding layout is touched.
 */
package com.brarato.ui.activity.usercenter

import android.support.v4.content.ContextCompat
import android.view.View
import com.brarato.R
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setCleanDrawable
import com.brarato.app.ext.setOnIconClickEmpty
import com.brarato.service.present.usercenter.LoginPresent
import com.brarato.service.view.usercenter.LoginView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.utils.KeyBoardUtils
import kotlinx.android.synthetic.main.activity_login_layout.*
import org.jetbrains.anko.startActivity

/**
 * login 　登录
 */
class LoginActivity : BaseMvpActivity<LoginView, LoginPresent>(), LoginView, View.OnClickListener {
    /**
     * The presenter is given this activity for both trailing parameters, so it holds a reference
     * to the screen.
     */
    override fun createPresenter(): LoginPresent = LoginPresent(context, this, this)

    override fun viewDidCreated() {
        initTitleBar()
        initView()
    }

    fun initTitleBar() {
        title_bar.setTitle(getString(R.string.title_login))
                .setTitleColor(ContextCompat.getColor(context, R.color.titleColor))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initView() {
        tv_login.onClick(this)
        tv_forget.onClick(this)
        lg_whole.onClick(this)
        mAccountEt.setOnIconClickEmpty()
        mPswEt.setOnIconClickEmpty()
        mAccountEt.setCleanDrawable()
        mPswEt.setCleanDrawable()
    }

    override fun buildView(): Int = R.layout.activity_login_layout

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_login -> {
                login()
            }
            R.id.tv_forget -> {
                jumpToForgetActivity()
            }
            R.id.lg_whole -> {
                hideKeyBoard()
            }
        }
    }

    /**
     * Presenter详细处理
     */
    private fun login() {
        // Text is sent exactly as typed, without trimming or checks, so empty fields still reach
        // the presenter.
        val account: String = mAccountEt.text.toString()
        val password: String = mPswEt.text.toString()
        mPresenter.login(account, password)
    }

    /**
     * 忘记密码，跳转到验证码输入页面
     */
    private fun jumpToForgetActivity() {
        // MessageCodeActivity casts this extra back to LoginEnum and requires it, so it must be
        // set whenever that screen is started.
        startActivity<MessageCodeActivity>("type" to LoginEnum.FORGET_PASSWORD)
    }

    /**
     * 隐藏输入手机号键盘
     */
    private fun hideKeyBoard() {
        // Only mAccountEt is passed, even when the password field holds focus.
        KeyBoardUtils.closeKeyboard(context, mAccountEt)
    }
}
