/*
 * Tracks the tasks it has started and hands each to the one downloader. startDownload prunes ended
 * tasks, then reuses a matching live task or creates a DownloaderInfo with the next global id and
 * starts it. The list is a plain ArrayList with no locking, so every call must come from one
 * thread. stopDownloadAll and onDetach cancel whatever is still running and forget every task.
 */
package com.dravaren.vtbrsdk.base;

import com.dravaren.vtbrsdk.download.DownloaderInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts and stops download tasks through one AbstractVTDownload. Call it on the main thread. */
public class VTDownloadMgr {

    /**
     * Static, so ids are unique across all managers in the process, starting at 1.
     */
    private static final AtomicInteger sNextTaskId = new AtomicInteger(1);

    private final AbstractVTDownload mDownload;
    private final List<DownloaderInfo> mTasks = new ArrayList<>();

    public VTDownloadMgr(AbstractVTDownload download) {
        mDownload = download;
    }

    /**
     * Downloads url into dir (an APK as dir/update.apk). A task for the same url that is still
     * running is kept instead of starting a second one.
     *
     * @param type   1 app update APK, 2 book resources
     * @param bookId the book of the resources, -1 for none
     * @return the task id
     */
    public int startDownload(String url, int type, String dir, int bookId) {
        // Pruning first means a finished, failed or cancelled task for the same URL never blocks a
        // new download.
        prune();
        for (DownloaderInfo task : mTasks) {
            // Only URL and type are compared. A second request for the same URL into another dir
            // or for another bookId returns the existing task's id.
            if (task.getUrl().equals(url) && task.getType() == type) {
                return task.getTaskId();
            }
        }
        DownloaderInfo info = new DownloaderInfo(sNextTaskId.getAndIncrement(), url, type, dir, bookId);
        mTasks.add(info);
        mDownload.download(info);
        return info.getTaskId();
    }

    /** Stops every running task; deleteFile also removes their partial files. */
    public void stopDownloadAll(boolean deleteFile) {
        for (DownloaderInfo task : mTasks) {
            // Only unfinished tasks are cancelled; finished ones and their files are left alone,
            // but all are removed from the list.
            if (!task.isFinished()) {
                mDownload.cancel(task, deleteFile);
            }
        }
        mTasks.clear();
    }

    /** Stops everything and frees the downloader. */
    public void onDetach() {
        // Partial files of unfinished tasks are deleted; release then silences callbacks and shuts
        // the downloader down.
        stopDownloadAll(true);
        mDownload.release();
    }

    private void prune() {
        Iterator<DownloaderInfo> it = mTasks.iterator();
        while (it.hasNext()) {
            DownloaderInfo task = it.next();
            if (task.isFinished() || task.isCancelled()) {
                it.remove();
            }
        }
    }
}
