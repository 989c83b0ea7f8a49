/*
 * Answers whether the display has a cutout and lets the activity's window extend into it. Both
 * work only on API 28 and later: below that the check reports false and the setter does nothing.
 * hasNotchScreen reads the root window insets, so it only gives a real answer once the decor view
 * is attached.
 */
package com.dorrania.huiben.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/** Display cutout (notch) handling. */
public class CutoutUtil {

    /** Whether the screen has a cutout (known once the window is attached). */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // getRootWindowInsets is null until the view is attached, so an early call, such as one
        // from onCreate, reports false.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /** Lets the window draw into the cutout area. */
    public static void setNotchDisplay(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // SHORT_EDGES lets content extend into a cutout on the short edges of the screen;
        // setAttributes below is what applies the change.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
    }
}
