/*
 * Reads the system display metrics once, when the class is first loaded.
 */
package com.dorrania.common.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（px）
 */
public class DisplayUtil {

    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    /**
     * These fields keep the values read at load and are not final; this code never updates them.
     */
    public static int screenWidthPx = METRICS.widthPixels;
    public static int screenhightPx = METRICS.heightPixels;
}
