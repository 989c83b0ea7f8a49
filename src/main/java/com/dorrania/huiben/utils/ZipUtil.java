/*
 * Writes a zip archive from a directory tree or a single file. Directories are walked depth first,
 * and each regular file becomes one entry named by its path below srcDir with "/" separators.
 * Empty directories get no entry. A srcDir that is neither a file nor a directory gives an empty
 * archive. A read or write error propagates as IOException after the archive stream has been
 * closed.
 */
package com.dorrania.huiben.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /** Zips the files under srcDir (with their paths relative to it) into zipPath. */
    public static void zipFile(String zipPath, File srcDir) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            if (srcDir.isDirectory()) {
                add(out, srcDir, "");
            } else if (srcDir.isFile()) {
                addFile(out, srcDir, srcDir.getName());
            }
        }
    }

    private static void add(ZipOutputStream out, File dir, String prefix) throws IOException {
        // listFiles returns null for a directory it cannot read, and that directory is then
        // skipped silently. Entry order follows listFiles, which guarantees no order.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Example: srcDir/a/b.log becomes the entry "a/b.log".
                add(out, f, prefix + f.getName() + "/");
            } else {
                addFile(out, f, prefix + f.getName());
            }
        }
    }

    private static void addFile(ZipOutputStream out, File f, String name) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(f)) {
            // Data is copied in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
