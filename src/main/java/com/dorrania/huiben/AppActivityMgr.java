/*
 * Tracks activities through weak references, so they can still be garbage collected. Every method
 * synchronizes on the single instance.
 */
package com.dorrania.huiben;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The activities of the activation flow, so they can all be closed once activation succeeded. */
public class AppActivityMgr {

    private static final AppActivityMgr INSTANCE = new AppActivityMgr();

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static AppActivityMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        // Pruning first drops entries that were collected, are finishing or are destroyed, so the
        // list does not keep growing.
        prune();
        for (WeakReference<Activity> ref : mActivities) {
            // Entries are compared by identity, so adding the same activity twice keeps one entry.
            if (ref.get() == activity) {
                return;
            }
        }
        mActivities.add(new WeakReference<>(activity));
    }

    /** Finishes every tracked activity that is still open and forgets them. */
    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> ref : mActivities) {
            Activity activity = ref.get();
            // Activities already finishing are skipped so that finish is not called on them again.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing after the loop means activities added later form a new group.
        mActivities.clear();
    }

    private void prune() {
        mActivities.removeIf(ref -> {
            Activity a = ref.get();
            return a == null || a.isFinishing() || a.isDestroyed();
        });
    }
}
