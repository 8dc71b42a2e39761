/*
 * Holds the camera state that concrete camera fragments share: preview layout, frame-size choice,
 * zoom, tap-to-focus and still capture, with the camera itself driven through the abstract hooks.
 * A capture runs captureWithCallback, then captureWithFocus, which marks the fragment busy and
 * either focuses on the preview centre through a FocusRetryCallback or calls startCapture
 * directly. deliverBitmap hands back the result and clears busy. A focus request runs focusAt,
 * then setFocusAreas, and finishFocus fires the pending callback once and schedules resetFocus on
 * the main-looper focusHandler. onResume starts the preview, onPause and openCamera stop it
 * through stopCapture, and frames reach the attached Activity through dispatchFrame.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import util.CameraUtils;
import logging.Logger2;
import util.ZoomCalculator;

public abstract class CameraFragment extends Fragment

{
    protected boolean surfaceReady;

    /**
     * Together with stopping, reported by isShuttingDown.
     */
    protected boolean shutdown;

    protected int maxPreviewSize;

    /**
     * Cleared by openCamera and read through isRunning.
     */
    protected boolean running;

    protected boolean zoomEnabled;

    protected int cameraId;

    /**
     * Cleared by stopCapture; while false, dispatchFrame drops every frame and isPreviewStarted
     * reports false.
     */
    protected boolean previewing;

    /**
     * Set by layoutPreview to the preview parent's laid-out width; getPreviewWidth reports 0
     * instead while previewView is null.
     */
    protected int previewWidth;

    /**
     * Receives the next captured bitmap; deliverBitmap calls it at most once and then clears it.
     */
    private BitmapCallback captureCallback;

    protected float zoomStep;

    /**
     * Callback of the current focus request; notifyCallback fires it once and nulls it, and reset
     * drops it without calling it.
     */
    protected FocusCallback pendingCallback;

    protected int previewHeight;

    /**
     * Strategy that selectBestSize applies among same-aspect sizes, 1 unless setSizeSelectMode
     * changes it.
     */
    protected int sizeSelectMode;

    private boolean stopping;

    /**
     * Upper bound for the index computeZoomIndex returns, read through getZoomLimit.
     */
    protected int maxZoom;

    protected float zoomStart;

    protected boolean focusOnCapture;

    /**
     * Set true by openCamera, reset and updateFocusState(true); only updateFocusState(false)
     * clears it.
     */
    protected boolean resetPending;

    /**
     * Failed focus attempts in the current capture; FocusRetryCallback counts up and deliverBitmap
     * sets it back to 0.
     */
    protected int focusRetries;

    protected int sensorAngle;

    /**
     * Only ever set true, by layoutPreview when the frame and view ratios differ by at most 0.1.
     */
    protected boolean aspectMatched;

    /**
     * The attached Activity, cast in onAttach and dropped in onDestroy; frames and open results go
     * to it.
     */
    protected CaptureCallbacks frameListener;

    protected int zoomIndex;

    protected float zoomSpan;

    /**
     * Requested zoom ratio, held within 1 to 10 by setZoomRatio.
     */
    protected float zoomRatio;

    protected boolean focusOverride;

    /**
     * Zoom steps in hundredths, since getZoomFactor divides by 100; an empty list means a factor
     * of 1.
     */
    protected List<Integer> zoomRatios;

    protected View previewView;

    protected float zoomEnd;

    protected int orientationOffset;

    protected int displayRotation;

    protected boolean focusing;

    protected int sizeHint;

    /**
     * Runs the delayed continuous-focus reset on the main looper.
     */
    protected final Handler focusHandler;

    /**
     * Guards the listener assignment and busy reset in onAttach.
     */
    protected final Object lock;

    /**
     * stopCapture removes everything queued on this handler.
     */
    protected Handler mainHandler;

    /**
     * The pending reset posted by finishFocus, or null when none is scheduled.
     */
    protected Runnable focusResetTask;

    /**
     * True from captureWithFocus until deliverBitmap; blocks new captures and frame dispatch
     * meanwhile.
     */
    protected boolean busy;

    /**
     * Target frame size used by selectBestSize, 1920 by 1080 by default.
     */
    protected int targetWidth;

    protected int targetHeight;

    /**
     * Passes false, so a size exactly equal to the target is returned as soon as it is seen.
     */
    Size chooseSize(Size sizes[])

