/*
 * Runs the storage-permission flow for WelcomeActivity's cache deletion. If both permissions are
 * held, deleteDir runs at once; otherwise the flow shows the activity's rationale dialog or asks
 * the system directly. The answer comes back through onRequestPermissionsResult and is routed to
 * deleteDir, permissionDenied or neverAskAgain.
 */
package com.brarato.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {
    /**
     * Ties the system's answer back to this flow; results carrying any other code are ignored.
     */
    private static final int REQUEST_DELETEDIR = 8;

    private static final String[] PERMISSION_DELETEDIR = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private WelcomeActivityPermissionsDispatcher() {
    }

    static void deleteDirWithPermissionCheck(WelcomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DELETEDIR)) {

            target.deleteDir();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETEDIR)) {
                // A rationale is due when the user has refused before without choosing never ask
                // again; the dialog's buttons then drive the request object below.
                target.showRationable(new WelcomeActivityDeleteDirPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_DELETEDIR, REQUEST_DELETEDIR);
            }
        }
    }

    static void onRequestPermissionsResult(WelcomeActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DELETEDIR:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.deleteDir();
                } else {
                    // After a refusal, no rationale means the user chose never ask again, so that
                    // case gets its own message.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DELETEDIR)) {
                        target.neverAskAgain();
                    } else {
                        target.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so the dialog's callbacks do not keep a destroyed activity alive;
     * once it is gone, proceed and cancel do nothing.
     */
    private static final class WelcomeActivityDeleteDirPermissionRequest implements PermissionRequest {
        private final WeakReference<WelcomeActivity> weakTarget;

        private WelcomeActivityDeleteDirPermissionRequest(WelcomeActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WelcomeActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_DELETEDIR, REQUEST_DELETEDIR);
        }

        @Override
        public void cancel() {
            WelcomeActivity target = weakTarget.get();
            if (target == null) return;
            target.permissionDenied();
        }
    }
}
