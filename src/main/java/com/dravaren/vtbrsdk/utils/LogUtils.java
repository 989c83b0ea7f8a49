/*
 * Static wrappers over android.util.Log that put one prefix on every tag, so the SDK's Logcat
 * output can be filtered apart from the host app's.
 */
package com.dravaren.vtbrsdk.utils;

import android.util.Log;

/** The SDK's log: Logcat with an SDK prefix. */
public class LogUtils {

    private static final String PREFIX = "VTBR-";

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
