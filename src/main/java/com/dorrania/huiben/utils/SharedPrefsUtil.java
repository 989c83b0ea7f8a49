/*
 * Wraps one private SharedPreferences file with a typed getter and setter per key. Writes use
 * apply, so they return at once and reach disk in the background, while a read right after in the
 * same process already sees the new value. Keys never written read as an empty licence, false
 * flags and open view 0.
 */
package com.dorrania.huiben.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Stored settings of the reading part. */
public class SharedPrefsUtil {

    private static final String NAME = "huiben_prefs";
    private static final String KEY_LICENSE = "license";
    private static final String KEY_APP_AUTH_FLAG = "app_auth_flag";
    private static final String KEY_BOOK_REPORT_STATE = "book_report_state";
    private static final String KEY_OPEN_VIEW = "open_view";
    private static final String KEY_OPEN_EYE_MODE = "open_eye_mode";

    /**
     * The application context is used, so the same file is reached whatever context a caller
     * passes.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The licence granted by the licence service, or "" if none. */
    public static String getLicense(Context context) {
        return prefs(context).getString(KEY_LICENSE, "");
    }

    public static void setLicense(Context context, String license) {
        prefs(context).edit().putString(KEY_LICENSE, license).apply();
    }

    /** Whether this device was activated. */
    public static void setAppAuthFlag(Context context, boolean authorized) {
        prefs(context).edit().putBoolean(KEY_APP_AUTH_FLAG, authorized).apply();
    }

    /** Whether the book-report row shows its "new" badge. */
    public static boolean getBookReportState(Context context) {
        return prefs(context).getBoolean(KEY_BOOK_REPORT_STATE, false);
    }

    public static void setBookReportState(Context context, boolean state) {
        prefs(context).edit().putBoolean(KEY_BOOK_REPORT_STATE, state).apply();
    }

    /** Page the reading screen opens on: 0 preview, 1 home page. */
    public static int getOpenView(Context context) {
        // The stored number is returned unchecked, so a value other than 0 or 1 reaches the caller
        // as it is.
        return prefs(context).getInt(KEY_OPEN_VIEW, 0);
    }

    /**
     * Defaults to off, so the eye overlay stays hidden until the mode is switched on.
     */
    public static boolean getOpenEyeMode(Context context) {
        return prefs(context).getBoolean(KEY_OPEN_EYE_MODE, false);
    }

    public static void setOpenEyeMode(Context context, boolean open) {
        prefs(context).edit().putBoolean(KEY_OPEN_EYE_MODE, open).apply();
    }
}
