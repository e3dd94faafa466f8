package com.brarato.ui.activity.customer

import android.Manifest
import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private val PERMISSION_ONOPENPHONE = arrayOf(Manifest.permission.CALL_PHONE)
/**
 * Only this code is handled in onRequestPermissionsResult below; other request codes are ignored.
 */
private const val REQUEST_ONOPENPHONE = 0

fun WithLookDetailActivity.onOpenPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONOPENPHONE)) {
        onOpenPhone()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ONOPENPHONE, REQUEST_ONOPENPHONE)
    }
}

/**
 * The activity forwards its permission results through this object's name, so the result handler
 * is a member here rather than an extension.
 */
object WithLookDetailActivityPermissionsDispatcher {
    @JvmStatic
    fun onRequestPermissionsResult(target: WithLookDetailActivity, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_ONOPENPHONE -> {
                // On denial nothing happens: the activity declares no denied handler.
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    target.onOpenPhone()
                }
            }
        }
    }
}
