/*
 * Profile editing screen: on creation it asks the presenter for user info. The presenter then
 * calls createForm back, so CreateUserInfoForm can fill the shared Form with rows. The "保存"
 * title-bar action passes that same Form to the presenter for submission. Activity results and
 * destruction are forwarded to the Form.
 */
package com.brarato.ui.activity.usercenter

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import com.brarato.R
import com.brarato.form.helper.Form
import com.brarato.service.entity.response.UserInfoZipResponse
import com.brarato.service.present.usercenter.MineAccountPresent
import com.brarato.service.view.usercenter.MineAccountView
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.form.create.usercenter.CreateUserInfoForm
import com.brarato.ui.widget.TitleBar
import org.jetbrains.anko.startActivity

/**
 * 个人账号
 */
class MineAccountActivity : BaseMvpActivity<MineAccountView, MineAccountPresent>(),
    MineAccountView {
    companion object {
        /**
         * Starts the screen with no extras, which is all it needs because it reads nothing from
         * its intent.
         */
        fun actionStart(context: Context) {
            context.startActivity<MineAccountActivity>()
        }
    }

    private lateinit var form: Form

    override fun createPresenter(): MineAccountPresent {
        return MineAccountPresent(this, this, this)
    }

    override fun buildView(): Int {
        return R.layout.form_layout
    }

    override fun viewDidCreated() {
        // The form must exist before getUserInfo, because the presenter's createForm callback
        // writes into it and reading an unset lateinit throws.
        form = Form(context, findViewById(R.id.recyclerView))
        getUserInfo()
        initTitleBar()
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).setTitle("个人资料")
            .setTitleColor(ContextCompat.getColor(context, R.color.white))
            .setLeftImageResource(R.drawable.back_icon)
            .setLeftClickListener {
                onBackPressed()
            }
            .setActionTextColor(ContextCompat.getColor(context, R.color.white))
            .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        // The save action submits the Form as it stands, including whatever the user edited in its
        // rows.
        findViewById<TitleBar>(R.id.title_bar).addAction(object : TitleBar.TextAction("保存") {
            override fun performAction(view: View) {
                submitAccountInfo()
            }
        })
    }


    private fun getUserInfo() {
        mPresenter.getUserInfo()
    }


    private fun submitAccountInfo() {
        mPresenter.submitAccountInfo(this.form)
    }


    override fun createForm(userInfoZipResponse: UserInfoZipResponse) {
        // Builds the rows from the response into the form created in viewDidCreated.
        CreateUserInfoForm.create(form, userInfoZipResponse)
    }

    // the avatar row picks its image through an activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        form.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        form.onDestroy()
    }
}
