package com.brarato.utils.permission

/**
 * The answer to PermissionUtils.requestPermission: granted with all the permissions asked for,
 * or denied with those the user refused.
 */
interface PermissionCallBack {
    fun permissionGranted(permission: Array<String>)

    fun permissionDenied(permission: Array<String>)
}
