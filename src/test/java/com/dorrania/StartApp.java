/*
 * Walks the app's start-up under Robolectric and saves an image of every screen in the order it
 * appears. The splash activity is built first; if its privacy dialog shows, that dialog is
 * captured and confirmed, and a permission request is answered by granting everything. nextScreen
 * then hands over each explicitly started activity, which is built and captured in turn, until
 * none starts for three seconds. Native graphics mode makes the captures real rendered pixels, and
 * with these qualifiers a screen is 1080 x 2160 px.
 */
package com.dorrania;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dorrania.ccyd.SplashActivity;
import com.dorrania.common.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app as Android does, under Robolectric, with the API stand-in on this machine:
 * the launcher, its privacy notice (agreed) and permission request (allowed), then every screen
 * the app opens. Each screen is printed and saved as a PNG under target/screens.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
public class StartApp extends AppTest {

    private static final File DIR = new File("target/screens");
    /**
     * One counter for all captures of the run, giving the files the prefixes 01, 02 and so on in
     * capture order.
     */
    private int mShots;

    @Test
    public void start() throws IOException {
        DIR.mkdirs();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(splash);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Only a showing dialog is captured and confirmed; without one the run goes straight on to
        // the permission request.
        if (tip != null && tip.isShowing()) {
            save(tip.getWindow().getDecorView(), "SplashActivity-privacy-notice");
            click(tip.findViewById(R.id.btn_confirm));
        }
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        if (request != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Permissions are granted in the shadow and an all-granted result is also delivered,
            // because Robolectric records a permission request but never answers it.
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        }
        Intent next;
        // Each screen may start another; the loop ends once three seconds pass with no new app
        // screen.
        while ((next = nextScreen()) != null) {
            show(Robolectric.buildActivity(classOf(next), next).setup().get());
        }
    }

    private static Intent nextScreen() {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents with no component target other apps and are discarded; the first
                // explicit one is returned.
                if (intent.getComponent() != null) {
                    return intent;
                }
            }
            // A condition that is already true makes waitFor run one pass, idling the looper 10 ms
            // and sleeping 10 ms, so replies can arrive between checks.
            waitFor("a moment", () -> true);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loaded by name from the intent's component, so any screen the app starts can be
            // built without being listed here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void show(Activity activity) throws IOException {
        // About 1.5 s of real time, made of many 10 ms looper passes, for replies and posted work
        // to land before the capture.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            waitFor("replies", () -> true);
        }
        System.out.println("Showing: " + activity.getClass().getName());
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void save(View view, String name) throws IOException {
        // createBitmap rejects zero sizes, so a view that has no size yet is captured as 1 x 1
        // instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third capture of SplashActivity is saved as 03-SplashActivity.png.
        File file = new File(DIR, String.format("%02d-%s.png", ++mShots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }
}
