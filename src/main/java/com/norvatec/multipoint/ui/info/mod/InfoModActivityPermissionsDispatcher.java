/*
 * Drives InfoModActivity's request for both external storage permissions, read and write. If both
 * are already held it calls requestMustPermission at once; otherwise it asks the system. When the
 * answer arrives it routes to requestMustPermission on a grant, to onNeverAskAgain if no rationale
 * may be shown, or to onPermissionDenied otherwise.
 */
package com.norvatec.multipoint.ui.info.mod;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class InfoModActivityPermissionsDispatcher {
  /**
   * Request code that onRequestPermissionsResult matches to recognise this request's answer.
   */
  private static final int REQUEST_REQUESTMUSTPERMISSION = 0;

  private static final String[] PERMISSION_REQUESTMUSTPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private InfoModActivityPermissionsDispatcher() {
  }

  static void requestMustPermissionWithPermissionCheck(InfoModActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTMUSTPERMISSION)) {
      target.requestMustPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQUESTMUSTPERMISSION, REQUEST_REQUESTMUSTPERMISSION);
    }
  }

  /**
   * The activity forwards every permission result here; only request code 0 is acted on, and any
   * other code is ignored.
   */
  static void onRequestPermissionsResult(InfoModActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQUESTMUSTPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.requestMustPermission();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTMUSTPERMISSION)) {
          target.onNeverAskAgain();
        } else {
          target.onPermissionDenied();
        }
      break;
      default:
      break;
    }
  }
}
