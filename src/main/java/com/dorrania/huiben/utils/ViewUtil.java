/*
 * Puts a window into sticky immersive full screen by replacing its decor view's system UI flags.
 */
package com.dorrania.huiben.utils;

import android.view.View;
import android.view.Window;

public class ViewUtil {

    /** Hides the navigation bar and goes full screen; a swipe shows the bars for a while. */
    public static void hideBottomUIMenu(Window window) {
        if (window == null) {
            return;
        }
        // The flags are assigned, not OR-ed, so any flags already set on the decor view, such as
        // the layout flags from StatusBarUtil, are cleared.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
