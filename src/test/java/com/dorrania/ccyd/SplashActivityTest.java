/*
 * Tests the launcher's routing. launch opens SplashActivity, checks and confirms the privacy
 * dialog, then answers the permission request by granting or denying all four permissions.
 * Depending on the stored login and on that answer, the splash goes to login, goes to the main
 * screen, or stays with a warning; a last test checks that RouteUtil reaches the login screen.
 */
package com.dorrania.ccyd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.dorrania.AppTest;
import com.dorrania.common.CommonAppConfig;
import com.dorrania.common.R;
import com.dorrania.common.utils.RouteUtil;
import com.dorrania.main.MainActivity;
import com.dorrania.main.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SplashActivityTest extends AppTest {

    /**
     * Granted or denied together as one set.
     */
    private static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    /** Starts the launcher as Android does, agrees to the privacy notice and answers the permission request. */
    private SplashActivity launch(boolean allow) {
        SplashActivity splash = open(SplashActivity.class);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(R.id.content)).getText().toString().contains("隐私"));
        click(tip.findViewById(R.id.btn_confirm));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Left all zeros when allowing, which is PERMISSION_GRANTED for every entry; denying fills
        // it with PERMISSION_DENIED.
        int[] results = new int[PERMISSIONS.length];
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            for (String permission : PERMISSIONS) {
                // Marks each denied permission as one whose rationale should be shown, meaning the
                // user can still be asked for it again.
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
            }
        }
        // Robolectric records the request but never answers it, so the result is delivered by
        // hand.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return splash;
    }

    @Test
    public void newUserIsSentToLogin() {
        SplashActivity splash = launch(true);
        waitForScreen(LoginActivity.class);
        assertTrue(splash.isFinishing());
        // With no stored token the splash sends the user to login, and the guide flag reads true
        // afterwards.
        assertTrue(CommonAppConfig.getInstance().isGuide());
    }

    @Test
    public void storedTokenOpensMainScreen() {
        // A token stored before launch is what routes the splash to MainActivity.
        signedInUser("13800000001", "豆豆");
        launch(true);
        waitForScreen(MainActivity.class);
    }

    @Test
    public void deniedPermissionKeepsUserOnSplashWithWarning() {
        SplashActivity splash = launch(false);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请确认权限是否全部打开", shadowOf(warning).getMessage().toString());
        // Not finishing shows the splash neither closed nor handed over to another screen.
        assertFalse(splash.isFinishing());
        assertNoScreenStarted();
    }

    @Test
    public void routeOpensItsScreen() {
        RouteUtil.forwardLogin();
        waitForScreen(LoginActivity.class);
    }
}
