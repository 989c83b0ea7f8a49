/*
 * Runs SplashActivity's onCreateAction only once camera, storage and phone-state permissions are
 * held: the check method either runs it at once or asks for them, and the result handler runs it
 * after a grant or reports denial. The activity must pass its permission result to
 * onRequestPermissionsResult for the asking path to finish.
 */
package com.dorrania.ccyd;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
    /**
     * Request code sent with the permission request; the result handler matches on it.
     */
    private static final int REQUEST_ONCREATEACTION = 0;

    private static final String[] PERMISSION_ONCREATEACTION = new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    private SplashActivityPermissionsDispatcher() {
    }

    static void onCreateActionWithPermissionCheck(SplashActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONCREATEACTION)) {
            target.onCreateAction();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONCREATEACTION, REQUEST_ONCREATEACTION);
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONCREATEACTION:
                // The action runs only if every requested permission was granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCreateAction();
                } else {
                    // After a denial, no rationale to show means the user blocked further prompts,
                    // so the never-ask-again handler is used instead of the plain denial one.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCREATEACTION)) {
                        target.onPermissionNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            // Results for any other request code are ignored.
            default:
                break;
        }
    }
}
