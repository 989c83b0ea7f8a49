/*
 * Posts a self-repeating reminder on the main looper between startDownloadApkTips and
 * stopDownloadApkTips.
 */
package com.dorrania.huiben.audiotips;

import android.os.Handler;
import android.os.Looper;

import com.dravaren.vtbrsdk.audio.VTAudioCtrl;
import com.dorrania.huiben.constant.SysAudioConstant;

/** While an app update downloads, reminds by voice every 20 s (when no other voice plays). */
public class DownloadAudioTips {

    private static final long INTERVAL_MS = 20_000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTip = new Runnable() {
        @Override
        public void run() {
            if (!VTAudioCtrl.getInstance().isVoicePlaying()) {
                // Skipped while another voice plays, but the next reminder is still scheduled.
                VTAudioCtrl.getInstance().playSysAudio(SysAudioConstant.SYS_STARTUP_UPDATE_DOWNLOADING);
            }
            // Each run schedules the next one, so reminders continue until stopDownloadApkTips
            // removes the pending post.
            mHandler.postDelayed(this, INTERVAL_MS);
        }
    };

    public void startDownloadApkTips() {
        // Removing first keeps repeated starts from running two loops; the first reminder comes
        // after 20 s, not at once.
        mHandler.removeCallbacks(mTip);
        mHandler.postDelayed(mTip, INTERVAL_MS);
    }

    public void stopDownloadApkTips() {
        mHandler.removeCallbacks(mTip);
    }
}
