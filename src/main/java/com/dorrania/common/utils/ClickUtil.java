/*
 * A single static timestamp, shared by all callers, gates taps.
 */
package com.dorrania.common.utils;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static final long MIN_INTERVAL = 500;
    private static long sLastClickTime;

    public static boolean canClick() {
        long now = System.currentTimeMillis();
        // For example, with taps at 1000 and 1300 ms, the second returns false and keeps 1000, so
        // a tap at 1500 passes.
        if (now - sLastClickTime < MIN_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
