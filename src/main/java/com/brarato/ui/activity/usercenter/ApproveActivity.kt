/*
 * Screen offering three exits: viewing the documentation page, logging in with a fixed demo
 * account, or going back to WelcomeActivity. viewDidCreated sets up the title bar and click
 * listeners, and onClick routes each tapped view by its id. The demo path sends a login request
 * through UserManager. Only when that request succeeds does it record a demo flag in shared
 * preferences and restart the task at MainActivity.
 */
package com.brarato.ui.activity.usercenter

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import com.brarato.R
import com.brarato.app.LocalApplication
import com.brarato.app.ext.onClick
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.User
import com.brarato.service.manager.UserManager
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.activity.WelcomeActivity
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.SharedPreferencesUtils
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_approve_layout.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

/**
 * The activity is the single click listener for all three buttons, so onClick must handle each of
 * their ids.
 */
class ApproveActivity : BaseActivity(), View.OnClickListener {
    override fun viewDidCreated() {
        initTitleBar()
        initView()
    }

    private fun initView() {
        tv_see_document.onClick(this)
        tv_enter_demo.onClick(this)
        tv_back.onClick(this)
    }

    private fun initTitleBar() {
        title_bar.setTitle(getString(R.string.title_approve))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    override fun buildView(): Int = R.layout.activity_approve_layout

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_back -> {
                val intent = intentFor<WelcomeActivity>()
                // NEW_TASK plus CLEAR_TASK discards the current back stack, so pressing back on
                // WelcomeActivity cannot return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
            R.id.tv_enter_demo -> {
                enterDemo()
            }
            R.id.tv_see_document -> {  // 查看文档
                startActivity<DocumentsIntroductionActivity>()
            }
        }
    }

    /**
     * 使用演示账号登录
     */
    private fun enterDemo() {
        val map = HashMap<String, Any>()
        map["mobile"] = "<demo-mobile>"
        map["password"] = "<demo-password>"
        map["type"] = "1"
        // The request is bound to this activity's lifecycle, and the success consumer ignores the
        // returned User value.
        UserManager.getInstance().login(map)
                .compose(bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(context,
                        Consumer<User> { doNextStepAfterLoginSuccess() }
                ))
    }

    /**
     * 登陆成功后，下一步做什么
     */
    private fun doNextStepAfterLoginSuccess() {
        // The flag is written before MainActivity starts, so it is already stored when that screen
        // runs.
        SharedPreferencesUtils.put(LocalApplication.getContext(), "IS_DEMO", true)  // 保存是否为演示账号
        val intent = intentFor<MainActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }
}
