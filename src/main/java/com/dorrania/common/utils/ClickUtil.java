package com.dorrania.common.utils;

import android.os.SystemClock;

/**
 * Debounces clicks across the whole app.
 */
public class ClickUtil {
    private static final long INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * False when the previous call that returned true was less than 500 ms ago.
     */
    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
