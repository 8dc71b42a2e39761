package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

import online.OnlineProcessingConfig;

/** File and encoding helpers. */
public class IoUtils {
    public static boolean moveFile(String fromDir, String name, String toDir) {
        File target = new File(toDir);
        target.mkdirs();
        return new File(fromDir, name).renameTo(new File(target, name));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static void deleteDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children != null)
            for (File child : children) {
                if (child.isDirectory())
                    deleteDirectory(child.getPath());
                else
                    child.delete();
            }
        new File(path).delete();
    }

    /** Base64 of the bitmap in the config's image format and quality. */
    public static String encodeBitmap(Bitmap bitmap, OnlineProcessingConfig config) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.CompressFormat format = "png".equalsIgnoreCase(config.imageFormat) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        bitmap.compress(format, config.imageQuality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
