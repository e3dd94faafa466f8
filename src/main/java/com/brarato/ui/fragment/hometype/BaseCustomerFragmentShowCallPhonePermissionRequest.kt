/*
 * Rationale dialog's request: proceed asks the system for CALL_PHONE, cancel shows the denied
 * toast. Weak reference keeps the fragment collectable; if it is gone, both do nothing.
 */
package com.brarato.ui.fragment.hometype

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class BaseCustomerFragmentShowCallPhonePermissionRequest(target: BaseCustomerFragment) : PermissionRequest {
    private val weakTarget: WeakReference<BaseCustomerFragment>

    init {
        this.weakTarget = WeakReference(target)
    }

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(
                PERMISSION_SHOWCALLPHONE,
                REQUEST_SHOWCALLPHONE)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForCallPhone()
    }
}