{
        return selectBestSize(sizes, false);
}

    /**
     * CameraUtils does the mapping from the touch point, given both preview sizes, the
     * front-camera flag, whether this is a Camera2Fragment and both rotation values.
     */
    protected List<FocusArea> buildFocusAreas(Point point)

{
        return CameraUtils.calculateFocusAreas(point.x, point.y, this.getPreviewHeight(), this.getPreviewWidth(), this.isFrontCamera(), this instanceof Camera2Fragment, this.displayRotation, this.orientationOffset);
}

    /**
     * A ratio of 1 or less gives index 0. Otherwise the ZoomCalculator index is kept only if it is
     * above 1 and zoomRatios is non-empty, and it is capped at maxZoom.
     */
    protected int computeZoomIndex()

{
        if(this.zoomRatio <= 1.0f){
                return 0;
        }
        int zoomValue = ZoomCalculator.findZoomIndex(this, this.zoomRatio);
        if(zoomValue > 1){
                List<Integer> ratios = this.zoomRatios;
                if(ratios != null && ratios.size() != 0){
                        return Math.min(zoomValue, this.getZoomLimit());
                }
        }
        return 0;
}

    /**
     * Sizes the buffer from the format's bits per pixel, e.g. a 12-bit format at 1920×1080 gives
     * 1920·1080·12/8 = 3,110,400 bytes.
     */
    protected ByteBuffer createBuffer(int width, int height)

{
        int formatBits = ImageFormat.getBitsPerPixel(this.getImageFormat());
        int expectedBufferSize = width * height * formatBits / 8;
        byte buffer[] = new byte[expectedBufferSize];
        return ByteBuffer.wrap(buffer);
}

    /**
     * Nulling the field after removal records that no reset is pending any more.
     */
    protected void clearFocusReset()

{
        if(this.focusResetTask != null){
                this.focusHandler.removeCallbacks(this.focusResetTask);
                this.focusResetTask = null;
        }
}

    /**
     * Frames are dropped with no listener, before the preview runs, or while a capture is busy.
     */
    protected void dispatchFrame(byte frame[])

{
        if(this.frameListener != null && (this.previewing) && !this.busy){
                this.frameListener.onFrame(frame);
        }
}

    protected abstract void startPreview();

    protected abstract void setFocusAreas(List<FocusArea> areas);

    /**
     * pendingCallback is nulled after the call, so a callback that started a new focus request
     * synchronously would lose its new callback here; FocusRetryCallback therefore posts its
     * retry.
     */
    protected void notifyCallback(boolean success)

{
        if(this.pendingCallback != null){
                this.pendingCallback.onFocusComplete(success);
        }
        this.pendingCallback = null;
}

    /**
     * Converts the Surface rotation constant to degrees; 0 when detached from an Activity or for
     * any other value.
     */
    private int getDisplayRotation()

{
        Activity activity = this.getActivity();
        if(activity == null){
                return 0;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_0)
            return 0;
        else if (rotation == Surface.ROTATION_90)
            return 90;
        else if (rotation == Surface.ROTATION_180)
            return 180;
        else if (rotation == Surface.ROTATION_270)
            return 270;
        else
            return 0;
}

    public final int getZoomLimit()

{
        return this.maxZoom;
}

    public final int getCameraId()

{
        return this.cameraId;
}

    /**
     * Clearing the callback, retry count and busy flag lets the next capture start fresh.
     */
    protected void deliverBitmap(Bitmap bitmap)

{
        if(this.captureCallback != null){
                this.captureCallback.onBitmap(bitmap);
        }
        this.captureCallback = null;
        this.focusRetries = 0;
        this.busy = false;
}

    // Resizes the preview's parent view so it keeps the frame's aspect ratio within the given area.
    protected void layoutPreview(View view, int width, int height, int frameWidth, int frameHeight)

