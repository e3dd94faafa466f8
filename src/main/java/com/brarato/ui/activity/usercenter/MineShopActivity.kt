/*
 * Opens the user's shop page in the shared web view, building its address from the companyId saved
 * in preferences.
 */
package com.brarato.ui.activity.usercenter

import com.brarato.R
import com.brarato.utils.SharedPreferencesUtils

class MineShopActivity : BaseWebViewActivity() {

    override fun setTitleName(): CharSequence {
        return getString(R.string.title_mine_shop)

    }

    override fun setLoadUrl(): String? {
        // Falls back to 0 when no companyId is stored, which gives a c-0 path.
        val companyId = SharedPreferencesUtils.get(this, "companyId", 0) as Int
        return "https://www.rental-platform.example/c-" + companyId + "/rents"
    }
}
