// Stand-in for Umeng analytics (com.umeng.umsdk:common 9.4.7), which no registry here serves: only the members this app calls, written from its callers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Analytics is not rebuilt here: calls are only logged.
 */
public class MobclickAgent {

    /**
     * This only logs, while Umeng saves its analytics data here before the process ends.
     */
    public static void onKillProcess(Context context) {
        Log.i("MobclickAgent", "onKillProcess");
    }
}
