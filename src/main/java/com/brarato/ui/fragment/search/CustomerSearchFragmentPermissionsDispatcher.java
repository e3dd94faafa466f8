/*
 * Routes the CALL_PHONE check for CustomerSearchFragment. If the permission is already held,
 * showCallPhone runs at once. If a rationale is due, the fragment gets a request object whose
 * proceed or cancel continues the flow. Otherwise the system prompt is requested with code 4, and
 * its result comes back through onRequestPermissionsResult, which picks the call, denied or
 * never-ask path.
 */
package com.brarato.ui.fragment.search;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CustomerSearchFragmentPermissionsDispatcher {
  /**
   * Request code that ties the system prompt result back to the call-phone flow; other codes are
   * ignored.
   */
  private static final int REQUEST_SHOWCALLPHONE = 4;

  private static final String[] PERMISSION_SHOWCALLPHONE = new String[]{"android.permission.CALL_PHONE"};

  private CustomerSearchFragmentPermissionsDispatcher() {
  }

  static void showCallPhoneWithPermissionCheck(CustomerSearchFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWCALLPHONE)) {
      target.showCallPhone();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
      target.showRationaleForCallPhone(new CustomerSearchFragmentShowCallPhonePermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }
  }

  static void onRequestPermissionsResult(CustomerSearchFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCallPhone();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCALLPHONE)) {
          target.showNeverAskForCallPhone();
        } else {
          target.showDeniedForCallPhone();
        }
        break;
      default:
        break;
    }
  }

  private static final class CustomerSearchFragmentShowCallPhonePermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep the fragment alive. If the fragment
     * is gone, proceed and cancel return without doing anything.
     */
    private final WeakReference<CustomerSearchFragment> weakTarget;

    private CustomerSearchFragmentShowCallPhonePermissionRequest(CustomerSearchFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CustomerSearchFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_SHOWCALLPHONE, REQUEST_SHOWCALLPHONE);
    }

    @Override
    public void cancel() {
      CustomerSearchFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCallPhone();
    }
  }
}
