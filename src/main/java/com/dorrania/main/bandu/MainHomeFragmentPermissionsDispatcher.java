/*
 * Makes MainHomeFragment's onCreateAction wait until four permissions are held: camera, read
 * storage, write storage and phone state. If any is missing it asks for all of them, and the
 * fragment must forward its permission result here. A result with request code 0 runs
 * onCreateAction when everything is granted; otherwise it calls onPermissionNeverAskAgain when no
 * rationale should be shown, or onPermissionDenied when one should.
 */
package com.dorrania.main.bandu;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionUtils;

final class MainHomeFragmentPermissionsDispatcher {
    private static final String[] PERMISSION_ONCREATEACTION = new String[] {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /**
     * The request code passed to requestPermissions; onRequestPermissionsResult matches on it.
     */
    private static final int REQUEST_ONCREATEACTION = 0;

    private MainHomeFragmentPermissionsDispatcher() {
    }

    static void onCreateActionWithPermissionCheck(MainHomeFragment target) {
        FragmentActivity activity = target.requireActivity();
        // onCreateAction runs at once only when all four permissions are already held.
        if ((PermissionUtils.hasSelfPermissions(activity, PERMISSION_ONCREATEACTION))) {
            target.onCreateAction();
        } else {
            target.requestPermissions(PERMISSION_ONCREATEACTION, REQUEST_ONCREATEACTION);
        }
    }


    static void onRequestPermissionsResult(MainHomeFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONCREATEACTION:
                // True only when every grant result is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onCreateAction();
                } else {
                    // A denial with no rationale to show is treated as the user having chosen
                    // never to be asked again.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONCREATEACTION)) {
                        target.onPermissionNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }
}
