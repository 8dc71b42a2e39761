/*
 * File helpers that work on string paths, plus base64 bitmap encoding for online processing. I/O
 * failures come back as false or are ignored rather than thrown.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import online.OnlineProcessingConfig;

/** File and encoding helpers. */
public class IoUtils {
    /** Renames the file into toDir, or copies and deletes it where the two folders are on different storage. */
    public static boolean moveFile(String fromDir, String name, String toDir) {
        File source = new File(fromDir, name);
        File target = new File(toDir, name);
        // The target folder is created first. A false result from mkdirs is ignored and only shows
        // up as the rename or copy failing.
        new File(toDir).mkdirs();
        if (source.renameTo(target))
            return true;
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
        } catch (IOException e) {
            // A half-written target is removed and the source is left in place, so a failed copy
            // keeps only the original.
            target.delete();
            return false;
        }
        // Runs after try-with-resources has closed both streams. If this delete fails, the method
        // returns false while both copies exist.
        return source.delete();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static void deleteDirectory(String path) {
        // listFiles gives null for a plain file or an unreadable path; then only the final delete
        // runs.
        File[] children = new File(path).listFiles();
        if (children != null)
            for (File child : children) {
                if (child.isDirectory())
                    deleteDirectory(child.getPath());
                else
                    child.delete();
            }
        // Children are removed first because File.delete removes only empty directories. Any
        // failure is silent.
        new File(path).delete();
    }

    /** Base64 of the bitmap in the config's image format and quality. */
    public static String encodeBitmap(Bitmap bitmap, OnlineProcessingConfig config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Any format other than png, in any letter case and including null, gives JPEG. For PNG,
        // Android ignores the quality value.
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(config.imageFormat) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        bitmap.compress(format, config.imageQuality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
