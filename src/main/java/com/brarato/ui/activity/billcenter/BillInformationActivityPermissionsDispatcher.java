/*
 * Lets BillInformationActivity.showCallPhone run only with CALL_PHONE granted. The check runs it
 * at once when granted, shows the rationale with a PermissionRequest when the system advises one,
 * and otherwise asks the system with code 4. onRequestPermissionsResult completes that request.
 */
package com.brarato.ui.activity.billcenter;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BillInformationActivityPermissionsDispatcher {
    static final int REQUEST_SHOWCALLPHONE = 4;

    static final String[] PERMISSION_SHOWCALLPHONE = new String[] {"android.permission.CALL_PHONE"};

    private BillInformationActivityPermissionsDispatcher() {
    }

    static void showCallPhoneWithPermissionCheck(BillInformationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCALLPHONE)) {
            target.showCallPhone();
        } else {
            // The system advises a rationale only after an earlier refusal that was not a
            // never-ask-again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
                target.showRationaleForCallPhone(new BillInformationActivityShowCallPhonePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
            }
        }
    }

    static void onRequestPermissionsResult(BillInformationActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCALLPHONE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCallPhone();
                } else {
                    // After a denial, no rationale means never ask again was chosen, so the
                    // never-ask message shows. Otherwise the plain denial message shows.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
                        target.showNeverAskForCallPhone();
                    } else {
                        target.showDeniedForCallPhone();
                    }
                }
                break;
            default:
                break;
        }
    }
}
