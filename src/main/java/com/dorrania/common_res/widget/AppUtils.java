/*
 * Reads a string resource through the given context; an unknown id throws
 * Resources.NotFoundException.
 */
package com.dorrania.common_res.widget;

import android.content.Context;

import androidx.annotation.StringRes;

public class AppUtils {

    public static String getString(Context context, @StringRes int id) {
        return context.getResources().getString(id);
    }
}
