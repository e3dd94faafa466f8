/*
 * Second setup step, where the user picks how the apartment is rented by tapping one of three
 * rows: room, house or building. It keeps the extras from the city step and stores the matching
 * HouseBizTypeEnum under "bizType". It then opens SetUpAptInfoActivity with that same bundle, so
 * "cityId" goes along too. The activity is itself the listener for all three rows, and onClick
 * dispatches by view id.
 */
package com.brarato.ui.activity.usercenter

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View

import com.brarato.R
import com.brarato.app.enumpackage.HouseBizTypeEnum
import com.brarato.app.ext.onClick
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.widget.TitleBar

import kotlinx.android.synthetic.main.activity_setup_rent_type_layout.*

/**
 * 设置公寓租赁类型
 */
class SetUpRentTypeActivity : BaseActivity(), View.OnClickListener {
    // Extras from SetUpCityActivity, extended in place rather than copied.
    private lateinit var bundle: Bundle

    override fun viewDidCreated() {
        initBundle()
        initTitleBar()
        initView()
    }

    private fun initBundle() {
        bundle = intent.extras
    }

    private fun initTitleBar() {
        val titleBar = findViewById<TitleBar>(R.id.title_bar)

        titleBar.setTitle(getString(R.string.title_choice_rent_type))
                .setTitleColor(ContextCompat.getColor(context, R.color.white))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setBackgroundColor(ContextCompat.getColor(context, R.color.actionBarColor))
    }

    private fun initView() {
        rl_room.onClick(this)
        rl_house.onClick(this)
        rl_building.onClick(this)
    }

    // Each branch overwrites "bizType", so coming back and tapping another row replaces the
    // earlier choice; any other view id does nothing.
    override fun onClick(view: View) {
        when (view.id) {
            R.id.rl_room -> {
                bundle.putSerializable("bizType", HouseBizTypeEnum.ROOM)
                skipActivity(SetUpAptInfoActivity::class.java, bundle)
            }
            R.id.rl_house -> {
                bundle.putSerializable("bizType", HouseBizTypeEnum.HOUSE)
                skipActivity(SetUpAptInfoActivity::class.java, bundle)
            }
            R.id.rl_building -> {
                bundle.putSerializable("bizType", HouseBizTypeEnum.BUILDING)
                skipActivity(SetUpAptInfoActivity::class.java, bundle)
            }
        }
    }

    override fun buildView(): Int = R.layout.activity_setup_rent_type_layout
}
