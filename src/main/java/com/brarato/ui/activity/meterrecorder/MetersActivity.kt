/*
 * Hosts MetersFragment in a frame and passes the meter types to it, and talks to it only through
 * EventBus. A save-button click is posted as an event. Incoming events either hide or show that
 * button or toggle the camera flashlight. The toggle first goes through the CAMERA permission
 * check. The camera stays open while the torch is lit and is released on the next toggle or in
 * onDestroy.
 */
package com.brarato.ui.activity.meterrecorder

import android.Manifest
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.widget.Button

import com.brarato.R
import com.brarato.app.enumpackage.EventBusEnum
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.present.base.BasePresenter
import com.brarato.ui.base.BaseMvpActivity
import com.brarato.ui.fragment.meters.MetersFragment
import com.brarato.utils.KeyboardDeviceUtil

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class MetersActivity : BaseMvpActivity<Any, BasePresenter<Any>>() {

    override fun buildView(): Int = R.layout.activity_meters_recorder

    override fun createPresenter(): BasePresenter<Any>? = null

    override fun viewDidCreated() {
        // Balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this)

        val meterType = intent.getSerializableExtra("meterType") as List<*>
        // The fragment is added only if the frame is empty, so a restored fragment is not added a
        // second time when the activity is recreated.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) == null) initFragment(Bundle().apply { this.putSerializable("meterType", meterType as Serializable) })
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // The activity does no saving itself; it only posts the event.
            EventBus.getDefault().post(ActivityEvent(EventBusEnum.EVENTBUS_BTN_SAVE_METER_RECORDER))
        }
    }

    private fun initFragment(bundle: Bundle) =
            MetersFragment().apply { this.arguments = bundle }.run {
                supportFragmentManager.beginTransaction().add(R.id.frameLayout, this).commit()
            }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventOnMain(event: ActivityEvent) {
        when (event.message) {
            // The event object must be a Boolean: true makes the button INVISIBLE, which keeps its
            // layout space, and false makes it VISIBLE.
            EventBusEnum.EVENTBUS_HIDE_SAVE_METER_RECORDER_BUTTON -> findViewById<Button>(R.id.btn_save).visibility = if (event.`object` as Boolean) View.INVISIBLE else View.VISIBLE
            EventBusEnum.EVENTBUS_SWITCH_FLASH_LIGHT -> switchFlashlightWithPermissionCheck()
        }
    }

    /**
     * A non-null value means the torch is on; this field is also the toggle state.
     */
    private var camera: Camera? = null

    /**
     * Call this only through switchFlashlightWithPermissionCheck, which runs it once CAMERA is
     * granted.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun switchFlashlight() = switchFlashLight()

    /**
     * When the camera is null, the method looks for the flash feature, opens the camera and keeps
     * its preview running in torch mode. Otherwise it stops and releases the camera and sets the
     * field back to null. If the device has no flash, the field stays null and nothing happens.
     */
    private fun switchFlashLight() {
        val packageManager = this@MetersActivity.packageManager
        val featureInfos = packageManager.systemAvailableFeatures

        if (camera == null) {
            for (feature in featureInfos) {
                /* 判断是否存在闪光灯 */
                if (PackageManager.FEATURE_CAMERA_FLASH == feature.name) {
                    camera = Camera.open()
                    val parameters = camera?.parameters
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    camera?.parameters = parameters
                    camera?.startPreview()
                }
            }
        } else {
            camera?.stopPreview()
            camera?.release()
            camera = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the two-argument extension, which matches the request code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Releases the camera so it is not kept open after the activity is destroyed with the
        // torch on.
        camera?.release()
        camera = null
        KeyboardDeviceUtil.getInstance()?.release()
    }
}
