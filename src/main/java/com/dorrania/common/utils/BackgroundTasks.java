/*
 * One shared instance holds a Handler bound to the main looper.
 */
package com.dorrania.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread from any thread.
 */
public class BackgroundTasks {

    private static final BackgroundTasks sInstance = new BackgroundTasks();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static BackgroundTasks getInstance() {
        return sInstance;
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this call returns. From other
        // threads it is queued, so the caller must not assume it has finished.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
