/*
 * Shows an advert dialog over a given activity and records in shared preferences when it was last
 * shown. One AdvertDialogFragment is built per instance and reused, setDialogListener forwards to
 * it, and canShowAdvertDialog reads the stored time but returns false in every case.
 */
package com.dorrania.huiben.feature;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrania.huiben.fragment.dialog.AdvertDialogFragment;
import com.dorrania.huiben.listener.IDialogListener;
import com.dorrania.huiben.utils.LogUtils;
import com.dorrania.huiben.utils.SharedPrefsUtil;

public class SquirrelBox {

    private static final String TAG = "SquirrelBox";

    private AppCompatActivity mActivity;
    private AdvertDialogFragment mAdvertDialog;

    public SquirrelBox(AppCompatActivity activity) {
        mActivity = activity;
        mAdvertDialog = new AdvertDialogFragment();
    }

    public boolean canShowAdvertDialog() {
        long advertShowTick = SharedPrefsUtil.getAdvertShowTick(mActivity); //上次显示广告时间
        return false;
    }

    public void showAdvertDialog() {
        LogUtils.d(TAG, "");
        // The show time is saved before the dialog is committed, so each show request updates the
        // stored tick.
        SharedPrefsUtil.setAdvertShowTick(mActivity, System.currentTimeMillis()); //保存显示广告时间
        mAdvertDialog.show(mActivity.getSupportFragmentManager(), "AdvertDialogFragment");
    }

    public void setDialogListener(IDialogListener listener) {
        mAdvertDialog.setDialogListener(listener);
    }

    /**
     * Whole days between two millisecond times, truncated toward zero; negative when time1 is
     * earlier.
     */
    private static int diffDaysByMs(long time1, long time2) {
        // Example: a difference of 172,800,000 ms gives 2, while 86,399,999 ms gives 0.
        return (int)((time1 - time2) / 24 / 60 / 60 / 1000);
    }
}
