/*
 * Keeps only a weak reference to a BillInformationActivity: proceeding asks the system for the
 * call-phone permission under its request code, and cancelling runs the activity's denial
 * handling.
 */
package com.brarato.ui.activity.billcenter

import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class BillInformationActivityShowCallPhonePermissionRequest(target: BillInformationActivity) : PermissionRequest {
  private val weakTarget: WeakReference<BillInformationActivity> = WeakReference(target)

  override fun proceed() {
    // If the activity is already gone, both proceed and cancel do nothing.
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, BillInformationActivityPermissionsDispatcher.PERMISSION_SHOWCALLPHONE, BillInformationActivityPermissionsDispatcher.REQUEST_SHOWCALLPHONE)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.showDeniedForCallPhone()
  }
}
