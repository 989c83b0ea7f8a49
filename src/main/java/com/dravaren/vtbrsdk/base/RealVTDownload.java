package com.dravaren.vtbrsdk.base;

import android.content.Context;

import com.dravaren.vtbrsdk.download.DownloaderInfo;
import com.dravaren.vtbrsdk.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads over HTTP with OkHttp on a background thread into the task's directory, reporting
 * the size, progress 0-100 and completion. A book resource zip is then unpacked into the
 * directory &lt;dir&gt;/&lt;bookId&gt;.
 */
public class RealVTDownload extends AbstractVTDownload {

    private static final String TAG = "RealVTDownload";

    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * Cached pool: every download gets its own thread, so several tasks run at once; cancel's file
     * deletion runs on the same pool.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Concurrent map because run adds and removes entries on pool threads while cancel and release
     * read it from the caller's thread.
     */
    private final Map<Integer, Call> mCalls = new ConcurrentHashMap<>();

    public RealVTDownload(Context context, IVTDownloadCallback callback) {
        super(context, callback);
    }

    @Override
    public void download(DownloaderInfo info) {
        mExecutor.execute(() -> run(info));
    }

    @Override
    public void cancel(DownloaderInfo info, boolean deleteFile) {
        // The flag is set first so a run that has not yet stored its call sees it at its own check
        // after put and cancels the call there.
        info.cancel();
        Call call = mCalls.remove(info.getTaskId());
        if (call != null) {
            call.cancel();
        }
        if (deleteFile) {
            // Deletion runs on the pool rather than the calling thread. The temporary file always
            // goes; the target goes only if the task has not finished.
            mExecutor.execute(() -> {
                new File(info.getFile().getPath() + ".tmp").delete();
                if (!info.isFinished()) {
                    info.getFile().delete();
                }
            });
        }
    }

    @Override
    public void release() {
        super.release();
        for (Call call : mCalls.values()) {
            call.cancel();
        }
        mCalls.clear();
        // shutdown lets running tasks end but accepts no new ones, so download after release is
        // rejected by the executor.
        mExecutor.shutdown();
    }

    private void run(DownloaderInfo info) {
        final int id = info.getTaskId();
        final int type = info.getType();
        notify(info, cb -> cb.onStart(id, type));
        File target = info.getFile();
        File tmp = new File(target.getPath() + ".tmp");
        File dir = target.getParentFile();
        // The isDirectory test comes first because mkdirs also returns false for a directory that
        // already exists; only a still-missing directory is a storage error.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            fail(info, ERR_STORAGE);
            return;
        }
        Call call;
        try {
            // Request.Builder.url throws for a URL it cannot parse, and that case is reported as
            // ERR_HTTP.
            call = mClient.newCall(new Request.Builder().url(info.getUrl()).build());
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "bad url: " + info.getUrl());
            fail(info, ERR_HTTP);
            return;
        }
        mCalls.put(id, call);
        // Covers a cancel that ran before put and so found no call to abort: the call is cancelled
        // here and execute then ends with an IOException.
        if (info.isCancelled()) {
            call.cancel();
        }
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(info, ERR_HTTP);
                return;
            }
            // contentLength is -1 when the server sends no length. total then stays -1 in the info
            // and no progress is reported until the final 100.
            long total = body.contentLength();
            info.setTotalSize(total);
            notify(info, cb -> cb.onFileSize(id, total, type));
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16 * 1024];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // Whole percent of bytes, computed in long so done * 100 cannot overflow:
                        // 4 MB of 10 MB gives 40. Only changes are posted, so a file yields at
                        // most about 101 progress callbacks instead of one per 16 KB buffer.
                        int progress = (int) (done * 100 / total);
                        if (progress != last) {
                            last = progress;
                            info.setProgress(progress);
                            notify(info, cb -> cb.onProgress(id, progress, type));
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IOException after cancel is the result of call.cancel(), so it is not reported as
            // an error.
            if (!info.isCancelled()) {
                LogUtils.e(TAG, "download failed: " + e);
                fail(info, ERR_NETWORK);
            }
            tmp.delete();
            return;
        } finally {
            // Runs before every return above, so the map never keeps a call for a run that has
            // ended.
            mCalls.remove(id);
        }
        // A cancel that arrives after the last read still discards the data instead of promoting
        // it to the target.
        if (info.isCancelled()) {
            tmp.delete();
            return;
        }
        // Any old target is removed first, so the rename does not depend on how the platform
        // treats an existing destination.
        target.delete();
        if (!tmp.renameTo(target)) {
            fail(info, ERR_STORAGE);
            return;
        }
        // The task is marked finished before the callbacks, so VTDownloadMgr prunes it and a new
        // request for the same URL starts a fresh task.
        info.setProgress(100);
        info.setFinished();
        notify(info, cb -> cb.onProgress(id, 100, type));
        notify(info, cb -> cb.onComplete(id, info, type));
        // Every type other than TYPE_APK is treated as a zip of book resources.
        if (type != DownloaderInfo.TYPE_APK) {
            unzip(info, target, new File(info.getDir(), String.valueOf(info.getBookId())));
        }
    }

    private void unzip(DownloaderInfo info, File zip, File destDir) {
        final int id = info.getTaskId();
        final int type = info.getType();
        notify(info, cb -> cb.onUnzipStart(id, info, type));
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zip))) {
            // The trailing separator keeps a sibling such as "<dest>x" from passing the prefix
            // test. An entry whose canonical path leaves destDir, e.g. "../a.mp3", aborts the
            // unpack with onUnzipError.
            String destPath = destDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buf = new byte[16 * 1024];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // zin.read returns -1 at the end of the current entry, not of the archive, so
                    // this loop copies exactly one entry.
                    while ((n = zin.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                }
            }
        } catch (IOException e) {
            // valueOf turns a null message into the text "null", so the callback always gets a
            // string.
            String msg = String.valueOf(e.getMessage());
            notify(info, cb -> cb.onUnzipError(id, msg, info, type));
            return;
        }
        // The zip is deleted only after a full unpack; after an error it stays in place.
        zip.delete();
        notify(info, cb -> cb.onUnzipComplete(id, info, type));
    }

    /**
     * Marking the task finished lets the manager drop it and skip it on stop. notify still drops
     * the error if the task was cancelled.
     */
    private void fail(DownloaderInfo info, int errCode) {
        info.setFinished();
        notify(info, cb -> cb.onError(info.getTaskId(), errCode, info, info.getType()));
    }
}
