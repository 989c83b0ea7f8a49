/*
 * Sends every log line to Logcat and also to a text file per day. The calling thread only captures
 * the timestamp. Creating the directory, formatting and appending all happen on one daemon thread,
 * so lines reach the file in call order and a slow disk never blocks the caller. Before the
 * application context exists, lines go to Logcat only.
 */
package com.dorrania.huiben.utils;

import android.content.Context;
import android.util.Log;

import com.dorrania.common.CommonAppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log of the reading part: each line goes to Logcat and is appended, on a background thread, to
 * a file per day under getLogPath()/log (collected by the hidden log upload).
 */
public class LogUtils {

    /**
     * One thread serialises all appends, so two lines never interleave in a file. Because it is a
     * daemon thread it does not keep the process alive, and lines still queued may be lost when
     * the process ends.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "huiben-log");
        t.setDaemon(true);
        return t;
    });

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" for Logcat; the file line gets the
        // same text through string concatenation.
        Log.d(tag, String.valueOf(msg));
        write("D", tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        write("I", tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        write("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        write("E", tag, msg);
    }

    /**
     * Root of the log files: the app's private files directory + "/vtlog" ("/log" holds the log
     * files, "/zip" the upload archives). Null before the application exists.
     */
    public static String getLogPath() {
        Context context = CommonAppContext.sInstance;
        if (context == null) {
            return null;
        }
        return new File(context.getFilesDir(), "vtlog").getAbsolutePath();
    }

    private static void write(String level, String tag, String msg) {
        final String root = getLogPath();
        if (root == null) {
            return;
        }
        // The time is taken here, not in the task, so a line queued behind others keeps the moment
        // it was logged. A line logged at 23:59:59.999 therefore goes to that day's file even if
        // it is written after midnight.
        final long now = System.currentTimeMillis();
        WRITER.execute(() -> {
            File dir = new File(root, "log");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return;
            }
            Date date = new Date(now);
            // New formatter instances are made for every line because SimpleDateFormat is not
            // thread-safe; the day string names the file.
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
            String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(date);
            // The file is opened in append mode and closed after each line, so every line is on
            // disk when its task ends and no file stays open between lines.
            try (Writer out = new FileWriter(new File(dir, day + ".log"), true)) {
                out.write(time + " " + level + "/" + tag + ": " + msg + "\n");
            } catch (IOException ignored) {
                // logging must never disturb the app
            }
        });
    }
}
