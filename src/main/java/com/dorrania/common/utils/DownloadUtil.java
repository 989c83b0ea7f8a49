/*
 * Streams a URL's body into dir/fileName on an OkHttp worker thread and posts progress, success or
 * failure through one Handler. download enqueues the request. onResponse checks the status and
 * calls save, which creates the folder and copies the stream while reporting each change in
 * percent. Any IOException removes the file.
 */
package com.dorrania.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file on the app's shared OkHttp client. The request carries the tag, so
 * CommonHttpUtil.cancel(tag) stops it; a cancelled download reports nothing. Callbacks run on
 * the main thread.
 */
public class DownloadUtil {

    public interface Callback {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Throwable e);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void download(String tag, String dirPath, String fileName, String url, Callback callback) {
        download(tag, new File(dirPath), fileName, url, callback);
    }

    public void download(String tag, File dir, String fileName, String url, Callback callback) {
        Request request = new Request.Builder().url(url).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    mHandler.post(() -> callback.onError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = new File(dir, fileName);
                // try-with-resources closes the body on every path, which releases the connection.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status takes the same catch path as a read error, so no error
                        // page is kept as the file.
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body, file, callback);
                    // The Handler runs posts in order, so onSuccess arrives after the last
                    // onProgress.
                    mHandler.post(() -> callback.onSuccess(file));
                } catch (IOException e) {
                    // The partly written file is removed before the error is reported.
                    file.delete();
                    if (!call.isCanceled()) {
                        mHandler.post(() -> callback.onError(e));
                    }
                }
            }
        });
    }

    private void save(ResponseBody body, File file, Callback callback) throws IOException {
        File dir = file.getParentFile();
        // A folder that cannot be created becomes an IOException, and so an onError.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // This is the percent of bytes written so far; for example, 4096 of 16384 gives
                // 25. With an unknown length (-1) or a length of 0, progress stays 0.
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                // Posting only on a change caps progress posts at 101 per download, instead of one
                // per 8 KB buffer.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    mHandler.post(() -> callback.onProgress(progress));
                }
            }
        }
    }
}
