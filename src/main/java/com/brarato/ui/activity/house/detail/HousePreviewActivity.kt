/*
 * Shows a read-only web preview of a listing. viewDidCreated reads the launch extras and builds
 * the page address from the current user's companyId plus either the house id or the room id. It
 * then hands that address to an embedded AgentWeb view. The title bar only offers a back button.
 */
package com.brarato.ui.activity.house.detail

import android.support.v4.content.ContextCompat
import android.widget.LinearLayout
import com.just.library.AgentWeb
import com.brarato.R
import com.brarato.service.manager.UserManager
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.widget.TitleBar

/**
 * 房源预览
 */
class HousePreviewActivity : BaseMvpActivity<Object, BasePresenter<Object>>() {

    /**
     * Filled in by viewDidCreated and read by initWebViewData, so it must be set before loading
     * starts.
     */
    private var url = ""

    override fun viewDidCreated() {
        initTitleBar()
        intent.extras?.let {
            val isEntire = it.getBoolean("isEntire")
            val houseId = it.getInt("houseId")
            val roomId = it.getInt("roomId")
            val companyId = UserManager.getInstance().getCurrentUser().companyId
            // isEntire picks both the id and the bizType. true uses houseId with bizType=1; false
            // uses roomId with bizType=2. A missing int key reads as 0.
            url = if (isEntire) {
                "https://www.rent-portal.example/c-" + companyId + "/rents/" + houseId + "?bizType=1&readonly=1"
            } else {
                "https://www.rent-portal.example/c-" + companyId + "/rents/" + roomId + "?bizType=2&readonly=1"
            }
        }
        // Runs after the extras block so that go(url) sees the address built above.
        initWebViewData()
    }

    private fun initTitleBar() {
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle("预览房源")
                    .setTitleColor(ContextCompat.getColor(context, R.color.titleColor))
                    .setLeftImageResource(R.drawable.back_icon)
                    .setLeftClickListener { onBackPressed() }
                    .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
        }
    }

    private fun initWebViewData() {
        // Attaches a web view filling R.id.linearLayout (-1 is MATCH_PARENT for width and height)
        // with the default progress indicator, then loads url.
        AgentWeb.with(this)
                .setAgentWebParent(findViewById<LinearLayout>(R.id.linearLayout), LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .createAgentWeb()
                .ready()
                .go(url)
    }

    override fun buildView() = R.layout.activity_webview_layout

    /**
     * No presenter; the page content comes entirely from the web view.
     */
    override fun createPresenter(): BasePresenter<Object>? = null


}
