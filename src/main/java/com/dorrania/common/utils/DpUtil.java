/*
 * Converts between dp and pixels using the resources of the application context in
 * CommonAppContext.sInstance.
 */
package com.dorrania.common.utils;

import androidx.annotation.DimenRes;

import com.dorrania.common.CommonAppContext;

public class DpUtil {

    public static int dp2px(int dp) {
        float density = CommonAppContext.sInstance.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 3
        // dp at density 2.75 is 8.25, giving 8.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2pxDimisionPixelOffset(@DimenRes int resId) {
        // getDimensionPixelOffset truncates the resource's pixel size instead of rounding it.
        return CommonAppContext.sInstance.getResources().getDimensionPixelOffset(resId);
    }
}