{
        this.displayRotation = this.getDisplayRotation();
        int orientation = this.getResources().getConfiguration().orientation;
        double frameRatio = (double) frameWidth / frameHeight;
        double viewRatio;
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                viewRatio = (double) height / width;
        }else {
                viewRatio = (double) width / height;
        }
        int longSide = orientation == Configuration.ORIENTATION_PORTRAIT ? height : width;
        int shortSide = orientation == Configuration.ORIENTATION_PORTRAIT ? width : height;
        // Ratios within 0.1 keep the given size. E.g. portrait 1080×2340 with a 1440×1080 frame:
        // 2.167 vs 1.333 differ, scaled = 1080·1.333 = 1440 ≤ 2340, so the layout becomes
        // 1080×1440.
        double ratioDifference = Math.abs(frameRatio - viewRatio);
        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                if(!(ratioDifference > 0.1)){
                        this.aspectMatched = true;
                }else {
                        // The long side shrinks to the frame ratio when it fits; otherwise the
                        // short side shrinks to height / frameRatio.
                        double scaled = width * frameRatio;
                        if(!(longSide >= scaled)){
                                shortSide = (int) (height / frameRatio);
                        }else {
                                longSide = (int) scaled;
                        }
                }
        }else if(!(ratioDifference > 0.1)){
                this.aspectMatched = true;
        }else {
                double scaled = height * frameRatio;
                if(!(longSide >= scaled)){
                        shortSide = (int) (width / frameRatio);
                }else {
                        longSide = (int) scaled;
                }
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int layoutWidth = orientation == Configuration.ORIENTATION_PORTRAIT ? shortSide : longSide;
        layoutParams.width = layoutWidth;
        this.previewWidth = layoutWidth;
        // In landscape the long side is the width, so the height takes the short side.
        if(orientation != Configuration.ORIENTATION_PORTRAIT){
                longSide = shortSide;
        }
        layoutParams.height = longSide;
        this.previewHeight = longSide;
        Logger2.log("CameraFragment", "previewParentWidth " + this.previewWidth);
        Logger2.log("CameraFragment", "previewParentHeight " + this.previewHeight);
        view.setLayoutParams(layoutParams);
}

    /**
     * Indexes zoomRatios with the current zoom index, e.g. ratios [100, 150, 250] at index 2 give
     * 2.5.
     */
    public final float getZoomFactor()

{
        if(this.getZoomRatios() != null && this.getZoomRatios().size() != 0){
                return this.getZoomRatios().get(this.getZoomIndex()) / 100.0f;
        }
        return 1.0f;
}

    /**
     * Zero or negative values keep the previous target for that dimension.
     */
    public final void setPreviewSize(int width, int height)

{
        if(width > 0){
                this.targetWidth = width;
        }
        if(height > 0){
                this.targetHeight = height;
        }
}

    public abstract int getFrameWidth();

    public final List<Integer> getZoomRatios()

{
        return this.zoomRatios;
}

    public abstract void setZoom(int zoom);

    public abstract int getFrameHeight();

    public final int getZoomIndex()

{
        return this.zoomIndex;
}

    /**
     * Stops the current camera before switching the id, then starts the preview for the new id and
     * clears running and focusing.
     */
    public final void openCamera(int id)

    {
            this.stopCapture();
            this.cameraId = id;
            this.startPreview();
            this.running = false;
            this.focusing = false;
            this.resetPending = true;
    }

    public final int getSensorAngle()

{
        return this.sensorAngle;
}

    /**
     * Camera id 1 counts as the front camera.
     */
    public boolean isFrontCamera()

{
        return this.getCameraId() == 1;
}

    public abstract int getVideoBitrate();

    public abstract int getFrameRate();

    public boolean isRunning()

{
        return this.running;
}

    public final int getOrientationOffset()

{
        return this.orientationOffset;
}

    /**
     * 0 while no preview view is set, whatever layoutPreview stored.
     */
    public final int getPreviewHeight()

