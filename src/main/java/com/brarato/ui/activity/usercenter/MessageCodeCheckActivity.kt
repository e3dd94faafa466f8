/*
 * Screen where the user enters an SMS verification code sent to a phone number passed in the
 * intent, together with a LoginEnum type. Clicks on the next button, the resend label, the
 * voice-code row and the background all go through one onClick. Each click goes either to the
 * presenter, always with the stored phone and type, or to the keyboard helper. The presenter
 * drives the countdown by calling showTimeTick repeatedly and then showTimeFinish, which switch
 * the resend label and voice-code row. Leaving goes through a confirmation dialog.
 */
package com.brarato.ui.activity.usercenter

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.brarato.R
import com.brarato.app.enumpackage.LoginEnum
import com.brarato.app.ext.onClick
import com.brarato.app.ext.setVisible
import com.brarato.service.present.usercenter.MessageCodeCheckPresent
import com.brarato.service.view.usercenter.MessageCodeCheckView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.NoticeDialog
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.KeyBoardUtils

class MessageCodeCheckActivity : BaseMvpActivity<MessageCodeCheckView, MessageCodeCheckPresent>(),
    MessageCodeCheckView, View.OnClickListener {
    /**
     * Both are set in initBundle before any click can reach the presenter; reading either one
     * before that throws.
     */
    private lateinit var mobilePhone: String
    private lateinit var type: LoginEnum
    private var noticeDialog: NoticeDialog? = null

    override fun createPresenter(): MessageCodeCheckPresent {
        return MessageCodeCheckPresent(context, this, this)
    }

    override fun buildView(): Int {
        return R.layout.activity_message_code_check_layout
    }

    override fun viewDidCreated() {
        // initBundle runs first so mobilePhone and type exist before the click handlers installed
        // by initView can use them.
        initBundle()
        initTitleBar()
        initView()
    }


    private fun initBundle() {
        // Both extras are required: a missing "type" fails the cast and a missing phone fails the
        // non-null assignment, so the caller must supply both.
        type = intent.getSerializableExtra("type") as LoginEnum
        mobilePhone = intent.getStringExtra("mobile_phone")
        findViewById<TextView>(R.id.mMobileTv).text = mobilePhone
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(getString(R.string.title_input_code))
            .setTitleColor(ContextCompat.getColor(context, R.color.white))
            .setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener {
                onBackPressed()
            }
            .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    /**
     * The title-bar back arrow also lands here, so every back action shows the dialog; only its
     * second button runs the real back handling, while the first just closes the dialog.
     */
    override fun onBackPressed() {
        // Kept in a field so onDestroy can dismiss it; each back press replaces the reference with
        // a new dialog.
        noticeDialog = NoticeDialog.Builder(this)
            .setTitle("提醒")
            .setSubTitle("由于运营商端口繁忙, 短信验证码\n发送可能会延迟。 倒数完后\n可使用语音验证码。")
            .setFirstText("好的, 再等等")
            .setSecondText("不等了, 我要换手机了")
            .setSubTitleColor(R.color.darkGrayColor)
            .setSecondColor(R.color.themeColor)
            .setContentView(R.layout.dialog_top_bottom).apply {
                setOnFirstButtonClickListener(NoticeDialog.OnClickFirstListener { _, dialog ->
                    dialog.dismiss()
                })
                setOnSecondButtonClickListener(NoticeDialog.OnClickSecondListener { _, dialog ->
                    super.onBackPressed()
                    dialog.dismiss()
                })
            }.show()
    }

    private fun initView() {
        findViewById<TextView>(R.id.mNextTv).onClick(this)
        findViewById<TextView>(R.id.mCountDownTv).onClick(this)
        findViewById<LinearLayout>(R.id.mVoiceCodeLl).onClick(this)
        findViewById<LinearLayout>(R.id.whole).onClick(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.mNextTv -> checkMessageCode()
            R.id.mCountDownTv -> resendMessageCode()
            R.id.mVoiceCodeLl -> sendVoiceCode()
            R.id.whole -> {
                hideKeyBoard()
            }
        }
    }

    /**
     * 重新发送验证码
     */
    private fun resendMessageCode() {
        mPresenter.sendMessageCode(this.mobilePhone, this.type)
    }

    private fun sendVoiceCode() {
        mPresenter.sendVoiceCode(this.mobilePhone, this.type)
    }

    /**
     * 检查验证码
     */
    private fun checkMessageCode() {
        // The trim predicate drops spaces and control characters at both ends, so " 1234\n"
        // becomes "1234"; an empty field is still sent to the presenter as an empty string.
        val msgCode = findViewById<EditText>(R.id.mPswCodeEt).text.toString().trim { it <= ' ' }
        mPresenter.checkMessageCode(this.mobilePhone, msgCode, this.type)
    }


    /**
     * 隐藏键盘
     */
    private fun hideKeyBoard() {
        KeyBoardUtils.closeKeyboard(context, findViewById(R.id.mPswCodeEt))
    }


    /**
     * Called by the presenter during the countdown; the resend label stays unclickable and the
     * voice row hidden until showTimeFinish reverses both.
     */
    override fun showTimeTick(millisUntilFinished: Long) {
        findViewById<TextView>(R.id.mCountDownTv).isClickable = false
        val str = resources.getString(R.string.format_time_second)
        // Integer division rounds down, so 59999 ms remaining shows as 59.
        val strFormat = String.format(str, millisUntilFinished / 1000)
        findViewById<TextView>(R.id.mCountDownTv).text = strFormat
        findViewById<TextView>(R.id.mCountDownTv).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.gray
            )
        )
        findViewById<LinearLayout>(R.id.mVoiceCodeLl).setVisible(false)
    }

    override fun showTimeFinish() {
        findViewById<TextView>(R.id.mCountDownTv).isClickable = true
        findViewById<TextView>(R.id.mCountDownTv).text = "重发"
        findViewById<TextView>(R.id.mCountDownTv).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.themeColor
            )
        )
        findViewById<LinearLayout>(R.id.mVoiceCodeLl).setVisible(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        noticeDialog?.dismiss()
    }
}
