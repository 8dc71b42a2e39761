package com.ralnevio.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in logic shared by the core and the online-server stand-ins: finds the document on a page as the bounding box
 * of the pixels that differ from the image's border, and reports it in the JSON shape the reader's parser reads.
 */
public final class DocumentFinder {
    /** How far (0-255 brightness) a pixel must be from the border's brightness to count as document. */
    static final int THRESHOLD = 40;

    private DocumentFinder() {
    }

    /** Brightness (0-255) of each pixel of raw RGBA bytes. */
    public static int[] lumaOfRgba(byte[] rgba, int width, int height) {
        int[] luma = new int[width * height];
        for (int i = 0; i < luma.length && i * 4 + 2 < rgba.length; i++)
            luma[i] = ((rgba[i * 4] & 0xFF) * 299 + (rgba[i * 4 + 1] & 0xFF) * 587 + (rgba[i * 4 + 2] & 0xFF) * 114) / 1000;
        return luma;
    }

    /** Brightness of each pixel of an NV21 frame: its Y plane. */
    public static int[] lumaOfNv21(byte[] nv21, int width, int height) {
        int[] luma = new int[width * height];
        for (int i = 0; i < luma.length && i < nv21.length; i++)
            luma[i] = nv21[i] & 0xFF;
        return luma;
    }

    public static int[] lumaOfBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            pixels[i] = (((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000;
        }
        return pixels;
    }

    /** A grey picture of these brightnesses, as a base64 PNG file. */
    public static String greyPng(int[] luma, int width, int height) {
        int[] pixels = new int[luma.length];
        for (int i = 0; i < luma.length; i++)
            pixels[i] = 0xFF000000 | luma[i] * 0x010101;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** Decodes a base64 image file (PNG or JPEG); null when it is not one. */
    public static Bitmap decodeBase64(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The page's position JSON, or null when no pixel differs from the border. The corners are the document's pixels
     * farthest toward each corner of the image (least and most x+y, most and least x-y), so a tilted document gets its
     * own corners; width and height are its bounding box; the angle is its top edge's tilt in degrees; occupiedArea is
     * the share of the image (percent) the four corners enclose.
     */
    public static JSONObject find(int[] luma, int width, int height, int pageIndex) throws JSONException {
        long borderSum = 0;
        int borderCount = 0, total = 0;
        for (int x = 0; x < width; x++) {
            borderSum += luma[x] + luma[(height - 1) * width + x];
            borderCount += 2;
        }
        for (int y = 0; y < height; y++) {
            borderSum += luma[y * width] + luma[y * width + width - 1];
            borderCount += 2;
        }
        int border = (int) (borderSum / borderCount);
        int left = width, top = height, right = -1, bottom = -1;
        // Corners: top-left, top-right, bottom-right, bottom-left, each as {x, y}.
        int[][] corners = new int[4][];
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                int value = luma[y * width + x];
                total += value;
                if (Math.abs(value - border) > THRESHOLD) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    int[] point = {x, y};
                    if (corners[0] == null || x + y < corners[0][0] + corners[0][1])
                        corners[0] = point;
                    if (corners[1] == null || x - y > corners[1][0] - corners[1][1])
                        corners[1] = point;
                    if (corners[2] == null || x + y > corners[2][0] + corners[2][1])
                        corners[2] = point;
                    if (corners[3] == null || x - y < corners[3][0] - corners[3][1])
                        corners[3] = point;
                }
            }
        if (right < 0)
            return null;
        double area = 0;
        for (int i = 0; i < 4; i++)
            area += corners[i][0] * corners[(i + 1) % 4][1] - corners[(i + 1) % 4][0] * corners[i][1];
        double angle = Math.toDegrees(Math.atan2(corners[1][1] - corners[0][1], corners[1][0] - corners[0][0]));
        return position(pageIndex, left, top, right, bottom, total / (width * height))
                .put("topLeft", point(corners[0][0], corners[0][1])).put("topRight", point(corners[1][0], corners[1][1]))
                .put("bottomRight", point(corners[2][0], corners[2][1])).put("bottomLeft", point(corners[3][0], corners[3][1]))
                .put("angle", Math.round(Math.abs(angle))).put("occupiedArea", Math.round(Math.abs(area) / 2 * 100 / (width * height)));
    }

    public static JSONObject position(int pageIndex, int left, int top, int right, int bottom, int brightness) throws JSONException {
        return new JSONObject().put("pageIndex", pageIndex)
                .put("topLeft", point(left, top)).put("topRight", point(right, top))
                .put("bottomRight", point(right, bottom)).put("bottomLeft", point(left, bottom))
                .put("width", right - left + 1).put("height", bottom - top + 1)
                .put("angle", 0).put("brightness", brightness);
    }

    private static JSONObject point(int x, int y) throws JSONException {
        return new JSONObject().put("x", x).put("y", y);
    }
}
