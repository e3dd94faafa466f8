/*
 * Lets the rationale dialog resume or drop the CALL_PHONE request: proceed asks the system using
 * the shared request code, and cancel shows the denied toast.
 */
package com.brarato.ui.activity.contract

import android.support.v4.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class ContractDetailActivityOnOpenPhonePermissionRequest(target: ContractDetailActivity) : PermissionRequest {
    /**
     * Held weakly so a pending dialog does not keep a destroyed activity alive; both methods do
     * nothing once it is gone.
     */
    private val weakTarget: WeakReference<ContractDetailActivity> = WeakReference<ContractDetailActivity>(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_ONOPENPHONE, REQUEST_ONOPENPHONE)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForCallPhone()
    }
}
