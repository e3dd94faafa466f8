/*
 * Hosts a single DeviceFragment that receives this activity's intent extras as its arguments.
 * actionStart builds that intent with the chosen device type stored under "deviceTypeEnum", null
 * included.
 */
package com.brarato.ui.activity.device

import android.content.Context
import com.brarato.R
import com.brarato.app.enumpackage.DeviceTypeEnum
import com.brarato.ui.base.BaseActivity
import com.brarato.ui.fragment.device.DeviceFragment

import org.jetbrains.anko.startActivity

class MineDeviceTypeInfoActivity : BaseActivity() {

    override fun viewDidCreated() {
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only on first creation.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) jumpToFragment()
    }

    private fun jumpToFragment() {
        val fragment = DeviceFragment()
        fragment.arguments = intent.extras
        addFragmentToActivity(R.id.frameLayout, fragment)
    }


    override fun buildView(): Int {
        return R.layout.activity_fragment_layout
    }

    companion object {
        fun actionStart(context: Context, dte: DeviceTypeEnum?) {
            context.startActivity<MineDeviceTypeInfoActivity>(Pair("deviceTypeEnum", dte))
        }
    }
}
