/*
 * Gathers static camera facts and helpers. The resolution and legacy flags are volatile, so values
 * the camera screen writes are seen from other threads; the getters only read them. The geometry
 * helpers are pure functions: calculateFocusAreas turns a preview point into one weighted
 * rectangle for either camera API, and mapPoint rotates a point by the sensor angle. decodeBitmap
 * subsamples a JPEG, and calculateBrightness derives an exposure value.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.camera.CameraFragment;
import chameleon.ChameleonTorch;

/**
 * Facts about the device camera that the screens ask for. The camera screen records them when it opens a camera;
 * until then none is known and each answer is false. Also camera helpers: focus areas, point mapping, picture
 * decoding, brightness.
 */
public final class CameraUtils {
    /** Whether the open camera takes pictures at high, and at full sensor, resolution. */
    public static volatile boolean highResolution, fullResolution;
    /** Whether the device's camera support is of the legacy level. */
    public static volatile boolean legacy;

    private CameraUtils() {
    }

    public static boolean isLegacyDevice() {
        return legacy;
    }

    public static boolean isHighResolutionAvailable() {
        return highResolution;
    }

    public static boolean isFullResolutionAvailable() {
        return fullResolution;
    }

    /** Whether the device is one with a built-in UV/IR torch, and whether it has IR light: what its torch reports. */
    public static boolean isChameleon() {
        // Both answers come from ChameleonTorch.getLights() read as a bit set: any set bit counts
        // as the built-in torch, and the IR bit counts as IR light.
        return ChameleonTorch.getLights() != 0;
    }

    public static boolean hasIrLight() {
        return (ChameleonTorch.getLights() & ChameleonTorch.IR) != 0;
    }

    /**
     * An IR frame of the built-in torch device (NV21, width x height): IR light has no colour, so the frame's colour
     * planes are set neutral and only its brightness stays.
     */
    public static byte[] convertIrImage(byte[] data, int width, int height) {
        // Works on a copy, so the caller's frame stays untouched. Bytes after the first
        // width*height (the luma plane) become 128, the zero point of U and V; for 640x480 that is
        // from byte 307200 on. The min keeps a short buffer from being overrun.
        byte[] gray = Arrays.copyOf(data, data.length);
        Arrays.fill(gray, Math.min(width * height, gray.length), gray.length, (byte) 128);
        return gray;
    }

    /**
     * One focus area around a point given in sensor orientation (x along previewHeight, y along previewWidth), a
     * tenth of the preview wide: in Camera.Area space (-1000..1000) for the legacy camera, in thousandths of the
     * sensor (0..1000) for camera2. The front camera's picture is mirrored.
     */
    public static List<CameraFragment.FocusArea> calculateFocusAreas(int x, int y, int previewHeight, int previewWidth,
                                                                     boolean frontCamera, boolean camera2,
                                                                     int displayRotation, int orientationOffset) {
        List<CameraFragment.FocusArea> areas = new ArrayList<>();
        // A zero or negative preview size would divide by zero or make no sense, so an empty list
        // is returned.
        if (previewHeight <= 0 || previewWidth <= 0)
            return areas;
        // Normalises the point to 0..1, clamping points that lie outside the preview.
        float nx = Math.min(1f, Math.max(0f, (float) x / previewHeight));
        float ny = Math.min(1f, Math.max(0f, (float) y / previewWidth));
        // Mirrors x for the front camera, so a tap at 0.2 becomes 0.8.
        if (frontCamera)
            nx = 1f - nx;
        // Example: with the legacy camera, x 540 of previewHeight 1080 gives nx 0.5, low -1000,
        // span 2000 and half 100, so cx is 0 and the rect runs -100..100. With camera2, low is 0,
        // span 1000 and half 50, so cx is 500 and the rect runs 450..550.
        int low = camera2 ? 0 : -1000, span = camera2 ? 1000 : 2000, half = span / 20;
        int cx = low + Math.round(nx * span), cy = low + Math.round(ny * span);
        // Edges are clamped to the coordinate range, so an area at a border is narrower than a
        // tenth of the preview.
        Rect rect = new Rect(Math.max(low, cx - half), Math.max(low, cy - half),
                Math.min(low + span, cx + half), Math.min(low + span, cy + half));
        areas.add(new CameraFragment.FocusArea(rect, 1000));
        return areas;
    }

    /** Turns a point in an area of width x height by the sensor's angle (clockwise degrees). */
    public static Point mapPoint(Point point, int sensorDegrees, int width, int height) {
        // Normalises negative and over-360 angles, so -90 becomes 270. Angles that are not a
        // multiple of 90 fall to the default and are left unturned.
        switch (((sensorDegrees % 360) + 360) % 360) {
            case 90:
                // Example: (10, 20) in a 100-wide area at 90° becomes (20, 90).
                return new Point(point.y, width - point.x);
            case 180:
                return new Point(width - point.x, height - point.y);
            case 270:
                return new Point(height - point.y, point.x);
            default:
                // A copy is returned even when nothing turns, so the caller may change it freely.
                return new Point(point);
        }
    }

    /** A JPEG picture as a bitmap, scaled down by powers of two while it is over twice the given size; null when it is not a picture. */
    public static Bitmap decodeBitmap(byte[] jpeg, int width, int height) {
        if (jpeg == null || jpeg.length == 0)
            return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size into outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        int sample = 1;
        // Halves the picture while the next halving still covers both target sides. Example:
        // 4000x3000 aimed at 1000x750 gives 2, then 4 (1000x750 still fits), and stops before 8. A
        // target width or height of 0 decodes at full size.
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height)
            sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // BitmapFactory returns null when the bytes are not an image it can decode.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
    }

    /** A duration given in nanoseconds, in milliseconds. */
    public static String formatDuration(long nanos) {
        // Locale.US keeps a dot as the decimal separator; 1,500,000 ns gives "1.50 ms".
        return String.format(Locale.US, "%.2f ms", nanos / 1e6);
    }

    /**
     * The scene's brightness as the exposure value at ISO 100 (log2 of aperture² / time, less log2 of ISO / 100);
     * null when the camera does not report one of the three.
     */
    public static Float calculateBrightness(Float exposureTimeSeconds, Integer iso, Float aperture) {
        // A zero or negative time or ISO would leave the logarithm undefined, so these are refused
        // along with missing values.
        if (exposureTimeSeconds == null || iso == null || aperture == null || exposureTimeSeconds <= 0 || iso <= 0)
            return null;
        // Example: f/2, 1/100 s and ISO 100 give log2(4 / 0.01) = log2(400) ≈ 8.64; ISO 200
        // subtracts 1, giving about 7.64.
        double ev = Math.log(aperture * aperture / exposureTimeSeconds) / Math.log(2) - Math.log(iso / 100.0) / Math.log(2);
        return (float) ev;
    }
}
