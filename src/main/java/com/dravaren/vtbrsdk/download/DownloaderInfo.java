/*
 * State of one task shared by the manager thread and the download thread. Identity fields are
 * final, while size, progress and the cancelled and finished flags are volatile so each thread
 * sees the other's writes. Both flags only ever go from false to true.
 */
package com.dravaren.vtbrsdk.download;

import java.io.File;

/** One download task: what is fetched, where it goes, and how far it got. */
public class DownloaderInfo {

    /** Task types: the app's update APK, a book's resource zip. */
    public static final int TYPE_APK = 1;
    public static final int TYPE_BOOK_RES = 2;

    private final int taskId;
    private final String url;
    private final int type;
    private final String dir;
    private final int bookId;
    /**
     * -1 until the response arrives, and still -1 when the server sends no length.
     */
    private volatile long totalSize = -1;
    private volatile int progress;
    private volatile boolean cancelled;
    private volatile boolean finished;

    public DownloaderInfo(int taskId, String url, int type, String dir, int bookId) {
        this.taskId = taskId;
        this.url = url;
        this.type = type;
        this.dir = dir;
        this.bookId = bookId;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getDir() {
        return dir;
    }

    public int getBookId() {
        return bookId;
    }

    /** The downloaded file: update.apk for the APK, book_&lt;id&gt;.zip for book resources. */
    public File getFile() {
        // Built fresh on each call from dir, type and bookId: dir "/d", type 2 and bookId 7 give
        // /d/book_7.zip. Any type other than TYPE_APK gets the zip name.
        return new File(dir, type == TYPE_APK ? "update.apk" : "book_" + bookId + ".zip");
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** 0-100. */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        // One-way; nothing resets it, so a cancelled task cannot resume and a new task is needed.
        cancelled = true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished() {
        // One-way and set on failure as well as success, so it means the task has ended, not that
        // it succeeded.
        finished = true;
    }
}
