/*
 * Keeps one process-wide instance that holds the overlay view, and shows or hides that view, or
 * one passed in, with a fixed translucent tint. touchWindow joins the two halves: it reads the
 * stored on/off flag and applies it, so after the call the overlay matches the saved setting.
 */
package com.dorrania.huiben.utils;

import android.app.Activity;
import android.view.View;

/**
 * Eye-protection mode: a warm translucent overlay view over the reading screen. The overlay view
 * is registered once with setViewBg; the mode itself is stored by SharedPrefsUtil.
 */
public class ProtectEyeModuleUtils {

    /** Warm amber filter. */
    private static final int EYE_FILTER_COLOR = 0x33FFA000;

    private static final ProtectEyeModuleUtils INSTANCE = new ProtectEyeModuleUtils();

    /**
     * Held with static lifetime until another setViewBg call replaces it.
     */
    private View mViewBg;

    public static ProtectEyeModuleUtils getInstance() {
        return INSTANCE;
    }

    public void setViewBg(View view) {
        mViewBg = view;
    }

    /** Shows (open) or hides the overlay; a null view means the registered one. */
    public void openWindowLight(Activity activity, View view, boolean open) {
        // A passed view takes priority over the registered one; with neither, the call does
        // nothing. The activity argument is not used here.
        View v = view != null ? view : mViewBg;
        if (v == null) {
            return;
        }
        // Non-clickable and non-focusable, so touches and focus pass through the overlay to the
        // views beneath it.
        v.setClickable(false);
        v.setFocusable(false);
        v.setBackgroundColor(EYE_FILTER_COLOR);
        v.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    /** Re-applies the stored mode to the overlay, e.g. before the menu opens over it. */
    public void touchWindow(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        openWindowLight(activity, view, SharedPrefsUtil.getOpenEyeMode(activity));
    }
}
