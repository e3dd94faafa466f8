/*
 * Lets the rationale dialog continue or cancel the CALL_PHONE request without holding the fragment
 * strongly. If the fragment is gone, both calls do nothing.
 */
package com.brarato.ui.fragment.device

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class BaseManagerFragmentShowCallPhonePermissionRequest(target: BaseManagerFragment) : PermissionRequest {
  private val weakTarget: WeakReference<BaseManagerFragment> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.showDeniedForCallPhone()
  }
}
