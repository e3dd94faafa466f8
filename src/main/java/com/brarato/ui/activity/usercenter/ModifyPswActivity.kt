/*
 * Password reset screen where the user types a new password twice. viewDidCreated runs initBundle
 * before initView, so mobilePhone is read from the intent before the submit button can use it.
 * Checking and sending the two entries happen in ModifyPswPresent; this activity only collects the
 * text.
 */
package com.brarato.ui.activity.usercenter

import android.support.v4.content.ContextCompat
import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setCleanDrawable
import com.brarato.app.ext.setOnIconClickEmpty
import com.brarato.service.present.usercenter.ModifyPswPresent
import com.brarato.service.view.usercenter.ModifyPswAptView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.utils.KeyBoardUtils
import kotlinx.android.synthetic.main.activity_modify_psw_layout.*

/**
 * 用户设置新密码页
 */
class ModifyPswActivity : BaseMvpActivity<ModifyPswAptView, ModifyPswPresent>(), ModifyPswAptView {

    // Stays empty until initBundle copies the "mobile_phone" extra; the presenter receives it
    // together with both password entries.
    private var mobilePhone: String = ""

    override fun buildView(): Int {
        return R.layout.activity_modify_psw_layout
    }

    override fun createPresenter(): ModifyPswPresent {
        return ModifyPswPresent(this, this, this)
    }

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
    }

    private fun initBundle() {
        mobilePhone = intent.getStringExtra("mobile_phone")
    }

    private fun initTitleBar() {
        title_bar.setTitle("修改密码")
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    // The view does not check the entries itself: both raw texts go to modifyPsw, which decides
    // whether they are acceptable.
    private fun initView() {
        mPswEt.setOnIconClickEmpty()
        mPswConfirmEt.setOnIconClickEmpty()
        mPswEt.setCleanDrawable()
        mPswConfirmEt.setCleanDrawable()
        //点击空白处收起软键盘
        whole.onClick { KeyBoardUtils.closeKeyboard(context, mPswEt) }
        //点击完成
        mBtn.onClick { mPresenter.modifyPsw(mobilePhone, mPswEt.text.toString(), mPswConfirmEt.text.toString()) }
    }
}
