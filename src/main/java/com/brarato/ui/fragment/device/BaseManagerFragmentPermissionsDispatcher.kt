/*
 * Drives the CALL_PHONE check for BaseManagerFragment. It decides whether to call, explain or ask,
 * and later sorts the system's answer by the shared request code 1.
 */
package com.brarato.ui.fragment.device

import android.Manifest
import permissions.dispatcher.PermissionUtils

 fun BaseManagerFragment.showCallPhoneWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this.activity, *PERMISSION_SHOWCALLPHONE)) {
    showCallPhone()
  } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) {
    showRationaleForCallPhone(BaseManagerFragmentShowCallPhonePermissionRequest(this))
  } else {
    requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
  }
}

 fun BaseManagerFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_SHOWCALLPHONE -> {
      // Any denied result counts as a refusal. If the system would no longer show a rationale, the
      // user chose never to be asked again.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        showCallPhone()
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SHOWCALLPHONE)) {
          showNeverAskForCallPhone()
        } else {
          showDeniedForCallPhone()
        }
      }
    }
  }
}

internal val REQUEST_SHOWCALLPHONE = 1

internal val PERMISSION_SHOWCALLPHONE = arrayOf(Manifest.permission.CALL_PHONE)
