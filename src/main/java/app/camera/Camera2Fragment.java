/*
 * Drives one camera through the camera2 API for the CameraFragment base. startPreview reads the
 * characteristics, picks frame and picture sizes and zoom steps, creates two ImageReaders served
 * by a background HandlerThread, and opens the device. The device callback then builds a capture
 * session over the readers and, when it exists, the TextureView's surface. One repeating preview
 * request, kept in a builder, carries the settings: focus, zoom, flash and exposure lock change
 * the builder and resend it. Frames become NV21 on the background thread and are dispatched on the
 * main thread. release closes everything and clears the fields, so startPreview can open the
 * camera again.
 */
package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Range;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import util.CameraUtils;

/**
 * The camera fragment on the camera2 API: YUV frames from an ImageReader, handed on as NV21; pictures from a JPEG
 * ImageReader; touch focus through AF regions; the preview on a TextureView once its surface exists.
 */
public class Camera2Fragment extends CameraFragment implements TextureView.SurfaceTextureListener {
    /**
     * Main-thread handler: device and session callbacks, capture results, and the hand-off of
     * frames and pictures all run on it.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Runs the ImageReader listeners, so NV21 conversion and JPEG decoding stay off the main
     * thread; it is created in startPreview and quit in release.
     */
    private HandlerThread frameThread;
    private Handler frameHandler;
    /**
     * Set when the camera is chosen and kept after release. The capability getters read it and
     * answer false, 0 or null before it exists.
     */
    private CameraCharacteristics characteristics;
    private CameraDevice device;
    private CameraCaptureSession session;
    /**
     * The repeating preview request's builder. It is null until a session is configured and again
     * after release, which is how update and setFlashOn tell there is nothing to change.
     */
    private CaptureRequest.Builder request;
    private ImageReader frameReader, pictureReader;
    /**
     * Chosen in chooseSizes. pictureSize is never smaller in area than frameSize.
     */
    private Size frameSize, pictureSize;
    /**
     * The TextureView's surface; null until the texture exists and after it is destroyed. A
     * session includes it only if it is set when the session is created.
     */
    private Surface previewSurface;
    private boolean flashOn, exposureLocked;
    /**
     * Latest AE and AF states from capture results; null until a result carries them.
     */
    private Integer aeState, afState;
    private Float focusDistance;

