/*
 * Tells whether the current configuration is landscape; a null context counts as not landscape.
 */
package com.dorrania.huiben.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ScreenUtil {

    /** Whether the screen is in landscape orientation. */
    public static boolean isLand(Context context) {
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
