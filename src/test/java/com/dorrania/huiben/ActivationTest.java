/*
 * Checks that opening the QR scan route ends with the licence-failed toast, that no intent started
 * meanwhile opens VTBRU3dActivity, and that no licence is saved through SharedPrefsUtil.
 */
package com.dorrania.huiben;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;

import com.dorrania.AppTest;
import com.dorrania.common.utils.RouteUtil;
import com.dorrania.huiben.activity.QRCodeScanActivity;
import com.dorrania.huiben.activity.VTBRU3dActivity;
import com.dorrania.huiben.utils.SharedPrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Activation by code: the licence service refuses, so the reading screen is never opened. */
public class ActivationTest extends AppTest {

    @Test
    public void scannedActivationCodeIsRefusedByTheLicenceService() {
        RouteUtil.forwardQrcode();
        QRCodeScanActivity scan = waitForScreen(QRCodeScanActivity.class);
        waitForToast(scan.getString(R.string.license_failed));
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents with no component compare as null, so only an explicit VTBRU3dActivity
            // intent fails the check.
            assertNotEquals(VTBRU3dActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        assertTrue(TextUtils.isEmpty(SharedPrefsUtil.getLicense(scan)));
    }
}