    public Camera2Fragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewView = view.findViewById(ViewIds.videoPreview);
        ((TextureView) previewView).setSurfaceTextureListener(this);
    }

    @Override
    protected void startPreview() {
        // Returns early when a device is already open, when no camera is selected (negative index)
        // or when the fragment is detached.
        if (device != null || cameraId < 0 || getContext() == null)
            return;
        CameraManager manager = (CameraManager) getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = manager.getCameraIdList();
            // cameraId indexes the manager's id list; it is not an id string. An index past the
            // end of the list reports failure.
            if (cameraId >= ids.length) {
                notifyOpened(false);
                return;
            }
            characteristics = manager.getCameraCharacteristics(ids[cameraId]);
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            // Without a reported orientation the sensor angle is 0. The angle is later sent as the
            // JPEG orientation.
            sensorAngle = orientation != null ? orientation : 0;
            chooseSizes();
            setUpZoom();
            frameThread = new HandlerThread("camera2-frames");
            frameThread.start();
            frameHandler = new Handler(frameThread.getLooper());
            // A bufferCount of 0 or 1 is raised to 2, so the reader can hold more than one frame.
            frameReader = ImageReader.newInstance(frameSize.getWidth(), frameSize.getHeight(), ImageFormat.YUV_420_888, Math.max(2, bufferCount));
            frameReader.setOnImageAvailableListener(this::onFrameImage, frameHandler);
            // A single JPEG buffer; onPictureImage reads and closes it.
            pictureReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(), ImageFormat.JPEG, 1);
            pictureReader.setOnImageAvailableListener(this::onPictureImage, frameHandler);
            // The open result arrives in deviceCallback on the main thread, and the session is
            // built there.
            manager.openCamera(ids[cameraId], deviceCallback, main);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            // Whatever was created before the failure, such as the thread and readers, is closed
            // by release before failure is reported.
            release();
            notifyOpened(false);
        }
    }

    /** The frame size by the target (chooseSize); the largest JPEG size for pictures. The target size when the camera lists none. */
    private void chooseSizes() {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] frameSizes = map != null ? map.getOutputSizes(ImageFormat.YUV_420_888) : null;
        frameSize = frameSizes != null && frameSizes.length > 0 ? chooseSize(frameSizes) : new Size(targetWidth, targetHeight);
        Size[] pictureSizes = map != null ? map.getOutputSizes(ImageFormat.JPEG) : null;
        // Starting from the frame size, a JPEG size replaces it only if its area is strictly
        // larger, with areas compared as long products. For example, frame 1280x720 and JPEG sizes
        // 640x480, 4000x3000 and 1920x1080 give 4000x3000. With only 640x480, the picture stays
        // 1280x720.
        pictureSize = frameSize;
        if (pictureSizes != null)
            for (Size size : pictureSizes)
                if ((long) size.getWidth() * size.getHeight() > (long) pictureSize.getWidth() * pictureSize.getHeight())
                    pictureSize = size;
    }

    /** Zoom steps of 0.1 from 1 to the camera's largest digital zoom, in hundredths. */
    private void setUpZoom() {
        Float max = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        zoomRatios = new ArrayList<>();
        // For example, a maximum of 4.0 gives 100, 110, … 400: 31 steps, so maxZoom is 30.
        // Math.round keeps a maximum such as 3.99999 from losing its last step. A missing maximum
        // leaves the list empty and zoom off.
        for (int ratio = 100; max != null && ratio <= Math.round(max * 100); ratio += 10)
            zoomRatios.add(ratio);
        zoomEnabled = zoomRatios.size() > 1;
        // maxZoom is the highest index into zoomRatios, and 0 when the list is empty.
        maxZoom = Math.max(0, zoomRatios.size() - 1);
        zoomIndex = 0;
    }

    private final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // Storing the device first lets startSession and onSurfaceTextureAvailable see that a
            // camera is open.
            device = camera;
            startSession();
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            camera.close();
            // Only the current device stops the preview; an event from a device that is no longer
            // current is just closed.
            if (device == camera)
                stopPreview();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            camera.close();
            // device is still null when opening itself fails, so an error before onOpened also
            // stops and reports failure.
            if (device == camera || device == null) {
                stopPreview();
                notifyOpened(false);
            }
        }
    };

    /**
     * Builds a session over both readers, plus the preview surface when present. It runs when the
     * device opens and again when the preview surface appears later.
     */
    private void startSession() {
        List<Surface> surfaces = new ArrayList<>();
        surfaces.add(frameReader.getSurface());
        surfaces.add(pictureReader.getSurface());
        if (previewSurface != null)
            surfaces.add(previewSurface);
        try {
            // The previous session is closed explicitly before the new one replaces it.
            if (session != null)
                session.close();
            device.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    // A release between creation and configuration leaves device null, and the
                    // configured session is then ignored.
                    if (device == null)
                        return;
                    // Only the first session after opening reports notifyOpened(true), so a
                    // rebuild that adds the preview surface does not report again. release resets
                    // session to null, so a later reopen counts as first again.
                    boolean first = session == null;
                    session = configured;
                    try {
                        // A fresh builder from the preview template. It targets the frame reader
                        // and the preview, never the picture reader, which only the still capture
                        // fills.
                        request = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        request.addTarget(frameReader.getSurface());
                        if (previewSurface != null)
                            request.addTarget(previewSurface);
                        request.set(CaptureRequest.CONTROL_AF_MODE, afMode());
                        repeat();
                    } catch (CameraAccessException | IllegalStateException e) {
                        notifyOpened(false);
                        return;
                    }
                    // previewing and running are set only once the repeating request is accepted.
                    previewing = true;
                    running = true;
                    if (first)
                        notifyOpened(true);
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                    notifyOpened(false);
                }
            }, main);
        } catch (CameraAccessException | IllegalStateException e) {
            notifyOpened(false);
        }
    }

    /**
     * Any focusModeName other than "auto" or "continuous-video", null included, gives
     * continuous-picture focus.
     */
    private int afMode() {
        if ("auto".equals(focusModeName))
            return CaptureRequest.CONTROL_AF_MODE_AUTO;
        if ("continuous-video".equals(focusModeName))
            return CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
        return CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
    }

    /**
     * Does nothing until both a session and a builder exist. Results go to the results callback on
     * the main thread.
     */
    private void repeat() throws CameraAccessException {
        if (session != null && request != null)
            session.setRepeatingRequest(request.build(), results, main);
    }

    /**
     * Without a builder the change is dropped without being run. Otherwise it edits the builder,
     * and the repeating request is resent with it.
     */
    private void update(Runnable change) {
        if (request == null)
            return;
        change.run();
        try {
            repeat();
        } catch (CameraAccessException | IllegalStateException ignored) {
            // The session closed meanwhile; the next session starts from the builder as changed.
        }
    }

    /** Keeps the exposure, ISO, aperture, focus distance and the AE/AF states of the latest frame. */
    private final CameraCaptureSession.CaptureCallback results = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult result) {
            Long exposure = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
            // Exposure time arrives in nanoseconds and is kept in seconds; for example, 33,333,333
            // ns gives about 0.0333 s.
            exposureTime = exposure != null ? exposure / 1e9f : null;
            iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
            aperture = result.get(CaptureResult.LENS_APERTURE);
            focusDistance = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
            aeState = result.get(CaptureResult.CONTROL_AE_STATE);
            afState = result.get(CaptureResult.CONTROL_AF_STATE);
            // A focus run ends only in a locked AF state, and finishFocus learns whether the lens
            // actually focused.
            if (focusing && afState != null && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                    || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED))
                finishFocus(afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
        }
    };

    private void onFrameImage(ImageReader reader) {
        // acquireLatestImage skips older queued frames, so a slow consumer always gets the newest
        // one.
        Image image = reader.acquireLatestImage();
        if (image == null)
            return;
        byte[] nv21 = toNv21(image);
        // The Image is closed right after copying, so its buffer returns to the reader before the
        // main thread uses the bytes.
        image.close();
        main.post(() -> dispatchFrame(nv21));
    }

    private void onPictureImage(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null)
            return;
        // A JPEG image has one plane holding the compressed bytes, which are copied out before the
        // Image is closed.
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] jpeg = new byte[buffer.remaining()];
        buffer.get(jpeg);
        image.close();
        // Decoded on the frame thread with the picture size as target, then delivered on the main
        // thread.
        Bitmap bitmap = CameraUtils.decodeBitmap(jpeg, pictureSize.getWidth(), pictureSize.getHeight());
        main.post(() -> deliverBitmap(bitmap));
    }

    /** YUV_420_888 to NV21: the Y plane, then V and U interleaved, honouring row and pixel strides. */
    static byte[] toNv21(Image image) {
        int width = image.getWidth(), height = image.getHeight();
        // NV21 is a full-size Y plane followed by quarter-size V,U pairs. For example, 640x480
        // gives 307,200 Y bytes plus 153,600 chroma bytes, 460,800 in all.
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        int pos = 0;
        ByteBuffer y = planes[0].getBuffer();
        for (int row = 0; row < height; row++)
            for (int col = 0; col < width; col++)
                out[pos++] = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
        ByteBuffer u = planes[1].getBuffer(), v = planes[2].getBuffer();
        for (int row = 0; row < height / 2; row++)
            for (int col = 0; col < width / 2; col++) {
                // V is written before U, as NV21 orders them. Chroma covers half the rows and
                // columns, for example 320x240 pairs for a 640x480 image.
                out[pos++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                out[pos++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        return out;
    }

    @Override
    protected void stopPreview() {
        // Characteristics and sizes are kept, so the getters still answer after stopping.
        previewing = false;
        running = false;
        release();
    }

    /**
     * Closes the session, then the device, the readers and the frame thread. quitSafely lets
     * listener work that is already due finish.
     */
    private void release() {
        if (session != null)
            session.close();
        if (device != null)
            device.close();
        if (frameReader != null)
            frameReader.close();
        if (pictureReader != null)
            pictureReader.close();
        if (frameThread != null)
            frameThread.quitSafely();
        // Nulling the fields lets startPreview's device check pass, so a later start opens the
        // camera again.
        session = null;
        device = null;
        request = null;
        frameReader = pictureReader = null;
        frameThread = null;
        flashOn = false;
    }

    @Override
    protected void startCapture(ShutterCallback shutterCallback) {
        // Without a session, a null bitmap is delivered at once, so the caller always gets an
        // answer.
        if (session == null) {
            deliverBitmap(null);
            return;
        }
        try {
            // A single still request aimed only at the picture reader; its JPEG arrives in
            // onPictureImage while the repeating preview continues.
            CaptureRequest.Builder still = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            still.addTarget(pictureReader.getSurface());
            // The JPEG orientation is the sensor angle alone.
            still.set(CaptureRequest.JPEG_ORIENTATION, sensorAngle);
            if (flashOn)
                still.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            session.capture(still.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession s, CaptureRequest r, long timestamp, long frameNumber) {
                    // The shutter callback fires on the main thread when the still capture starts.
                    shutterCallback.onShutter();
                }
            }, main);
        } catch (CameraAccessException | IllegalStateException e) {
            deliverBitmap(null);
        }
    }

    /** Areas come in thousandths of the sensor (CameraUtils.calculateFocusAreas) and go out on the active array. */
    @Override
    protected void setFocusAreas(List<FocusArea> areas) {
        // Without a session, an active-array size or a focusable lens, the call fails at once
        // through notifyCallback(false).
        Rect array = characteristics != null ? characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) : null;
        if (session == null || array == null || !isFocusSupported()) {
            notifyCallback(false);
            return;
        }
        MeteringRectangle[] regions = new MeteringRectangle[areas.size()];
        for (int i = 0; i < regions.length; i++) {
            Rect b = areas.get(i).bounds;
            // Scales each bound from thousandths to the active array, multiplying before dividing.
            // For example, left 250 on a 4000-wide array gives 1000, and bottom 1000 on a
            // 3000-high array gives 3000.
            regions[i] = new MeteringRectangle(new Rect(b.left * array.width() / 1000, b.top * array.height() / 1000,
                    b.right * array.width() / 1000, b.bottom * array.height() / 1000), areas.get(i).weight);
        }
        updateFocusState(false);
        // The regions and AUTO mode go into the repeating request first, so the trigger that
        // follows works on them.
        update(() -> {
            request.set(CaptureRequest.CONTROL_AF_REGIONS, regions);
            request.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        });
        try {
            // START is set for one single capture and reset to IDLE straight after, so the
            // repeating request never repeats it. Results of that capture and of later frames
            // reach results, which ends the run on a locked AF state.
            request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            session.capture(request.build(), results, main);
            request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        } catch (CameraAccessException | IllegalStateException e) {
            // If the trigger cannot be sent, the run ends as not focused.
            finishFocus(false);
        }
    }

    @Override
    public void resetFocus() {
        // CANCEL goes out with the resent repeating request, together with cleared regions and the
        // configured focus mode. The trigger is then set back to IDLE in the builder only, so the
        // next resend stops carrying CANCEL.
        update(() -> {
            request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            request.set(CaptureRequest.CONTROL_AF_REGIONS, null);
            request.set(CaptureRequest.CONTROL_AF_MODE, afMode());
        });
        if (request != null)
            request.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
    }

    /** Continuous focus for pictures, or for video; one focus run when neither. */
    @Override
    public void setFocusMode(boolean continuousPicture, boolean continuousVideo) {
        // Picture wins when both flags are set. resetFocus then applies the chosen mode to the
        // running request.
        setFocusMode(continuousPicture ? "continuous-picture" : continuousVideo ? "continuous-video" : "auto");
        resetFocus();
    }

    @Override
    public boolean isFocusLocked() {
        // Only FOCUSED_LOCKED counts; NOT_FOCUSED_LOCKED does not.
        return afState != null && afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED;
    }

    @Override
    public Float getFocusDistance() {
        return focusDistance;
    }

    @Override
    public boolean isFocusSupported() {
        // A minimum focus distance of 0 marks a fixed-focus lens, so only a positive value counts
        // as focusable.
        Float minimum = characteristics != null ? characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) : null;
        return minimum != null && minimum > 0;
    }

    @Override
    public boolean isExposureStable() {
        // Only CONVERGED counts as stable; other AE states, locked included, do not.
        return aeState != null && aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED;
    }

    @Override
    public int getFrameWidth() {
        // These size getters answer 0 until chooseSizes has run.
        return frameSize != null ? frameSize.getWidth() : 0;
    }

    @Override
    public int getFrameHeight() {
        return frameSize != null ? frameSize.getHeight() : 0;
    }

    @Override
    public int getPictureWidth() {
        return pictureSize != null ? pictureSize.getWidth() : 0;
    }

    @Override
    public int getPictureHeight() {
        return pictureSize != null ? pictureSize.getHeight() : 0;
    }

    /** Frames are handed on as NV21. */
    @Override
    public int getImageFormat() {
        return ImageFormat.NV21;
    }

    /** 12 bits per pixel of NV21 at the frame rate, halved (a recording's share of the raw stream). */
    @Override
    public int getVideoBitrate() {
        // For example, 1280x720 at 30 fps gives 1280*720*12*30 = 331,776,000, which divided by 16
        // gives 20,736,000. The result is 0 until the sizes and frame rates are known.
        return getFrameWidth() * getFrameHeight() * 12 * getFrameRate() / 2 / 8;
    }

    @Override
    public int getFrameRate() {
        // Takes the highest upper bound among the AE target ranges; for example, [15,30] and
        // [30,60] give 60. The result is 0 when none are listed.
        Range<Integer>[] ranges = characteristics != null ? characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES) : null;
        int best = 0;
        if (ranges != null)
            for (Range<Integer> range : ranges)
                best = Math.max(best, range.getUpper());
        return best;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.captureV2;
    }

    /** Crops the active array to the zoom step's ratio. */
    @Override
    public void setZoom(int zoom) {
        // Does nothing when zoom is off or the array size is unknown. The requested step is
        // clamped to 0..maxZoom.
        Rect array = characteristics != null ? characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) : null;
        if (!zoomEnabled || array == null)
            return;
        zoomIndex = Math.max(0, Math.min(zoom, maxZoom));
        float ratio = zoomRatios.get(zoomIndex) / 100f;
        // The crop keeps the array's aspect and centre. For example, a 4000x3000 array at ratio
        // 2.0 gives a 2000x1500 crop from (1000,750) to (3000,2250).
        int w = Math.round(array.width() / ratio), h = Math.round(array.height() / ratio);
        Rect crop = new Rect(array.centerX() - w / 2, array.centerY() - h / 2, array.centerX() + w / 2, array.centerY() + h / 2);
        // The crop goes through update, so without a builder only zoomIndex changes.
        update(() -> request.set(CaptureRequest.SCALER_CROP_REGION, crop));
    }

    @Override
    public Float getMaxZoom() {
        // The last step from hundredths to a ratio, for example 400 gives 4.0; the result is 1
        // when there are no steps.
        return zoomRatios.isEmpty() ? 1f : zoomRatios.get(zoomRatios.size() - 1) / 100f;
    }

    @Override
    public Float getMinZoom() {
        return 1f;
    }

    @Override
    public Integer getFlashMode() {
        // Reports the flashOn field, not the state read back from capture results.
        return flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF;
    }

    @Override
    public boolean isFlashSupported() {
        Boolean available = characteristics != null ? characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) : null;
        return Boolean.TRUE.equals(available);
    }

    @Override
    public void setFlashOn(boolean on) {
        // Ignored without a flash unit or before a session exists. Otherwise the torch setting
        // rides on the repeating request, and still captures also ask for torch while it is on.
        if (!isFlashSupported() || request == null)
            return;
        flashOn = on;
        update(() -> request.set(CaptureRequest.FLASH_MODE, on ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF));
    }

    @Override
    public void setExposureLock(boolean lock) {
        exposureLocked = lock;
        update(() -> {
            // Exposure and white balance are locked and unlocked together from the one flag.
            request.set(CaptureRequest.CONTROL_AE_LOCK, exposureLocked);
            request.set(CaptureRequest.CONTROL_AWB_LOCK, exposureLocked);
        });
    }

    @Override
    public boolean isStabilizationSupported() {
        // True only when the optical stabilisation ON mode is listed.
        int[] modes = characteristics != null ? characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION) : null;
        if (modes != null)
            for (int mode : modes)
                if (mode == CameraCharacteristics.LENS_OPTICAL_STABILIZATION_MODE_ON)
                    return true;
        return false;
    }

    @Override
    public boolean isMeteringSupported() {
        // True when the camera allows at least one AE metering region.
        Integer regions = characteristics != null ? characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) : null;
        return regions != null && regions > 0;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surfaceReady = true;
        // The texture's buffer takes the frame size, so the preview matches the frame stream;
        // before the sizes are chosen, the texture keeps its default size.
        if (frameSize != null)
            texture.setDefaultBufferSize(frameSize.getWidth(), frameSize.getHeight());
        previewSurface = new Surface(texture);
        // If the camera is already open, the session is rebuilt to add this surface; otherwise the
        // session created on open will include it.
        if (device != null)
            startSession();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        surfaceReady = false;
        previewSurface = null;
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
