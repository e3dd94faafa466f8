/*
 * Builds a shared "add" screen from a title bar, a Form backed by the layout's recycler view and a
 * bottom button, leaving the content to subclasses. Subclasses supply the title, the button text,
 * a getType hook that fills the form, and add, which runs on each button tap. viewDidCreated
 * creates the form first, then sets up the title bar, calls getType and wires the button, so the
 * form already exists when getType and add use it.
 */
package com.brarato.ui.activity.device

import android.graphics.Color
import android.os.Bundle
import android.view.View

import com.brarato.R
import com.brarato.app.ext.onClick
import com.brarato.form.helper.Form
import com.brarato.ui.base.BaseActivity
import com.brarato.utils.StatusBarUtil

import kotlinx.android.synthetic.main.base_title_recycle_button_layout.*

abstract class BaseManagerAddActivity : BaseActivity() {

    // Created in viewDidCreated and used by subclasses in getType and add; it is released in
    // onDestroy.
    protected lateinit var form: Form


    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the value is in place before the base creation runs;
        // initTitleBar later hides the title bar's state bar when it is false.
        isImmersive = StatusBarUtil.StatusBarLightMode(this) != 0

        super.onCreate(savedInstanceState)
    }

    override fun buildView(): Int {
        return R.layout.base_title_recycle_button_layout
    }

    override fun viewDidCreated() {

        // Must come before getType, because subclasses fill this form there.
        form = Form(this, recyclerView)

        initTitleBar()

        this.getType()

        btn_next.text = setBtnText()

        btn_next.onClick {
            add()
        }
    }

    private fun initTitleBar() {

        titleBar.hideStateBar(!isImmersive)

        titleBar.setTitle(this.setTitleName())
                .setTitleColor(Color.BLACK)
                .setLeftClickListener(View.OnClickListener { finish() })
                .setLeftImageResource(R.drawable.back_red)
                .setBackgroundColor(Color.WHITE)

    }

    protected abstract fun setTitleName(): CharSequence

    protected abstract fun getType()

    protected abstract fun setBtnText(): CharSequence

    protected abstract fun add()

    override fun onDestroy() {
        super.onDestroy()

        // Called after super.onDestroy so the form is released once the base teardown is done.
        form.onDestroy()
    }


}
