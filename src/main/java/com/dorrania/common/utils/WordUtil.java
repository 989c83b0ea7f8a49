/*
 * Looks up string resources through a Resources object captured once at class load from
 * CommonAppContext.sInstance, which must therefore be set before this class is first used.
 */
package com.dorrania.common.utils;

import android.content.res.Resources;

import androidx.annotation.StringRes;

import com.dorrania.common.CommonAppContext;

public class WordUtil {
    private static Resources sResources=CommonAppContext.sInstance.getResources();

    public static String getString(@StringRes int id){
        return sResources.getString(id);
    }

    public static String getString(@StringRes int id, Object... formatArgs){
        return sResources.getString(id,formatArgs);
    }
}
