/*
 * Runs the CALL_PHONE check for BaseCustomerFragment. If the permission is held, it calls now;
 * otherwise it shows a rationale or requests the permission. The later result is routed back by
 * request code to the call or to a denial message.
 */
@file:JvmName("BaseCustomerFragmentPermissionsDispatcher")

package com.brarato.ui.fragment.hometype

import permissions.dispatcher.PermissionUtils

/**
 * Request code 0 is matched again in onRequestPermissionsResult to find this request's result.
 */
internal val REQUEST_SHOWCALLPHONE = 0

internal val PERMISSION_SHOWCALLPHONE = arrayOf("android.permission.CALL_PHONE")

fun BaseCustomerFragment.showCallPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this.activity, *PERMISSION_SHOWCALLPHONE)) {
        this.showCallPhone()
    } else {
        // The rationale dialog gets a request object, and its proceed asks the system for the
        // permission.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) {
            this.showRationaleForCallPhone(BaseCustomerFragmentShowCallPhonePermissionRequest(this))
        } else {
            this.requestPermissions(
                    PERMISSION_SHOWCALLPHONE,
                    REQUEST_SHOWCALLPHONE)
        }
    }
}

fun BaseCustomerFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SHOWCALLPHONE -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            this.showCallPhone()
        } else {
            // After a refusal, if no rationale should be shown, the refusal is treated as
            // never-ask-again.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) {
                this.showNeverAskForCallPhone()
            } else {
                this.showDeniedForCallPhone()
            }
        }
    }
}
