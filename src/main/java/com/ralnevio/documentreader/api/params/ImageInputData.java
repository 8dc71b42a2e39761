/*
 * Holds one input image in either of two forms, chosen by the constructor. The other form's field
 * stays null, and the object has only getters, so it can't be changed afterwards.
 */
package com.ralnevio.documentreader.api.params;

import android.graphics.Bitmap;

/**
 * One image handed to the reader: a bitmap, or raw bytes with their size, with the light it was taken under and
 * its page index.
 */
public class ImageInputData {
    private Bitmap bitmap;
    private byte[] imgBytes;
    private int width;
    private int height;
    private int type;
    private int light;
    private int pageIndex;

    public ImageInputData(Bitmap bitmap, int light, int pageIndex) {
        this.bitmap = bitmap;
        this.light = light;
        this.pageIndex = pageIndex;
        // The size is taken from the bitmap. A null bitmap leaves width and height at 0, and type
        // stays 0 in this form.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    public ImageInputData(byte[] imgBytes, int width, int height, int type, int light, int pageIndex) {
        // Width, height and type are taken as given, with no check against the byte array's
        // length.
        this.imgBytes = imgBytes;
        this.width = width;
        this.height = height;
        this.type = type;
        this.light = light;
        this.pageIndex = pageIndex;
    }

    public Bitmap getBitmap() { return bitmap; }

    public byte[] getImgBytes() { return imgBytes; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getType() { return type; }

    public int getLight() { return light; }

    public int getPageIndex() { return pageIndex; }
}
