/*
 * Toggles the flashlight only once CAMERA permission is held. With the permission, the toggle runs
 * at once. Without it, the permission is requested, and the result handler runs the toggle only if
 * every permission was granted.
 */
@file:JvmName("MetersActivityPermissionsDispatcher")

package com.brarato.ui.activity.meterrecorder

import android.Manifest
import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private val PERMISSION_SWITCHFLASHLIGHT = arrayOf(Manifest.permission.CAMERA)
/**
 * Matches the permission result back to this request.
 */
private val REQUEST_SWITCHFLASHLIGHT = 7

fun MetersActivity.switchFlashlightWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SWITCHFLASHLIGHT)) {
        switchFlashlight()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SWITCHFLASHLIGHT, REQUEST_SWITCHFLASHLIGHT)
    }
}

fun MetersActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SWITCHFLASHLIGHT -> {
            // When any permission is denied, nothing happens and no rationale is shown.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                switchFlashlight()
            }
        }
    }
}
