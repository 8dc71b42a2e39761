/*
 * Two independent helpers: one copies a bitmap's raw pixel bytes, the other moves a rectangle
 * between two views' coordinate systems.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.nio.ByteBuffer;

/** Bitmap helpers. */
public class ImageUtils {
    /** The bitmap's raw pixels, four bytes each. */
    public static byte[] toByteArray(Bitmap bitmap) {
        // getByteCount sizes the buffer to the whole pixel data, so copyPixelsToBuffer fills it
        // exactly.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    /**
     * A rectangle in one view's coordinates in another's (both on screen); invert mirrors it across the target view
     * (a sensor mounted at 270°).
     */
    public static Rect mapRect(Rect rect, View from, View to, boolean invert) {
        int[] fromLocation = new int[2], toLocation = new int[2];
        from.getLocationOnScreen(fromLocation);
        to.getLocationOnScreen(toLocation);
        Rect mapped = new Rect(rect);
        // Shifts by the difference of the two screen origins. For example, from at y=100 and to at
        // y=40 move a top of 10 to 70.
        mapped.offset(fromLocation[0] - toLocation[0], fromLocation[1] - toLocation[1]);
        if (invert)
            mapped.set(to.getWidth() - mapped.right, to.getHeight() - mapped.bottom, to.getWidth() - mapped.left, to.getHeight() - mapped.top);
        return mapped;
    }
}
