/*
 * Builds the SDK's storage paths under one root and returns each as an absolute path, creating the
 * directory on first request. The per-book folder nests inside the books folder, which nests
 * inside the root, so asking for a book's path creates every level that is missing.
 */
package com.dravaren.vtbrsdk.utils;

import android.content.Context;

import java.io.File;

/** Where the SDK keeps its files: the app's own (external if present) files directory. */
public class PathUtils {

    private static File root(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the app's
        // internal files directory is used instead.
        return dir != null ? dir : context.getFilesDir();
    }

    private static String ensure(File dir) {
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Downloads (the update APK, book resource zips). */
    public static String getDownloadDirPath(Context context) {
        return ensure(new File(root(context), "download"));
    }

    /** Where the books' resources are unpacked, one folder a book. */
    public static String getBooksPath(Context context) {
        return ensure(new File(root(context), "books"));
    }

    /** The unpacked resources of one book. */
    public static String getBookFilesPath(Context context, int bookId) {
        // For bookId 101 this is <root>/books/101; the call also creates books and 101 if they are
        // absent.
        return ensure(new File(getBooksPath(context), String.valueOf(bookId)));
    }
}
