/*
 * Runs MainActivity.requestMustPermission only while the external-storage read and write
 * permissions are held, using PermissionsDispatcher's PermissionUtils. The check method calls it
 * at once when both are granted, and otherwise asks the system under request code 1. The
 * activity's result callback feeds onRequestPermissionsResult, which calls the method on a full
 * grant. On refusal it calls onNeverAskAgain when no rationale should be shown, and
 * onPermissionDenied otherwise. Results with any other request code are ignored.
 */
package com.norvatec.multipoint.ui;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTMUSTPERMISSION = 1;

    private static final String[] PERMISSION_REQUESTMUSTPERMISSION = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private MainActivityPermissionsDispatcher() {
    }

    static void requestMustPermissionWithPermissionCheck(@NonNull MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTMUSTPERMISSION)) {
            target.requestMustPermission();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTMUSTPERMISSION, REQUEST_REQUESTMUSTPERMISSION);
        }
    }

    static void onRequestPermissionsResult(@NonNull MainActivity target, int requestCode,
                                                             int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTMUSTPERMISSION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.requestMustPermission();
                } else {
                    // After a refusal, shouldShowRequestPermissionRationale is false once the user
                    // chose not to be asked again, which is how the two denial callbacks are told
                    // apart.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQUESTMUSTPERMISSION)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }
}