{
        if(this.previewView == null){
                return 0;
        }
        return this.previewHeight;
}

    public final boolean isAspectMatched()

{
        return this.aspectMatched;
}

    public abstract Integer getFlashMode();

    public abstract boolean isFlashSupported();

    public abstract boolean isFocusLocked();


    public abstract int getImageFormat();

    public abstract Float getMaxZoom();

    public abstract Float getMinZoom();

    public final int getPreviewWidth()

{
        if(this.previewView == null){
                return 0;
        }
        return this.previewWidth;
}

    /**
     * Checks busy before storing the callback, so a request during a capture leaves the running
     * capture's callback in place.
     */
    public final void captureWithCallback(ShutterCallback shutterCallback, BitmapCallback bitmapCallback)

{
        if(this.busy){
                return;
        }
        this.captureCallback = bitmapCallback;
        this.captureWithFocus(shutterCallback);
}

    /**
     * reset cancels any scheduled focus reset and drops the previous callback uncalled before the
     * new request starts.
     */
    public final void focusAt(Point point, FocusCallback callback)

{
        this.reset();
        this.pendingCallback = callback;
        List<FocusArea> areas = this.buildFocusAreas(point);
        this.setFocusAreas(areas);
}

    public void setFocusOverride(boolean focusOverride)

{
        this.focusOverride = focusOverride;
}

    // Marks focusing as done, notifies the pending callback and resets to continuous focus after 2 seconds.
    protected void finishFocus(boolean success)

{
        this.updateFocusState(true);
        this.notifyCallback(success);
        this.focusResetTask = new Runnable() {
            @Override
            public void run() {
                Logger2.log("CameraFragment", "Reset continuous focus");
                CameraFragment.this.focusResetTask = null;
                CameraFragment.this.resetFocus();
            }
        };
        this.focusHandler.postDelayed(this.focusResetTask, 2000L);
}

    public boolean isFocusing()

{
        return this.focusing;
}

    /**
     * With focusOnCapture, focuses at the preview centre and lets FocusRetryCallback start the
     * capture; otherwise captures at once.
     */
    protected void captureWithFocus(ShutterCallback shutterCallback)

{
        if(this.busy){
                return;
        }
        this.busy = true;
        if(this.focusOnCapture){
                FocusRetryCallback retryCallback = new FocusRetryCallback(this, shutterCallback);
                this.focusAt(new Point(this.getPreviewHeight() / 2, this.getPreviewWidth() / 2), retryCallback);
        }else {
                this.startCapture(shutterCallback);
        }
}

    public void stop()

{
        this.stopCapture();
}

    public final boolean isSurfaceReady()

{
        return this.surfaceReady;
}

    public final boolean isShuttingDown()

{
        return this.shutdown || this.stopping;
}

    public final boolean isFocusOnCapture()

{
        return this.focusOnCapture;
}

    /**
     * Clears the main handler's queue, marks the preview stopped and turns the flash off before
     * stopping the preview and cancelling the focus reset.
     */
    protected void stopCapture()

    {
            this.mainHandler.removeCallbacksAndMessages(null);
            this.previewing = false;
            this.setFlashOn(false);
            this.stopPreview();
            this.clearFocusReset();
    }

    public void setSizeSelectMode(int mode)

{
        this.sizeSelectMode = mode;
}

    protected abstract void stopPreview();

    protected abstract void startCapture(ShutterCallback shutterCallback);

    public abstract boolean isStabilizationSupported();

    public abstract boolean isMeteringSupported();

    public abstract Float getFocusDistance();

    public abstract void setFocusMode(boolean continuousPicture, boolean continuousVideo);

    public abstract void setFlashOn(boolean on);

    public abstract void resetFocus();

    /**
     * done = true means not focusing and reset pending; false means the opposite.
     */
    protected void updateFocusState(boolean done)

{
        this.focusing = !done;
        this.resetPending = done;
}

    /**
     * Both handlers use the main looper, so posted tasks run on the UI thread; cameraId stays -1
     * until openCamera or the arguments set it.
     */
    public CameraFragment()

