/*
 * Drives a device camera through the legacy Camera API for the capture screen. startPreview opens
 * the camera, sets NV21 preview and the chosen focus mode, hands it a pool of callback buffers and
 * starts the preview. The SurfaceHolder callbacks attach the display whenever both the surface and
 * the camera exist. Each frame passes through onPreviewFrame, which marks the camera running,
 * reads the vendor exposure values and returns the buffer after dispatch. Pictures, touch focus,
 * zoom, torch and exposure lock all go through Camera.Parameters on the one open camera, and each
 * method falls back to a neutral value while camera is null.
 */
package capture;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.camera.CameraFragment;
import app.camera.LayoutIds;
import app.camera.ViewIds;
import util.CameraUtils;

/**
 * The camera fragment on the legacy android.hardware.Camera API: NV21 preview frames through callback buffers,
 * pictures as JPEG, touch focus through Camera.Area.
 */
public class DefaultCameraFragment extends CameraFragment implements SurfaceHolder.Callback {
    /**
     * The values getFlashMode reports; only torch and off are told apart.
     */
    private static final int FLASH_MODE_OFF = 0, FLASH_MODE_TORCH = 2;

    /**
     * Non-null exactly between a successful startPreview and stopPreview; most getters check it
     * and fall back to 0, null or a default.
     */
    private Camera camera;
    /**
     * focusLocked holds the last autofocus result until resetFocus or stopPreview; exposureStable
     * is recomputed on every frame.
     */
    private boolean focusLocked, exposureStable;

