/*
 * Feedback screen with a text field, a tap anywhere to hide the keyboard, and a submit action in
 * the title bar. Submit rejects blank text. Otherwise the text is either treated as a command that
 * changes or shows the HTTP base URL, or sent through UserService.feedBack on an IO thread. On
 * success the screen thanks the user and closes. The request is bound to the activity lifecycle.
 */
package com.brarato.ui.activity.usercenter

import android.support.v4.content.ContextCompat
import android.view.View
import com.brarato.R
import com.brarato.app.LocalApplication
import com.brarato.app.ext.onClick
import com.brarato.service.api.UserService
import com.brarato.service.callback.CommonSubscribe
import com.brarato.service.entity.response.ModifyPersonalInfoResponse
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
import kotlinx.android.synthetic.main.activity_feed_back_layout.*

/**
 * 意见反馈，
 */
class MineFeedBackActivity : BaseActivity() {

    override fun buildView(): Int {
        return R.layout.activity_feed_back_layout
    }

    override fun viewDidCreated() {
        initTitleBar()
        initView()
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar)
                .setTitle(getString(R.string.title_feed_back))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setActionTextColor(ContextCompat.getColor(context, R.color.white))
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.TextAction("提交") {
            override fun performAction(view: View) {
                submit()
            }
        })
    }

    private fun initView() {

        // Tapping the root layout closes the keyboard opened for mContentEt.
        mWhole.onClick {
            KeyBoardUtils.closeKeyboard(this, mContentEt)
        }
    }

    private fun submit() {
        val content = mContentEt.text.toString()
        if (EmptyUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "请填写相关建议,内容不能为空!")
        } else {
            // The api_test preference defaults to false, so without it the input goes to the
            // normal submit path unless it matches the display command below.
            val isApiTest = SharedPreferencesUtils.get(LocalApplication.getContext(), "api_test", false) as Boolean
            // 测试环境：用输入内容切换接口地址
            if (isApiTest) {
                if ("000000000" == content) {
                    BaseHttpMethod.getInstance().baseUrl = "https://www.rental-platform.example/api/v1/"
                } else {
                    BaseHttpMethod.getInstance().baseUrl = "http://$content/api/v1/"
                }
                ToastUtils.showShort(this, "填写的格式不正确")
                return
            } else if ("1234567890987654321" == content) {
                ToastUtils.showShort(this, "当前url:" + BaseHttpMethod.getInstance().baseUrl)
                return
            }
            // The request runs on the IO scheduler and results are delivered on the main thread;
            // bindToLifecycle ends the subscription with the activity, so the success callback
            // does not touch a destroyed screen.
            BaseHttpMethod.getInstance().create<UserService>(UserService::class.java)
                    .feedBack("0", content)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .subscribe(CommonSubscribe.newInstance(this@MineFeedBackActivity,
                            Consumer<ModifyPersonalInfoResponse> {
                                ToastUtils.showShort(this@MineFeedBackActivity, "感谢您百忙之中提出您的建议!")
                                // Leaves the screen only after a successful submit; on failure the
                                // user stays here with the text intact.
                                onBackPressed()
                            }
                    )
                    )
        }
    }
}
