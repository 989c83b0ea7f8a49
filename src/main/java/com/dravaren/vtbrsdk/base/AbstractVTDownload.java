/*
 * Base of the downloaders: subclasses do the work in download and cancel and report through
 * notify. notify moves every callback onto the main thread and drops it when the task has been
 * cancelled or the downloader released. The callback sits in a volatile field so a release on one
 * thread is seen by the posted runnables.
 */
package com.dravaren.vtbrsdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravaren.vtbrsdk.download.DownloaderInfo;

/**
 * A way of downloading. Callbacks reach the IVTDownloadCallback on the main thread; a cancelled
 * task reports nothing more.
 */
public abstract class AbstractVTDownload {

    /** Error codes of onError. */
    public static final int ERR_NETWORK = 1;
    public static final int ERR_HTTP = 2;
    public static final int ERR_STORAGE = 3;

    public interface IVTDownloadCallback {
        void onFileSize(int taskId, long totalFileSize, int type);

        void onStart(int taskId, int type);

        /** progress: 0-100. */
        void onProgress(int downloadId, int progress, int type);

        void onComplete(int taskId, DownloaderInfo downloadInfo, int type);

        void onUnzipStart(int taskId, DownloaderInfo downloadInfo, int type);

        void onUnzipComplete(int taskId, DownloaderInfo downloadInfo, int type);

        void onUnzipError(int taskId, String errMsg, DownloaderInfo downloadInfo, int type);

        void onError(int taskId, int errCode, DownloaderInfo downloadInfo, int type);
    }

    protected final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile IVTDownloadCallback mCallback;

    protected AbstractVTDownload(Context context, IVTDownloadCallback callback) {
        // The application context is kept instead of the given one, so a downloader that outlives
        // an activity does not hold on to it.
        mContext = context.getApplicationContext();
        mCallback = callback;
    }

    /** Starts the task in the background. */
    public abstract void download(DownloaderInfo info);

    /** Stops the task; deleteFile also removes what it has written. */
    public abstract void cancel(DownloaderInfo info, boolean deleteFile);

    /** Frees resources; no callback follows. */
    public void release() {
        mCallback = null;
    }

    /** Runs a callback on the main thread unless the task was cancelled or released meanwhile. */
    protected void notify(DownloaderInfo info, CallbackCall call) {
        // The check happens when the runnable runs, not when it is posted, so callbacks already
        // queued before cancel or release are dropped too.
        mMainHandler.post(() -> {
            // Read once into a local so a release between the null check and the call cannot turn
            // it null.
            IVTDownloadCallback cb = mCallback;
            if (cb != null && !info.isCancelled()) {
                call.call(cb);
            }
        });
    }

    protected interface CallbackCall {
        void call(IVTDownloadCallback callback);
    }
}
