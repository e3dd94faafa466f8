/*
 * Edits a remark passed in through the "remark" extra and sends the edited text back to the caller
 * as an OK result when the user leaves. Both the title bar back icon and the system back go
 * through onBackPressed. No presenter is created.
 */
package com.brarato.ui.activity.account

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.brarato.R
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.utils.StatusBarUtil

import kotlinx.android.synthetic.main.activity_add_desc_layout.*

class AddRemarkActivity : BaseMvpActivity<Any, BasePresenter<Any>>() {
    override fun createPresenter(): BasePresenter<Any>? {
        return null
    }

    override fun buildView(): Int {
        return R.layout.activity_add_desc_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Immersive mode is set before super.onCreate and is on only when StatusBarLightMode
        // returns non-zero.
        setImmersive(StatusBarUtil.StatusBarLightMode(this) != 0)
        super.onCreate(savedInstanceState)
    }

    override fun viewDidCreated() {
        initTitleBar()
        edit_remark.setText(intent.getStringExtra("remark"))
    }

    fun initTitleBar() {
        // The title bar's state bar area is hidden when the activity is not immersive.
        title_bar.hideStateBar(!isImmersive)
        title_bar.setTitle("添加备注").setTitleColor(Color.parseColor("#000000"))
                .setLeftImageResource(R.drawable.back_red).setLeftClickListener(View.OnClickListener {
                    onBackPressed()
                })
    }

    // Back always returns RESULT_OK with the field's current text, including unchanged or empty
    // text, so the caller sees no separate cancel case.
    override fun onBackPressed() {
        var bundle = Bundle()
        bundle.putString("remark", edit_remark.text.toString())
        setResult(Activity.RESULT_OK, Intent().putExtras(bundle))
        finish()
    }
}