{
        this.targetWidth = 1920;
        this.targetHeight = 1080;
        this.zoomIndex = 0;
        this.maxZoom = 0;
        this.zoomRatio = 1.0f;
        this.zoomRatios = new ArrayList<>();
        this.lock = new Object();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.cameraId = -1;
        this.focusRetries = 0;
        this.resetPending = true;
        this.sizeSelectMode = 1;
        this.focusHandler = new Handler(Looper.getMainLooper());

}

    /**
     * ByteBuffer.wrap backs the buffer with the given array, so the two share their contents.
     */
    public final ByteBuffer wrapBuffer(byte data[])

{
        return ByteBuffer.wrap(data);
}

    public abstract void setExposureLock(boolean lock);

    /**
     * Throws ClassCastException if the Activity does not implement CaptureCallbacks.
     */
    @Override
    public void onAttach(Context context)

{
        super.onAttach(context);

        synchronized(this.lock) {
                this.frameListener = (CaptureCallbacks) getActivity();
                this.busy = false;
        }
}

    /**
     * Keeps the fragment across configuration changes; without a "cameraID" argument Bundle.getInt
     * yields 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)

{
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        if(this.getArguments() != null){
                this.cameraId = this.getArguments().getInt("cameraID");
        }
}

    public abstract int getLayoutId();

    // Picks a size with the target aspect ratio; sizeSelectMode 1 prefers the largest, 2 the smallest,
    // 3 the last one not smaller than the target, 4 the first one within the target.
    Size selectBestSize(Size sizes[], boolean skipExactMatch)

{
        Logger2.log("CameraFragment", "Getting best suitable size for video frames");
        // The aspect test uses exact float equality, e.g. 1280/720 and 1920/1080 both round to
        // 1.7777778f and match.
        float targetAspectRatio = (float) this.targetWidth / this.targetHeight;
        List<Size> candidates = new ArrayList<>();
        Logger2.log("CameraFragment", "List of available sizes: ");
        for(int i = 0; i < sizes.length; i += 1){
                Size currentSize = sizes[i];
                String sizeString = currentSize.getWidth() + "*" + currentSize.getHeight();

                Logger2.log("CameraFragment", sizeString);
                if(targetAspectRatio != (float) currentSize.getWidth() / currentSize.getHeight()){continue;}

                    candidates.add(currentSize);
                // An exact target match returns at once, before later sizes are collected.
                if(!skipExactMatch && currentSize.getWidth() == this.targetWidth && currentSize.getHeight() == this.targetHeight){
                        return currentSize;
                }
}
        Size bestSize = null;
        // The first candidate always becomes bestSize untested. Mode 1 replaces it with sizes no
        // smaller in both dimensions, mode 2 with sizes no larger. Mode 3 stops at the first size
        // below the target and returns the one before. Other modes keep the first candidate.
        for (Size candidate : candidates) {
            if (bestSize != null) {
                switch(this.sizeSelectMode){
                    case 1:
                        if (candidate.getHeight() < bestSize.getHeight() || candidate.getWidth() < bestSize.getWidth()) {
                            continue;
                        }
                        break;
                    case 2:
                        if (candidate.getHeight() > bestSize.getHeight() || candidate.getWidth() > bestSize.getWidth()) {
                            continue;
                        }
                        break;
                    case 3:
                        if (candidate.getWidth() < this.targetWidth || candidate.getHeight() < this.targetHeight) {
                            return bestSize;
                        }
                        break;
                    // Mode 4 returns the first later candidate within the target; if none fits,
                    // the first candidate stays.
                    case 4:
                        if (candidate.getWidth() <= this.targetWidth && candidate.getHeight() <= this.targetHeight) {
                            return candidate;
                        }
                        continue;
                    default:
                        continue;
                }
            }
            bestSize = candidate;
        }
        // With no same-aspect sizes, falls back to the first size given, so sizes must not be
        // empty.
        if(bestSize != null){
                return bestSize;
        }
        return sizes[0];
}

    /**
     * Cancels the scheduled reset and drops the pending callback without calling it.
     */
    public void reset()

    {
            this.clearFocusReset();
            this.pendingCallback = null;
            this.resetPending = true;
    }

    /**
     * Inflates without attaching to the container, since the fragment manager adds the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)

    {
            return inflater.inflate(this.getLayoutId(), container, false);
    }

    @Override
    public void onDestroy()

    {
            super.onDestroy();
            this.frameListener = null;
    }

    @Override
    public void onPause()

    {
            // Stops the preview whenever the fragment pauses; onResume starts it again.
            super.onPause();
            this.stopCapture();
    }

    @Override
    public void onResume()

    {
            super.onResume();
            this.startPreview();
    }

    /**
     * E.g. 0.5 becomes 1, 12 becomes 10 and 3 stays 3; the camera is only told when zoom is
     * enabled.
     */
    public void setZoomRatio(float ratio)

    {
            if(ratio >= 1.0f){
                    this.zoomRatio = Math.min(ratio, 10.0f);
            }else {
                    this.zoomRatio = 1.0f;
            }
            if(this.zoomEnabled){
                    this.setZoom(this.computeZoomIndex());
            }
    }



    // Members the scanner screen calls. Focus mode, buffer count and the camera mode are read by the
    // subclasses when they open the camera; iso, exposure time and aperture are null until a camera
    // reports them.
    protected String focusModeName;

    protected int bufferCount = 3;

    protected int cameraMode;

    protected int cameraApi;

    protected boolean uvTorchMode;

    protected Integer iso;

    protected Float exposureTime;

    protected Float aperture;

    public boolean isPreviewStarted()

