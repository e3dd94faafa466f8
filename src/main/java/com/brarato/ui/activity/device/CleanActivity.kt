/*
 * Shows cleaning records in two pager tabs, "未完成" and "已完成", each backed by its own fragment,
 * under the title "保洁记录". The titles from setViewpagerTitleDataList match the fragments from
 * createFragments by position. An add icon in the title bar opens CleanAddActivity only for users
 * with the "CLEAN_X" permission; other users get a toast instead.
 */
package com.brarato.ui.activity.device

import android.support.v4.app.Fragment
import android.view.View

import com.brarato.R
import com.brarato.service.manager.UserManager
import com.brarato.ui.base.BaseViewpagerActivity
import com.brarato.ui.fragment.device.CleanFinishFragment
import com.brarato.ui.fragment.device.CleanFollowFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils

import org.jetbrains.anko.startActivity

class CleanActivity : BaseViewpagerActivity() {

    /**
     * Order must match createFragments: index 0 goes with CleanFollowFragment and index 1 with
     * CleanFinishFragment.
     */
    override fun setViewpagerTitleDataList(): Array<String> {
        return arrayOf("未完成", "已完成")
    }

    override fun createFragments(): MutableList<Fragment> {
        val fragments = arrayListOf<Fragment>()

        fragments.add(CleanFollowFragment())
        fragments.add(CleanFinishFragment())

        return fragments
    }

    override fun viewDidCreated() {
        super.viewDidCreated()

        // Added after super.viewDidCreated so the base pager setup runs before the action is
        // attached.
        titleBar.addAction(object : TitleBar.ImageAction(R.drawable.icon_add_white) {
            override fun performAction(view: View) {
                // The permission is checked on each tap, not once when the screen opens.
                if (UserManager.getInstance().hasPermission("CLEAN_X")) {
                    startActivity<CleanAddActivity>()
                } else {
                    ToastUtils.showShort(this@CleanActivity, getString(R.string.tip_no_add_repair_permission))
                }
            }

        })

    }


    override fun setTitleText(): String {
        return "保洁记录"
    }

}
