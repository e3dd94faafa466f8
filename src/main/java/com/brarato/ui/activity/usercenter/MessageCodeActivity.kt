/*
 * Phone-number screen that sends a verification code and is shared by registration, code login,
 * forgotten password and phone binding. The mode arrives as a LoginEnum extra, is kept in type and
 * is handed to MessageCodePresent. The view callbacks below adjust the title, the privacy and
 * password-login links and the button text to match the mode. Tapping the button validates the
 * number locally before asking the presenter to send the code for that mode.
 */
package com.brarato.ui.activity.usercenter

import com.brarato.app.Constant
import android.support.v4.content.ContextCompat
import android.view.View
import com.brarato.R
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setCleanDrawable
import com.brarato.app.ext.setOnIconClickEmpty
import com.brarato.app.ext.setVisible
import com.brarato.service.present.usercenter.MessageCodePresent
import com.brarato.service.view.usercenter.MessageCodeView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.utils.EmptyUtils
import com.brarato.utils.KeyBoardUtils
import com.brarato.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_message_code_layout.*
import org.jetbrains.anko.startActivity

/**
 * 验证码获取类
 */
class MessageCodeActivity : BaseMvpActivity<MessageCodeView, MessageCodePresent>(),
        MessageCodeView, View.OnClickListener {
    /**
     * Set in initBundle during viewDidCreated, and sendCode reads it; click listeners are attached
     * only after it is set.
     */
    private lateinit var type: LoginEnum

    override fun createPresenter(): MessageCodePresent = MessageCodePresent(context, this, this)

    override fun viewDidCreated() {
        // This runs before the mode is known. Each show* callback calls it again as its last step,
        // so its visibility choice replaces the one made there.
        makeDifferentWithYuduoduo()
        initBundle()
        initTitleBar()
        initView()
    }

    // 按产品渠道决定是否显示隐私策略入口
    private fun makeDifferentWithYuduoduo() {
        mSecretTv.setVisible ("FlavorMain" == "FlavorPartner")
    }

    private fun initBundle() {
        // The cast fails if the extra is missing or is not a LoginEnum, so every caller must
        // supply it, as LoginActivity does.
        type = intent.getSerializableExtra("type") as LoginEnum
        mPresenter.showViewByType(type)
    }

    private fun initTitleBar() {
        title_bar.setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener { onBackPressed() }
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initView() {
        mSendCodeTv.onClick(this)
        mSecretTv.onClick(this)
        whole.onClick(this)
        mLoginByPswTv.onClick(this)
        mMobilePhoneEt.setOnIconClickEmpty()
        mMobilePhoneEt.setCleanDrawable()
    }

    override fun buildView(): Int = R.layout.activity_message_code_layout

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mSendCodeTv -> {
                sendCode()
            }
            R.id.mSecretTv -> {
                jumpToPrivacyPolicy()
            }
            R.id.whole -> {
                hideKeyBoard()
            }
            R.id.mLoginByPswTv -> {
                jumpToLogin()    // 登录页面
            }
        }
    }

    /**
     * 登录
     */
    private fun jumpToLogin() {
        startActivity<LoginActivity>()
    }

    /**
     * 阅读隐私策略
     */
    private fun jumpToPrivacyPolicy() {
        startActivity<PrivacyPolicyActivity>()
    }

    /**
     * 发送请求到服务器
     */
    private fun sendCode() {
        // Trims every leading and trailing char at or below the space char, so " 1234 " becomes
        // "1234" before the checks.
        val phone = mMobilePhoneEt.text.toString().trim { it <= ' ' }
        if (EmptyUtils.isEmpty(phone)) {
            ToastUtils.showShort(context, "手机号不能为空")
            return
        }
        // Any entry whose length differs from Constant.MOBILEPHONE_LENGTH stops here with a toast;
        // the characters are not checked to be digits.
        if (phone.length != Constant.MOBILEPHONE_LENGTH) {
            ToastUtils.showShort(context, "请输入11位手机号")
            return
        }
        mPresenter.sendMessageCode(phone, type)    // 发送验证码给服务器
    }

    /**
     * 隐藏输入手机号键盘
     */
    private fun hideKeyBoard() {
        KeyBoardUtils.closeKeyboard(context, mMobilePhoneEt)
    }

    /**
     * V层实现
     */

    /**
     * 展现注册状态
     */
    override fun showCurrentRegister() {
        title_bar.setTitle(getString(R.string.title_register_by_code))
        mSecretTv.setVisible(true)
        mLoginByPswTv.setVisible(false)
        mSendCodeTv.text = "发送验证码"
        makeDifferentWithYuduoduo()
    }

    /**
     * 展现登陆状态
     */
    override fun showCurrentLogin() {
        title_bar.setTitle(getString(R.string.title_login_by_code))
        mSecretTv.setVisible(true)
        mLoginByPswTv.setVisible(true)
        mSendCodeTv.text = "发送验证码"
        makeDifferentWithYuduoduo()
    }

    /**
     * 显示忘记密码
     */
    override fun showCurrentForgetPsw() {
        title_bar.setTitle(getString(R.string.title_forget_by_code))
        mSecretTv.setVisible(false)
        mLoginByPswTv.setVisible (false)
        // Forget-password mode labels the button as a next step, but tapping it still runs
        // sendCode.
        mSendCodeTv.text = "下一步"
        makeDifferentWithYuduoduo()
    }

    /**
     * 手机号进行绑定
     */
    override fun showCurrentBindPhone() {
        // Only the title changes here; link visibility and button text keep whatever the layout or
        // an earlier call left.
        title_bar.setTitle(getString(R.string.title_phone_check_by_code))
    }
}
