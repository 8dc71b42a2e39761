package com.ralnevio.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for the device camera (android.hardware.Camera), over Robolectric's ShadowCamera. It is given an image
 * file (show): its preview and picture size are the image's, and once its preview starts it delivers the image as NV21
 * preview frames (one every FRAME_MS on the looper that started it, into the callback buffers when the app gives
 * some). It has a torch (flash modes off and torch). Auto-focus succeeds; takePicture gives the image as JPEG.
 */
@Implements(Camera.class)
public class ShadowFeedCamera extends ShadowCamera {
    static final long FRAME_MS = 50;
    private static Bitmap image;

    @RealObject
    private Camera real;
    private Handler handler;
    private boolean feeding, withBuffer;
    private Camera.PreviewCallback callback;
    private final Deque<byte[]> buffers = new ArrayDeque<>();
    private byte[] nv21;

    /** The picture the camera sees from now on. */
    public static void show(File imageFile) {
        image = BitmapFactory.decodeFile(imageFile.getPath());
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (image != null && nv21 == null) {
            parameters.setPreviewSize(image.getWidth(), image.getHeight());
            parameters.setPictureSize(image.getWidth(), image.getHeight());
            Shadows.shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
            super.setParameters(parameters);
        }
        return parameters;
    }

    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        callback = cb;
        withBuffer = false;
    }

    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        callback = cb;
        withBuffer = true;
    }

    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
    }

    @Implementation
    protected void startPreview() {
        super.startPreview();
        if (feeding || image == null)
            return;
        Camera.Size size = getParameters().getPreviewSize();
        nv21 = toNv21(Bitmap.createScaledBitmap(image, size.width, size.height, true));
        handler = new Handler(Looper.myLooper());
        feeding = true;
        handler.postDelayed(this::deliver, FRAME_MS);
    }

    private void deliver() {
        if (!feeding)
            return;
        if (callback != null) {
            byte[] frame = withBuffer ? buffers.poll() : new byte[nv21.length];
            if (frame != null && frame.length >= nv21.length) {
                System.arraycopy(nv21, 0, frame, 0, nv21.length);
                callback.onPreviewFrame(frame, real);
            }
        }
        if (feeding)
            handler.postDelayed(this::deliver, FRAME_MS);
    }

    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        feeding = false;
    }

    @Implementation
    protected void release() {
        super.release();
        feeding = false;
        callback = null;
    }

    @Implementation
    protected void autoFocus(Camera.AutoFocusCallback cb) {
        super.autoFocus(cb);
        new Handler(Looper.myLooper()).post(() -> cb.onAutoFocus(true, real));
    }

    /** The picture: the shutter, then the image as JPEG; the preview stops as on a device. */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        feeding = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (image != null)
            image.compress(Bitmap.CompressFormat.JPEG, 95, out);
        new Handler(Looper.myLooper()).post(() -> {
            if (shutter != null)
                shutter.onShutter();
            if (raw != null)
                raw.onPictureTaken(null, real);
            if (jpeg != null)
                jpeg.onPictureTaken(out.toByteArray(), real);
        });
    }

    /** Y from each pixel's brightness, then V and U of each 2x2 block. */
    static byte[] toNv21(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] out = new byte[width * height * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            out[i] = (byte) ((((c >> 16) & 0xFF) * 299 + ((c >> 8) & 0xFF) * 587 + (c & 0xFF) * 114) / 1000);
        }
        int pos = width * height;
        for (int y = 0; y + 1 < height; y += 2)
            for (int x = 0; x + 1 < width; x += 2) {
                int c = pixels[y * width + x], r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                out[pos++] = (byte) Math.max(0, Math.min(255, (500 * r - 419 * g - 81 * b) / 1000 + 128));
                out[pos++] = (byte) Math.max(0, Math.min(255, (-169 * r - 331 * g + 500 * b) / 1000 + 128));
            }
        return out;
    }
}
