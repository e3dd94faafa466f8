/*
 * Requests runtime permissions from any screen. When none is missing, the callback hears granted
 * at once. Otherwise a view-less RequestFragment, given the callback and the full list, is added
 * to the activity and asks for the missing ones; it then reports the result and removes itself.
 */
package com.brarato.utils.permission

import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

/**
 * Asks for runtime permissions from any screen: what is granted already is answered at once, the
 * rest is asked through a fragment without view added to the activity, which the context must be.
 */
class PermissionUtils {

    companion object {
        private const val TAG = "PermissionUtils"

        fun requestPermission(context: Context, callBack: PermissionCallBack, permissions: Array<String>) {
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                callBack.permissionGranted(permissions)
                return
            }
            val fragment = RequestFragment()
            fragment.callBack = callBack
            fragment.permissions = permissions
            (context as FragmentActivity).supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
            // commitNow attaches the fragment before this call, because a fragment that is not yet
            // attached cannot request permissions; the request code is never read back.
            fragment.requestPermissions(missing.toTypedArray(), 1)
        }
    }

    class RequestFragment : Fragment() {
        internal var callBack: PermissionCallBack? = null
        internal var permissions: Array<String> = arrayOf()

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            // An empty result means the request was cut short, so every permission asked for is
            // checked afresh instead.
            val denied = if (grantResults.isEmpty()) this.permissions.filter { ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED }
            else permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
            if (denied.isEmpty()) {
                // Granted reports the whole original list, including any permission that was held
                // before the request.
                callBack?.permissionGranted(this.permissions)
            } else {
                callBack?.permissionDenied(denied.toTypedArray())
            }
            fragmentManager?.beginTransaction()?.remove(this)?.commit()
        }
    }
}
