package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** Bitmap helpers. */
public class ImageUtils {
    /** The bitmap's raw pixels, four bytes each. */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
