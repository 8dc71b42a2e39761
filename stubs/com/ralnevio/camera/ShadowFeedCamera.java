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
 * some). A picture shown while the preview runs is seen from the next frame on. It has a flash (off, torch), auto and
 * continuous focus, and zoom steps up to 4x. Its auto-exposure reports the exposure it chose for the picture
 * (vendor keys "cur-iso", "cur-exposure-time" in ms, "aperture"): a darker picture gets a longer exposure, then a higher
 * ISO. Auto-focus succeeds when the picture shows some contrast (an even scene gives the lens nothing to focus on);
 * takePicture gives the image as JPEG.
 */
@Implements(Camera.class)
public class ShadowFeedCamera extends ShadowCamera {
    static final long FRAME_MS = 50;
    /** The brightness difference (0-255) that gives the lens something to focus on. */
    static final int CONTRAST = 40;
    /** The lens's f-number, and the exposure (seconds) a picture of middle brightness (128) gets at ISO 100. */
    static final float APERTURE = 2f, BASE_EXPOSURE = 0.01f, LONGEST_EXPOSURE = 1 / 30f;
    private static Bitmap image;

    @RealObject
    private Camera real;
    private Handler handler;
    private boolean feeding, withBuffer;
    private Camera.PreviewCallback callback;
    private final Deque<byte[]> buffers = new ArrayDeque<>();
    private byte[] nv21;
    private Bitmap seen;

    /** The picture the camera sees from now on. */
    public static void show(File imageFile) {
        image = BitmapFactory.decodeFile(imageFile.getPath());
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        // Until the first frame is made, each call sets the preview and picture sizes back to the
        // image's size, whatever sizes the app chose through setParameters. Camera on a device
        // keeps the sizes the app set.
        if (image != null && nv21 == null) {
            parameters.setPreviewSize(image.getWidth(), image.getHeight());
            parameters.setPictureSize(image.getWidth(), image.getHeight());
            Shadows.shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
            super.setParameters(parameters);
        }
        if (parameters.get("zoom-ratios") == null) {
            parameters.set("flash-mode-values", "off,torch");
            parameters.set("flash-mode", "off");
            parameters.set("focus-mode-values", "auto,continuous-picture");
            parameters.set("max-num-focus-areas", 1);
            parameters.set("zoom-supported", "true");
            parameters.set("zoom-ratios", "100,150,200,300,400");
            parameters.set("max-zoom", 4);
            parameters.set("zoom", 0);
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
        see(image);
        // Frames come every FRAME_MS on the looper that started the preview, whatever preview
        // frame rate the app set. Camera delivers its callbacks on the event loop of the thread
        // that called open(), or on the main event loop when that thread has none, at the rate of
        // the chosen preview FPS range.
        handler = new Handler(Looper.myLooper());
        feeding = true;
        handler.postDelayed(this::deliver, FRAME_MS);
    }

    /** The picture as preview frames, and the exposure auto-exposure chooses for it. */
    private void see(Bitmap picture) {
        Camera.Parameters parameters = getParameters();
        Camera.Size size = parameters.getPreviewSize();
        nv21 = toNv21(Bitmap.createScaledBitmap(picture, size.width, size.height, true));
        seen = picture;
        long sum = 0;
        for (int i = 0; i < size.width * size.height; i++)
            sum += nv21[i] & 0xFF;
        float exposure = BASE_EXPOSURE * 128 / Math.max(1, sum / (size.width * size.height));
        float time = Math.min(exposure, LONGEST_EXPOSURE);
        parameters.set("cur-exposure-time", String.valueOf(time * 1000));
        parameters.set("cur-iso", Math.round(100 * exposure / time));
        parameters.set("aperture", String.valueOf(APERTURE));
    }

    private void deliver() {
        if (!feeding)
            return;
        if (seen != image && image != null)
            see(image);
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
        boolean contrast = false;
        for (int i = 0; nv21 != null && i < nv21.length * 2 / 3 && !contrast; i++)
            contrast = Math.abs((nv21[i] & 0xFF) - (nv21[0] & 0xFF)) > CONTRAST;
        boolean focused = contrast;
        new Handler(Looper.myLooper()).post(() -> cb.onAutoFocus(focused, real));
    }

    /** The picture: the shutter, then the image as JPEG; the preview stops as on a device. */
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The picture is taken without checking that the preview runs. Camera only allows
        // takePicture while the preview is active and fails with a RuntimeException otherwise.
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
