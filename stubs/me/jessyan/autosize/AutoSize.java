// Stand-in for AndroidAutoSize (me.jessyan:autosize 1.2.1), which no registry here serves: only the members this app calls, written from its callers.
package me.jessyan.autosize;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSize {

    private AutoSize() {
    }

    /**
     * Gives the activity back the system's own density.
     */
    @SuppressWarnings("deprecation")
    public static void cancelAdapt(Activity activity) {
        // Only the activity's metrics change here, while AndroidAutoSize also resets the
        // application's.
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = system.density;
        metrics.scaledDensity = system.scaledDensity;
        metrics.densityDpi = system.densityDpi;
    }
}