    public DefaultCameraFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preview is a SurfaceView, whose holder reports its creation and destruction to this
        // fragment.
        previewView = view.findViewById(ViewIds.preview);
        ((SurfaceView) previewView).getHolder().addCallback(this);
    }

    /**
     * Opens the camera and starts its preview at once; the preview surface is attached when it is created (the API
     * allows it to be set once after startPreview).
     */
    @Override
    protected void startPreview() {
        // A second call while the camera is open, or a negative cameraId, does nothing.
        if (camera != null || cameraId < 0)
            return;
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // The sensor's mounting angle in degrees, as the Camera API reports it.
            sensorAngle = info.orientation;
            Camera.Parameters params = camera.getParameters();
            params.setPreviewFormat(ImageFormat.NV21);
            // The configured focus mode is applied only when the camera lists it; otherwise the
            // camera keeps its own.
            if (focusModeName != null && params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes().contains(focusModeName))
                params.setFocusMode(focusModeName);
            camera.setParameters(params);
            // Zoom state is reset for each opened camera; without zoom support the ratio list is
            // empty, and getMinZoom and getMaxZoom report 1.
            zoomEnabled = params.isZoomSupported();
            zoomRatios = zoomEnabled && params.getZoomRatios() != null ? params.getZoomRatios() : new ArrayList<>();
            maxZoom = zoomEnabled ? params.getMaxZoom() : 0;
            zoomIndex = 0;
            Camera.Size size = params.getPreviewSize();
            // At least one buffer is added even when bufferCount is 0 or less, each sized from the
            // preview size, since setPreviewCallbackWithBuffer delivers frames only into buffers
            // handed to the camera.
            for (int i = 0; i < Math.max(1, bufferCount); i++)
                camera.addCallbackBuffer(createBuffer(size.width, size.height).array());
            camera.setPreviewCallbackWithBuffer(this::onPreviewFrame);
            // When the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceReady)
                camera.setPreviewDisplay(((SurfaceView) previewView).getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any failure releases a half-opened camera and reports the open as failed, leaving
            // camera null as before the call.
            if (camera != null)
                camera.release();
            camera = null;
            notifyOpened(false);
            return;
        }
        previewing = true;
        // Posted, so the layout runs after the view has been measured.
        if (previewView != null)
            previewView.post(this::fitPreview);
        notifyOpened(true);
    }

    /** Sizes the preview's container to the frame's aspect ratio within the fragment, once both are known. */
    private void fitPreview() {
        View root = getView();
        View container = root != null ? root.findViewById(ViewIds.container) : null;
        // Skipped while the root is not laid out or the camera gives no frame size.
        if (container != null && root.getWidth() > 0 && root.getHeight() > 0 && getFrameWidth() > 0)
            layoutPreview(container, root.getWidth(), root.getHeight(), getFrameWidth(), getFrameHeight());
    }

    /** Frames flowing mean the camera runs (openCamera clears running until they do). */
    private void onPreviewFrame(byte[] data, Camera from) {
        running = true;
        readExposure(from.getParameters());
        dispatchFrame(data);
        // The buffer goes back to the camera once the host has taken its copy.
        if (camera == from)
            from.addCallbackBuffer(data);
    }

    @Override
    protected void stopPreview() {
        if (camera == null)
            return;
        // The frame callback is removed before stopping, so no frame is delivered for a released
        // camera.
        camera.setPreviewCallbackWithBuffer(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        running = false;
        focusLocked = false;
    }

    /** Takes a JPEG picture; the preview starts again after it, and the picture goes to the capture callback. */
    @Override
    protected void startCapture(ShutterCallback shutterCallback) {
        // Without a camera the capture still ends, with a null bitmap.
        if (camera == null) {
            deliverBitmap(null);
            return;
        }
        // There is no raw callback; the JPEG callback decodes the picture at the camera's picture
        // size.
        camera.takePicture(shutterCallback::onShutter, null, (jpeg, from) -> {
            Bitmap bitmap = CameraUtils.decodeBitmap(jpeg, getPictureWidth(), getPictureHeight());
            // The preview stops after takePicture, so it is restarted here, unless the camera was
            // closed or replaced in the meantime.
            if (camera == from) {
                previewing = false;
                camera.startPreview();
                previewing = true;
            }
            deliverBitmap(bitmap);
        });
    }

    @Override
    protected void setFocusAreas(List<FocusArea> areas) {
        // Reports false at once when there is no camera or no auto focus.
        if (camera == null || !isFocusSupported()) {
            notifyCallback(false);
            return;
        }
        Camera.Parameters params = camera.getParameters();
        // Areas are set only when the camera accepts any and some were given; otherwise autofocus
        // runs without new areas.
        if (params.getMaxNumFocusAreas() > 0 && !areas.isEmpty()) {
            List<Camera.Area> cameraAreas = new ArrayList<>();
            for (FocusArea area : areas)
                cameraAreas.add(new Camera.Area(area.bounds, area.weight));
            params.setFocusAreas(cameraAreas);
        }
        // A one-shot autofocus needs FOCUS_MODE_AUTO; resetFocus later restores the configured
        // mode.
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(params);
        updateFocusState(false);
        camera.autoFocus((success, from) -> {
            // The result stays in focusLocked until resetFocus.
            focusLocked = success;
            finishFocus(success);
        });
    }

    @Override
    public void resetFocus() {
        focusLocked = false;
        if (camera == null)
            return;
        // Cancels a running focus run before the areas are cleared.
        camera.cancelAutoFocus();
        Camera.Parameters params = camera.getParameters();
        params.setFocusAreas(null);
        if (focusModeName != null && params.getSupportedFocusModes().contains(focusModeName))
            params.setFocusMode(focusModeName);
        camera.setParameters(params);
    }

    /** Continuous focus for pictures, or for video; one focus run when neither. */
    @Override
    public void setFocusMode(boolean continuousPicture, boolean continuousVideo) {
        // Picture wins over video when both are true, and neither gives auto.
        setFocusMode(continuousPicture ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                : continuousVideo ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO);
        // resetFocus applies the new mode to an open camera at once.
        resetFocus();
    }

    @Override
    public boolean isFocusLocked() {
        return focusLocked;
    }

    @Override
    public Float getFocusDistance() {
        if (camera == null)
            return null;
        // The API fills in the near, optimal and far distances in metres; only the optimal one is
        // returned.
        float[] distances = new float[3];
        camera.getParameters().getFocusDistances(distances);
        return distances[Camera.Parameters.FOCUS_DISTANCE_OPTIMAL_INDEX];
    }

    @Override
    public boolean isFocusSupported() {
        List<String> modes = camera != null ? camera.getParameters().getSupportedFocusModes() : null;
        // Focus counts as supported only with FOCUS_MODE_AUTO, the mode setFocusAreas uses.
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * The legacy API has no exposure report of its own; cameras that give one put it in vendor parameters: ISO
     * ("cur-iso"), exposure time ("cur-exposure-time", milliseconds) and f-number ("aperture"). Null for what a camera
     * does not report. The exposure is stable while it stays the same from frame to frame.
     */
    private void readExposure(Camera.Parameters params) {
        // The previous frame's exposure time, kept to tell whether it changed.
        Float previous = exposureTime;
        Float isoValue = number(params.get("cur-iso")), milliseconds = number(params.get("cur-exposure-time"));
        iso = isoValue != null ? Math.round(isoValue) : null;
        // Milliseconds become seconds: a reported 33.3 gives about 0.0333. With no previous value,
        // as on the first frame, exposureStable is false.
        exposureTime = milliseconds != null ? milliseconds / 1000 : null;
        aperture = number(params.get("aperture"));
        exposureStable = exposureTime != null && exposureTime.equals(previous);
    }

    /**
     * A missing or non-numeric value such as "auto" gives null instead of an exception.
     */
    private static Float number(String value) {
        try {
            return value != null ? Float.valueOf(value) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean isExposureStable() {
        return exposureStable;
    }

    @Override
    public int getFrameWidth() {
        return camera != null ? camera.getParameters().getPreviewSize().width : 0;
    }

    @Override
    public int getFrameHeight() {
        return camera != null ? camera.getParameters().getPreviewSize().height : 0;
    }

    @Override
    public int getPictureWidth() {
        return camera != null ? camera.getParameters().getPictureSize().width : 0;
    }

    @Override
    public int getPictureHeight() {
        return camera != null ? camera.getParameters().getPictureSize().height : 0;
    }

    @Override
    public int getImageFormat() {
        // Without a camera it reports NV21, the format startPreview sets.
        return camera != null ? camera.getParameters().getPreviewFormat() : ImageFormat.NV21;
    }

    /** 12 bits per pixel of NV21 at the frame rate, halved (a recording's share of the raw stream). */
    @Override
    public int getVideoBitrate() {
        // For 1920×1080 at 30 fps: 1920·1080·12·30 = 746,496,000, halved to 373,248,000, and
        // divided by 8 gives 46,656,000.
        return getFrameWidth() * getFrameHeight() * 12 * getFrameRate() / 2 / 8;
    }

    @Override
    public int getFrameRate() {
        if (camera == null)
            return 0;
        // The API reports frames per second scaled by 1000, so a maximum of 30000 gives 30.
        int[] range = new int[2];
        camera.getParameters().getPreviewFpsRange(range);
        return range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000;
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.captureBase;
    }

    @Override
    public void setZoom(int zoom) {
        if (camera == null || !zoomEnabled)
            return;
        Camera.Parameters params = camera.getParameters();
        // Clamped to 0..max zoom index: 50 on a camera whose max is 30 becomes 30, and -1 becomes
        // 0.
        zoomIndex = Math.max(0, Math.min(zoom, params.getMaxZoom()));
        params.setZoom(zoomIndex);
        camera.setParameters(params);
    }

    @Override
    public Float getMaxZoom() {
        // Ratios are in hundredths, so a last entry of 400 gives 4.0.
        return zoomRatios.isEmpty() ? 1f : zoomRatios.get(zoomRatios.size() - 1) / 100f;
    }

    @Override
    public Float getMinZoom() {
        // The first ratio is 100, which gives 1.0.
        return zoomRatios.isEmpty() ? 1f : zoomRatios.get(0) / 100f;
    }

    /** FLASH_MODE_TORCH (2) while the light is on, 0 when off; null without a camera. */
    @Override
    public Integer getFlashMode() {
        if (camera == null)
            return null;
        // Any mode other than torch, including on or auto, reports off.
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode()) ? FLASH_MODE_TORCH : FLASH_MODE_OFF;
    }

    @Override
    public boolean isFlashSupported() {
        List<String> modes = camera != null ? camera.getParameters().getSupportedFlashModes() : null;
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public void setFlashOn(boolean on) {
        // This also covers a null camera, since isFlashSupported is false then.
        if (!isFlashSupported())
            return;
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
    }

    @Override
    public void setExposureLock(boolean lock) {
        if (camera == null || !camera.getParameters().isAutoExposureLockSupported())
            return;
        Camera.Parameters params = camera.getParameters();
        params.setAutoExposureLock(lock);
        // White balance is locked together with exposure when the camera allows it.
        if (params.isAutoWhiteBalanceLockSupported())
            params.setAutoWhiteBalanceLock(lock);
        camera.setParameters(params);
    }

    @Override
    public boolean isStabilizationSupported() {
        return camera != null && camera.getParameters().isVideoStabilizationSupported();
    }

    @Override
    public boolean isMeteringSupported() {
        return camera != null && camera.getParameters().getMaxNumMeteringAreas() > 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Recorded so that a later startPreview attaches the display itself.
        surfaceReady = true;
        try {
            // When the camera opened first, the display is attached now, and the running preview
            // starts drawing on it.
            if (camera != null)
                camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // A failed attach is reported as a failed open.
            notifyOpened(false);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is not touched; the next surfaceCreated attaches a display again.
        surfaceReady = false;
    }
}
