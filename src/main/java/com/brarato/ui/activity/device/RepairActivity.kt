/*
 * Repair management screen built on the shared view pager base. It has two tabs, following and
 * finished repairs, each backed by its own fragment. A title bar add button opens
 * RepairAddActivity only when the user holds the REPAIR_X permission, and otherwise shows a toast.
 */
package com.brarato.ui.activity.device

import android.support.v4.app.Fragment
import android.view.View

import com.brarato.R
import com.brarato.service.manager.UserManager
import com.brarato.ui.base.BaseViewpagerActivity
import com.brarato.ui.fragment.device.RepairFinishFragment
import com.brarato.ui.fragment.device.RepairFollowFragment
import com.brarato.ui.widget.TitleBar
import com.brarato.utils.ToastUtils

import org.jetbrains.anko.startActivity

class RepairActivity : BaseViewpagerActivity() {
    override fun setViewpagerTitleDataList(): Array<String> {
        // The titles are listed in the same order as the fragments returned by createFragments.
        return arrayOf("跟进中", "已完成")
    }

    override fun createFragments(): List<Fragment> {
        return ArrayList<Fragment>().apply {
            add(RepairFollowFragment())
            add(RepairFinishFragment())
        }
    }

    override fun viewDidCreated() {
        // The base setup runs before the add action is attached to titleBar.
        super.viewDidCreated()
        titleBar
            .addAction(object : TitleBar.ImageAction(R.drawable.icon_add_white) {
                override fun performAction(view: View) {
                    if (UserManager.getInstance().hasPermission("REPAIR_X")) {
                        startActivity<RepairAddActivity>()
                    } else {
                        ToastUtils.showShort(this@RepairActivity, getString(R.string.tip_no_add_repair_permission))
                    }
                }
            })
    }

    override fun setTitleText(): String {
        return "报修管理"
    }
}
