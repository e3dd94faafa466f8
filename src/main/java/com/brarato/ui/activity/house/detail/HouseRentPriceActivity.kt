/*
 * Hosts the pricing-management screen. It adds a HousePriceManagerFragment to the frame and passes
 * it the launching intent's extras. The title bar's save text only posts an
 * EVENTBUS_HOUSE_PRICE_SAVE event, so the saving is done by whatever subscribes to it. Back
 * presses pop the fragment back stack before leaving. A back-stack listener sets the title to 定价
 * when the top entry is named "price", and back to 定价管理 when the stack is empty.
 */
package com.brarato.ui.activity.house.detail

import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.fragment.house.detail.HousePriceManagerFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.EqualUtils
import org.greenrobot.eventbus.EventBus
import android.support.v4.app.FragmentManager

/**
 * 定价管理
 */
class HouseRentPriceActivity :
        BaseMvpActivity<Object, BasePresenter<Object>>(),
        FragmentManager.OnBackStackChangedListener {

    override fun viewDidCreated() {
        initTitleBar()
        // The listener is registered before the first fragment is added. That add is not put on
        // the back stack, so it fires no title change.
        supportFragmentManager.addOnBackStackChangedListener(this)
        initDefaultFragment()
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).apply {
            // The save text posts an event rather than saving here; the subscriber decides what is
            // saved.
            defaultGrayStyle(this@HouseRentPriceActivity, "", "定价管理", "保存") {
                EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_HOUSE_PRICE_SAVE))
            }
        }
        // The left button is set again after defaultGrayStyle. This routes back through the
        // override below so pushed fragments are popped first.
        findViewById<TitleBar>(R.id.title_bar)
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener {
                    onBackPressed()
                }
    }

    private fun initDefaultFragment() {
        // Skips the add when the frame already holds a fragment, e.g. one restored after
        // recreation, so no duplicate is stacked.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) != null) return
        val mHousePriceManagerFragment = HousePriceManagerFragment().apply {
            arguments = intent.extras
        }
        supportFragmentManager.beginTransaction().add(R.id.frameLayout, mHousePriceManagerFragment).commit()
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        // Example: with one pushed entry, back pops it and the screen stays open. Only at zero
        // entries does the activity close.
        if (fm.backStackEntryCount > 0) {
            fm.popBackStackImmediate()
        } else {
            super.onBackPressed()
        }
    }

    override fun onBackStackChanged() {
        val fm = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            //定价情况下
            val fragment = fm.getBackStackEntryAt(fm.backStackEntryCount - 1)
            // Entries with any other name leave the current title unchanged.
            if (EqualUtils.equals(fragment.name, "price")) {
                findViewById<TitleBar>(R.id.title_bar).setTitle("定价")
            }
        } else {
            //定价管理
            findViewById<TitleBar>(R.id.title_bar).setTitle("定价管理")
        }
    }

    override fun buildView() = R.layout.activity_framelayout_width_titlebar

    override fun createPresenter(): BasePresenter<Object>? = null

}
