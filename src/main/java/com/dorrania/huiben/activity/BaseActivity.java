/*
 * Gives subclasses a per-class log tag and a helper to hide the navigation bar.
 */
package com.dorrania.huiben.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrania.huiben.utils.ViewUtil;

/** Base of the reading part's screens: full screen without the navigation bar. */
public class BaseActivity extends AppCompatActivity {

    /**
     * Read at runtime, so in a subclass it holds that subclass's name, e.g. "BRMainU3dActivity".
     */
    protected final String TAG = getClass().getSimpleName();

    /** Hides the navigation bar and goes full screen. */
    protected void hideBottomUIMenu() {
        ViewUtil.hideBottomUIMenu(getWindow());
    }
}
