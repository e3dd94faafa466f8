/*
 * A two-tab page of viewing appointments, unfinished and finished. The titles and fragments pair
 * by index, so both lists must keep the same order and length.
 */
package com.brarato.ui.activity.device

import android.support.v4.app.Fragment
import com.brarato.ui.base.BaseViewpagerActivity
import com.brarato.ui.fragment.device.ViewOrderFinishFragment
import com.brarato.ui.fragment.device.ViewOrderFollowFragment

class ViewOrderActivity : BaseViewpagerActivity() {

    override fun setViewpagerTitleDataList(): Array<String> = arrayOf("未完成", "已完成")

    override fun createFragments(): MutableList<Fragment> = arrayListOf(
            ViewOrderFollowFragment(),
            ViewOrderFinishFragment()
    )

    override fun setTitleText(): String = "预约带看"
}
