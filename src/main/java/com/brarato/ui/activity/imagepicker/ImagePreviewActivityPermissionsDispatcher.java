/*
 * Runs onOpenRead or onOpenCamera on the activity only when the matching permission is held, and
 * asks for it otherwise. Each WithPermissionCheck call either runs the method at once or requests
 * the permission under its own request code. onRequestPermissionsResult is fed by the activity and
 * uses that code to run the method if the permission was granted, or the denied hook if it was
 * refused.
 */
package com.brarato.ui.activity.imagepicker;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ImagePreviewActivityPermissionsDispatcher {
  /**
   * Codes 5 and 6 are the only ones onRequestPermissionsResult reacts to; it ignores any other
   * code.
   */
  private static final int REQUEST_ONOPENCAMERA = 5;

  private static final int REQUEST_ONOPENREAD = 6;

  private static final String[] PERMISSION_ONOPENCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_ONOPENREAD = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private ImagePreviewActivityPermissionsDispatcher() {
  }

  static void onOpenReadWithPermissionCheck(ImagePreviewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONOPENREAD)) {
      target.onOpenRead();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONOPENREAD, REQUEST_ONOPENREAD);
    }
  }

  static void onOpenCameraWithPermissionCheck(ImagePreviewActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONOPENCAMERA)) {
      target.onOpenCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONOPENCAMERA, REQUEST_ONOPENCAMERA);
    }
  }

  static void onRequestPermissionsResult(ImagePreviewActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONOPENCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onOpenCamera();
        } else {
          target.onOpenCameraDenied();
        }
        break;
      case REQUEST_ONOPENREAD:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onOpenRead();
        } else {
          target.onReadDenied();
        }
        break;
      default:
        break;
    }
  }
}
