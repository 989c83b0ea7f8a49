/*
 * Writes error-level lines to Android's Log, under the fixed TAG or under a tag the caller passes.
 */
package com.dorrania.common.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {

    private static final String TAG = "ccyd";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
