/*
 * Routes the phone call through CALL_PHONE checks. onOpenPhoneWithPermissionCheck dials at once
 * when the permission is granted, shows the rationale dialog when one is due, or else asks the
 * system. The activity forwards the system's answer to onRequestPermissionsResult, which dials or
 * shows the matching denial toast.
 */
package com.brarato.ui.activity.contract

import android.support.v4.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Sent with requestPermissions and matched in onRequestPermissionsResult; results with other codes
 * are ignored there.
 */
internal const val REQUEST_ONOPENPHONE = 3

internal val PERMISSION_ONOPENPHONE = arrayOf("android.permission.CALL_PHONE")

internal fun ContractDetailActivity.onOpenPhoneWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONOPENPHONE)) {
    onOpenPhone()
  } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONOPENPHONE)) {
    showRationaleForCallPhone(ContractDetailActivityOnOpenPhonePermissionRequest(this))
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_ONOPENPHONE, REQUEST_ONOPENPHONE)
  }
}

internal fun ContractDetailActivity.onRequestPermissionsResult(requestCode: Int, grantResults:
    IntArray) {
  when (requestCode) {
    REQUEST_ONOPENPHONE -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
          onOpenPhone()
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONOPENPHONE)) {
        showNeverAskForCallPhone()
      } else {
          showDeniedForCallPhone()
      }
    }
  }
}