{
        return this.previewing;
}

    /**
     * A null or zero flash mode counts as off.
     */
    public boolean isFlashOn()

{
        Integer mode = this.getFlashMode();
        return mode != null && mode != 0;
}

    public boolean isZoomSupported()

{
        return this.zoomEnabled;
}

    public boolean isJpegFrames()

{
        return this.getImageFormat() == ImageFormat.JPEG;
}

    public abstract boolean isFocusSupported();

    public abstract boolean isExposureStable();

    public abstract int getPictureWidth();

    public abstract int getPictureHeight();

    public Integer getIso()

{
        return this.iso;
}

    public Float getExposureTime()

{
        return this.exposureTime;
}

    public Float getAperture()

{
        return this.aperture;
}

    /** Whether a capture focuses first (the core asks for it through its results). */
    public void setAutoFocus(boolean focusFirst)

{
        this.focusOnCapture = focusFirst;
}

    /** A Camera.Parameters focus mode name, applied when the camera opens. */
    public void setFocusMode(String mode)

{
        this.focusModeName = mode;
}

    /** Locks exposure while the light changes; keepFocus holds the focus where it is meanwhile. */
    public void setSettingsLocked(boolean lock, boolean keepFocus)

{
        this.setExposureLock(lock);
        this.setFocusOverride(keepFocus);
}

    public void setCameraMode(int mode, int api)

{
        this.cameraMode = mode;
        this.cameraApi = api;
}

    /** How many frame buffers the camera cycles through. */
    public void setBufferCount(int count)

{
        this.bufferCount = count;
}

    /** Whether frames are taken for an external UV torch. */
    public void setTorchMode(boolean uvTorch)

{
        this.uvTorchMode = uvTorch;
}

    /**
     * Reports the open result to the attached Activity, if any.
     */
    protected void notifyOpened(boolean success)

{
        if(this.frameListener != null){
                this.frameListener.onCameraOpened(success);
        }
}

    /**
     * A focus region with its weight, as built by CameraUtils.calculateFocusAreas.
     */
    public static class FocusArea

    {
            public final Rect bounds;
            public final int weight;


        public FocusArea(Rect bounds, int weight) {
            this.bounds = bounds;
            this.weight = weight;
        }

    }

    public interface BitmapCallback

    {

            public abstract void onBitmap(Bitmap bitmap);
    }

    public interface FocusCallback

    {

            public abstract void onFocusComplete(boolean success);
    }

    public interface ShutterCallback

    {

            public abstract void onShutter();
    }
}
