/*
 * Shows bills in two swipeable tabs, pending and completed, each backed by its own
 * BillListFragment. The id and address are read from the launching intent before the base pager
 * asks this class for the title, tab labels and fragments.
 */
package com.brarato.ui.activity.contract

import android.os.Bundle
import android.support.v4.app.Fragment

import com.brarato.ui.base.BaseViewpagerActivity
import com.brarato.ui.fragment.contract.detail.BillListFragment

class BillInfoActivity : BaseViewpagerActivity() {

    companion object {
        /**
         * Status passed to the first tab's fragment. The fragment order in createFragments must
         * match the label order in setViewpagerTitleDataList.
         */
        const val BILL_STATUS_PADDING: Int = 2

        const val BILL_STATUS_COMPLETE = 1
    }

    var id: Int = 0
    private var address: String = ""

    /**
     * Extras are read before super.init() so that the title and fragment arguments can see them.
     * Without extras, id stays 0 and the title stays empty.
     */
    override fun init() {
        intent.extras?.let {
            address = it.getString("address", "") ?: ""
            id = it.getInt("id", 0)
        }

        super.init()
    }

    override fun setTitleText(): String {

        return this.address
    }

    override fun setViewpagerTitleDataList(): Array<String> {

        return arrayOf("待处理", "已完成")
    }

    override fun createFragments(): List<Fragment> {

        val pendingBundle = Bundle()
        pendingBundle.putInt("id", this.id)
        pendingBundle.putInt("status", BILL_STATUS_PADDING)
        val pendingFragment = BillListFragment()
        pendingFragment.arguments = pendingBundle

        val doneBundle = Bundle()
        doneBundle.putInt("id", this.id)
        doneBundle.putInt("status", BILL_STATUS_COMPLETE)
        val doneFragment = BillListFragment()
        doneFragment.arguments = doneBundle

        return arrayListOf(pendingFragment, doneFragment)
    }
}
