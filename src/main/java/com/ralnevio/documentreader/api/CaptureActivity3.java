/*
 * Runs a document capture session on the camera: each preview frame enters onFrame, passes the
 * gates in shouldSkipFrame, is copied by createFrame and, when no recognition is in flight, goes
 * to the DocumentReaderImpl singleton on a worker thread, whose verdict returns through
 * onCompleted. onCompleted writes frameState.status and from it drives hints, white light, torch
 * flashing, the next page or the finish, and for action 1 it feeds the frame kept in memory at
 * once. With a UV torch, onFrame gathers UV, white and IR frames over several callbacks and
 * submits them together through recognizeSerialFrames. The overlay fragment is rebuilt on
 * orientation changes and reconfigured in onOverlayReady, while frameState, the pause flags and
 * cameraLock are shared between the callbacks and the worker threads. Still pictures take a
 * separate path from onCaptureClick through onPictureTaken and processPicture, or are gathered as
 * page images for online processing.
 */
package com.ralnevio.documentreader.api;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import bleevents.BleEventListener;

import blecallbacks.BleCallbacks;

import app.camera.Camera2Fragment;
import app.camera.CameraFragment;
import app.camera.CaptureCallbacks;
import app.camera.ColorIds;
import capture.DefaultCameraFragment;

import chameleon.ChameleonTorch;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.internal.utils.FrameProcessor;
import com.ralnevio.documentreader.api.internal.utils.ImageConverter;
import com.ralnevio.documentreader.api.internal.utils.ImageUtils;
import com.ralnevio.documentreader.api.internal.utils.IoUtils;

import errors.CaptureError;

import helpers.ResultImageExtractor;
import helpers.ScenarioValidator;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import completion.CompletionListener;
import callbacks.ErrorCallback;
import listeners.VideoListener;

import online.OnlineProcessor;

import org.json.JSONObject;

import processing.DetectionResult;
import processing.ImageParams;
import processing.ProcessRequest;
import processing.InputParamsBuilder;

import recording.Recorder;
import recording.VideoRecorder;

import results.DocumentPosition;
import results.DocumentReaderResults;
import results.ResultField;
import results.ResultGroup;
import results.ResultsBundle;
import scenario.ScenarioConfig;

import rotation.RotationMapper;

import scenarios.ScenarioFactory;

import util.CameraUtils;
import utils.FileUtils;
import utils.SessionMetadata;
import utils.ZoomUtils;

/**
 * Takes callbacks from the camera fragment, the overlay fragment, the sensor manager and the
 * recognition core, so all of them act on the same fields; frame and batch recognition run on
 * threads started by startFrameRecognition and recognizeSerialFrames.
 */
public class CaptureActivity3 extends BaseCaptureActivity implements CaptureCallbacks, CaptureOverlayFragment.OverlayListener, SensorEventListener, CompletionListener {
    /**
     * Static, so one lock object is shared by every instance of the activity; it guards writes to
     * animationPaused, deviceMoving, overlayFragment and some frameState fields, while other reads
     * and writes of those fields happen without it.
     */
    private static final Object cameraLock = new Object();
    /**
     * Degrees of the last orientation applied by handleOrientation; -1 means none yet, which makes
     * the first reading force a rotation regardless of the 15-degree threshold.
     */
    private int lastOrientation = -1;
    /**
     * Holds a Configuration orientation constant: handleOrientation stores ORIENTATION_PORTRAIT,
     * ORIENTATION_LANDSCAPE or ORIENTATION_UNDEFINED, and setupOrientation writes the raw values
     * 0, 1 and 2, which are those same constants. createFrame, applyFrameCrop and focusAtTap read
     * it to rotate and crop.
     */
    private int screenOrientation = -1;
    /**
     * Previous linear-acceleration components; onSensorChanged subtracts their sum from the new
     * sum to estimate motion. They start at zero, so the first sample is compared with a device at
     * rest.
     */
    private float lastAccelX;
    private float lastAccelY;
    private float lastAccelZ;
    /**
     * Time of the last linear-acceleration sample that was evaluated; samples within 30 ms of it
     * are not evaluated. Starting at 0 makes the first interval huge, so the first computed
     * acceleration is negligibly small.
     */
    private long lastSensorTime = 0;
    /**
     * Set by onSensorChanged from the linear-acceleration sensor, which is registered only when
     * motion detection is enabled; shouldSkipFrame drops frames while it is true and
     * frameState.motionCheck is on.
     */
    private boolean deviceMoving;
    /**
     * Per-session capture state shared by onFrame, onCompleted, the BLE callbacks and the worker
     * threads: the processing status, pause and skip flags, and the frames collected for serial
     * recognition.
     */
    private final FrameState frameState = new FrameState();
    /**
     * Reset by openCamera and used only for timing logs, such as the camera-switch and
     * first-IR-frame durations.
     */
    private long startTime = System.currentTimeMillis();
    /**
     * While true every preview frame is skipped; prepareNextPage sets it around the next-page
     * animation, and endAnimationPause or onAnimationPaused clears it.
     */
    private boolean animationPaused;
    /**
     * Once true, scheduleHelp stops scheduling help and onOverlayReady keeps the help visible on a
     * rebuilt overlay.
     */
    private boolean helpShown;
    /**
     * Set in onDestroy so a recognition result that arrives afterwards is dropped at the top of
     * onCompleted.
     */
    private boolean activityDestroyed = false;
    /**
     * Set by Back and by the close button; from then on onCompleted returns at once and
     * shouldSkipFrame drops every frame.
     */
    private boolean processingCanceled = false;

    /**
     * Container of the overlay fragment; its measured size and edges are handed to each new
     * overlay, and applyFrameCrop maps the frame rectangle from it into cameraContainer
     * coordinates.
     */
    private RelativeLayout overlayContainer;
    private RelativeLayout cameraContainer;
    private CaptureOverlayFragment overlayFragment;
    /**
     * True only between onOverlayReady and the next recreateOverlay or onDestroy; hints,
     * createFrame, processPicture and the BLE battery display do nothing while it is false, since
     * overlayFragment may then be a fragment not yet reported ready.
     */
    private boolean cameraActive;
    private SensorManager sensorManager;
    private Sensor lightSensor;
    private Sensor accelerometer;
    private Sensor linearAccelSensor;
    /**
     * Built in onCreate only in online mode; startOnlineProcessing calls it without a null check,
     * so that path needs online mode.
     */
    private OnlineProcessor onlineProcessor;
    /**
     * True once online processing starts; the close button clears it so that a late online result
     * is ignored by onOnlineResult.
     */
    private boolean onlineProcessingActive;
    /**
     * Scenario that was set before locate mode replaced it with "Locate"; onCompleted and finish
     * write it back, and null means locate mode never swapped it.
     */
    private String locateScenario;

    /**
     * Index of the page being captured; prepareNextPage increments it and onCompleted uses it to
     * pick the matching entry of results.positions and the page's check status.
     */
    private int pageIndex = 0;
    /**
     * Encoded page images kept for online processing; savePageImage appends under imagesLock from
     * a worker thread and processSavedImages reads under the same lock. Null until the first page
     * bitmap is collected.
     */
    protected ArrayList<String> savedPageImages;
    private boolean pageHintShown;
    private View rootView;
    /**
     * Capture mode from the scenario: setupRecorder records only in mode 0 and handleOrientation
     * resets core processing only in mode 0; onCaptureClick turns mode 1 into 0 without taking a
     * picture, and turns mode 2 into 0 after resetting processing for a manual white/UV capture.
     */
    private int captureMode;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private ScenarioConfig scenario;
    /**
     * Whether camera settings are locked for a flash, so a torch disconnect knows to unlock them.
     * requestFlashing and onStopBeforeFinishFlashing set it, and the first UV frame or the second
     * IR frame clears it.
     */
    private boolean lightLockedForFlash = false;
    /**
     * Single-thread scheduler that retries recognizePicture every 100 ms until the running frame
     * recognition is done; recognizePicture shuts it down after its one real run, and onDestroy
     * shuts it down as well.
     */
    private ScheduledExecutorService frameExecutor;
    /**
     * Marks that the next page must be prepared: set when more pages remain and consumed by
     * prepareNextPage, which onOverlayReady and onPageImageSaved call.
     */
    private boolean previewPending;
    /**
     * Forces handleOrientation to apply the next reading even when the orientation category did
     * not change; setupOrientation sets it for the landscape-default case.
     */
    private boolean orientationChanged;
    private boolean helpAnimationShown;
    private OrientationEventListener orientationListener;

    /**
     * Set once the camera reports it opened; before that onOverlayReady skips preview geometry,
     * frame and help animation, and handleOrientation skips the recorder reset.
     */
    private boolean cameraReady;
    private FrameProcessor frameProcessor;
    private String frameMode;
    private int cameraCount;
    /**
     * Guards savedPageImages between the worker thread in savePageImage and processSavedImages.
     */
    private final Object imagesLock = new Object();
    /**
     * Camera id used for authenticity capture; CaptureConfig compares the open camera against it
     * to choose frame mode, hints and image conversion, and onFrame runs the IR steps only on that
     * camera.
     */
    private int authCameraId = -1;
    /**
     * Set by reopenCameraFragment so the next onCameraOpened keeps the running recorder;
     * onCameraOpened clears it again.
     */
    private boolean fragmentRestored;
    /**
     * View visibilities for the top and bottom hints, chosen in applyStyles and reapplied by
     * showHintFor for every later hint.
     */
    private int topHintVisibility;
    private int bottomHintVisibility;
    /**
     * While true, showHintFor ignores hints for that side, so a custom status text set in
     * applyStyles stays on screen.
     */
    private boolean topHintSuppressed;
    private boolean bottomHintSuppressed;
    /**
     * Milliseconds from requestFlashing to the second IR frame; onCompleted copies it into
     * results.elapsedTime when the status is 103.
     */
    private long resultDuration = 0;
    /**
     * Result of the last page before a next page was requested; the skip and close buttons put it
     * back as the current result before finishing.
     */
    private DocumentReaderResults pendingResult;

    /**
     * Error, close, skip, test and normal finishes in this activity all end in this call; Back
     * goes through the base class instead.
     */
    private void notifyCompletion(int action, CaptureError error) {
        DocumentReaderImpl.getInstance().finishWithError(this, action, error);
    }

    /**
     * The scenario swapped to "Locate" in onCreate is restored on every way out: after a completion, Back, or the
     * app's stopScanner.
     */
    @Override
    public void finish() {
        super.finish();
        if (locateScenario != null) DocumentReaderImpl.getInstance().processParams().scenario = locateScenario;
    }

    /**
     * Result of the backend session setup started by checkBackend: an error stops the recorder and
     * finishes with action 4, while success hides the progress and lifts the frame pause that
     * checkBackend set.
     */
    ErrorCallback backendSetupListener = new ErrorCallback() {
        @Override
        public void onCompleted(final CaptureError e) {
            if (e != null) {
                if (recorder != null) {
                    recorder.stop();
                }
                notifyCompletion(4, e);
            } else {
                if (null != overlayFragment) {
                    overlayFragment.showProgress(false);
                }
                frameState.paused = false;
            }
        }
    };
    /**
     * Set by requestFlashing at the start of each flash sequence; the test-scenario time results
     * and resultDuration are measured from it.
     */
    private long flashStartTime;

    /**
     * A single confirmed tap focuses at the tap point; double taps keep the default handling.
     */
    private final GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            focusAtTap(event.getX(), event.getY());
            return super.onSingleTapConfirmed(event);
        }
    };

    /**
     * Pinch zoom: ZoomUtils turns the scale factor into a zoom value for the camera. Returning
     * true marks the event handled, so ScaleGestureDetector reports the next factor relative to
     * this event rather than accumulating from the gesture start.
     */
    private final ScaleGestureDetector.SimpleOnScaleGestureListener zoomListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            camera.setZoom(ZoomUtils.calculateZoom(camera, detector.getScaleFactor()));
            showDebugText("Zoom: " + camera.getZoomFactor() + "x");
            return true;
        }
    };

    /**
     * Converts a tap on the overlay into a camera focus point. In portrait the tap is mirrored
     * from the frame rectangle's right and bottom edges, in landscape offset from its left and top
     * edges, and when the orientation is undefined the offset point is rotated by the sensor angle
     * through CameraUtils.mapPoint with preview height and width. Example: frame (100,200,500,800)
     * and tap (40,60) give (460,740) in portrait and (140,260) in landscape.
     */
    private void focusAtTap(float x, float y) {
        // Without focus support, or before the overlay has a frame rectangle, the tap does
        // nothing.
        if (!camera.isFocusSupported()) {
            return;
        }

        Rect frameRect = overlayFragment.getFrameRect();
        if (frameRect == null) {
            return;
        }

        int left = frameRect.left + (int) x;
        int top = frameRect.top + (int) y;

        Point screenPoint = new Point((int) x, (int) y);
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE || screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                left = frameRect.right - (int) x;
                top = frameRect.bottom - (int) y;
            }
            screenPoint = new Point(left, top);
        } else if (screenOrientation == Configuration.ORIENTATION_UNDEFINED) {
            screenPoint = CameraUtils.mapPoint(new Point(left, top), camera.getSensorAngle(),
                    camera.getPreviewHeight(),
                    camera.getPreviewWidth());
        }

        // A yellow marker is drawn at once; onFocusResult redraws it in the success or failure
        // colour when the camera answers.
        overlayFragment.drawFocus(Color.YELLOW, (int) getResources().getDimension(DimenIds.focusStroke), false);
        camera.focusAt(screenPoint, this::onFocusResult);
    }

    /**
     * Posted by showHintFor with a duration to hide the bottom hint again; applyStyles cancels it
     * when the bottom hint is customised or configured hidden.
     */
    private final Runnable hideBottomHintRunnable = new Runnable() {
        @Override
        public void run() {
            overlayFragment.setHintVisibility(false, View.INVISIBLE);
        }
    };

    /**
     * Posted by showHintFor after a timed top hint, returning the top line to the default
     * placement hint.
     */
    private final Runnable showHintRunnable = this::showDefaultHint;

    /**
     * Posted one second after a detection turned the frame to the detected colour, restoring the
     * normal frame colour.
     */
    private final Runnable restoreFrameColorRunnable = new Runnable() {
        @Override
        public void run() {
            overlayFragment.updateFrame(frameMode, UiCustomization.getFrameColor());
        }
    };
    /**
     * Posted by showDebugText to hide the debug line one second after its last update.
     */
    private final Runnable hideDebugTextRunnable = new Runnable() {
        @Override
        public void run() {
            overlayFragment.setDebugTextVisible(false);
        }
    };

    /**
     * Applies an orientation reading in degrees. Readings over 45 up to 135 count as portrait,
     * over 225 up to 315 or between -135 and -45 as landscape, anything else as undefined. A
     * changed category is applied only when the reading is more than 15 degrees from the last
     * applied one, or on the first reading; applying it rebuilds the overlay, drops the stored
     * frame and restarts the recorder. Example: last 130 (portrait) and reading 140 (undefined)
     * differ by 10, so nothing changes until the device turns further.
     */
    private void handleOrientation(final int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN)
            return;

        boolean forceRotation = false;
        if (lastOrientation == -1) {
            lastOrientation = degrees;
            forceRotation = true;
        }

        int screenOrientationTmp = Configuration.ORIENTATION_PORTRAIT;
        if (degrees > 45 && degrees <= 135) {
            screenOrientationTmp = Configuration.ORIENTATION_PORTRAIT;
        } else if ((degrees > 225 && degrees <= 315) || (degrees < -45 && degrees > -135)) {
            screenOrientationTmp = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            screenOrientationTmp = Configuration.ORIENTATION_UNDEFINED;
        }

        // In landscape-only setups an undefined reading keeps the current orientation instead of
        // switching to undefined.
        if ((ScenarioSettings.getOrientationMode() == Configuration.ORIENTATION_LANDSCAPE || scenario.orientation == Configuration.ORIENTATION_LANDSCAPE) && screenOrientationTmp == Configuration.ORIENTATION_UNDEFINED) {
            screenOrientationTmp = screenOrientation;
        }
        if (screenOrientation != screenOrientationTmp || orientationChanged) {
            orientationChanged = false;
            if (Math.abs(lastOrientation - degrees) > 15 || forceRotation) {
                screenOrientation = screenOrientationTmp;
                // The first applied orientation also becomes the recorder's orientation; until
                // then setupRecorder refuses to create a recorder.
                if (recorderOrientation == -1) {
                    recorderOrientation = screenOrientationTmp;
                }

                // Once the camera is open and no recorder is running, a new recorder is built for
                // the new orientation.
                if (!recorderActive && cameraReady) {
                    resetRecorder();
                    recorderActive = CaptureConfig.isRecordingEnabled();
                }

                // Posted so the overlay is rebuilt later on the handler rather than inside this
                // callback; when it runs, cameraActive drops to false until the new overlay
                // reports ready.
                handler.post(this::recreateOverlay);
                lastOrientation = degrees;
                // The stored frame was built with the old orientation's rotation and crop, so
                // onCompleted must not reuse it.
                frameState.lastFrame = null;
                restartRecorder();
                // Core processing is reset on its own thread only for a real rotation, not the
                // first reading, when orientation is not locked and capture mode is 0.
                if (!forceRotation && !DocumentReaderImpl.getInstance().getFunctionality().isOrientationLocked()) {
                    if (captureMode != 0) return;
                    new Thread(CaptureActivity3::resetCoreProcessing).start();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class setup failed, onCreate stops here and none of the fields below are
        // initialised.
        if (initFailed) {
            return;
        }

        // Locate mode first runs the "Locate" scenario on preview frames; the saved scenario is
        // written back before the still picture is recognized in onCompleted, and again in finish.
        if (CaptureConfig.isLocateMode()) {
            locateScenario = DocumentReaderImpl.getInstance().processParams().scenario;
            DocumentReaderImpl.getInstance().processParams().scenario = "Locate";
        }
        long timeStartCreate = System.currentTimeMillis();

        // The scenario and the online processor are built from the same ScenarioSettings
        // configuration; onlineProcessor exists only in online mode.
        scenario = ScenarioFactory.fromConfig(ScenarioSettings.getConfig());
        if (ScenarioSettings.isOnlineMode()) {
            onlineProcessor = new OnlineProcessor.Builder(ScenarioSettings.getConfig()).build();
        }

        setContentView(LayoutIds.captureActivity);
        overlayContainer = findViewById(ViewIds.overlayContainer);
        cameraContainer = findViewById(ViewIds.cameraContainer);
        rootView = findViewById(ViewIds.rootView);

        // Any layout change that moves the overlay's bottom edge redraws the frame so it matches
        // the new size.
        overlayContainer.addOnLayoutChangeListener(this::onContainerLayoutChange);

        // cameraID is the camera to open; authCameraId is the auth camera. Both decide the
        // initial frame mode and whether auth steps run.
        int cameraID = CaptureConfig.getCameraId(this, scenario);
        authCameraId = CaptureConfig.getAuthCameraId();
        frameMode = CaptureConfig.getInitialFrameMode(scenario, DocumentReaderImpl.getInstance().processParams().manualCrop(), cameraID, authCameraId);
        captureMode = CaptureConfig.getCaptureMode(scenario);
        // Sensors are looked up once; the linear-acceleration sensor is fetched only when motion
        // detection is on, so with it off deviceMoving stays false and motion never blocks frames.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (CaptureConfig.isMotionDetectionEnabled()) {
                linearAccelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
            }
        }

        // Created here but enabled only by setupOrientation when rotation is allowed; stopSensors
        // and onDestroy disable and drop it.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                handleOrientation(orientation);
            }
        };

        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the existing camera fragment is found by its tag and
        // reused; only a newly created one gets the camera id argument, the session metadata and
        // the camera settings.
        camera = (CameraFragment) fm.findFragmentByTag("cameraFragmentTag");
        cameraCount = Camera.getNumberOfCameras();
        if (camera == null) {
            camera = createCameraFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cameraID", cameraID);
            camera.setArguments(bundle);
            SessionMetadata.cameraId = String.valueOf(cameraID);
            fm.beginTransaction().add(ViewIds.cameraContainer, camera, "cameraFragmentTag").commit();
            applyCameraSettings();
        }

        // Mode, focus and buffer count are applied to a reused fragment too; version O and later
        // get 3 buffers, older versions 4.
        camera.setCameraMode(CaptureConfig.getCameraMode(scenario), CaptureConfig.getCameraApi(scenario));
        camera.setFocusMode(CaptureConfig.getFocusModeFor(cameraID));
        camera.setBufferCount(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 3 : 4);

        gestureDetector = new GestureDetector(this, tapListener);
        scaleDetector = new ScaleGestureDetector(this, zoomListener);

        long timeEndCreate = System.currentTimeMillis();
        SessionMetadata.init(getApplicationContext(), false);
        // With backend processing this pauses frames until backendSetupListener reports the
        // session is ready.
        checkBackend(backendSetupListener);
        DocumentReaderImpl.getInstance().logger.log("OnCreate finished, ms: " + (timeEndCreate - timeStartCreate));
    }

    @Override
    protected BleCallbacks getBleCallback() {
        return bleListener;
    }

    /**
     * BLE torch events: connection changes update the torch button and hints, and the flashing
     * callbacks set flags in frameState and release or lock the flash state used by
     * requestFlashing.
     */
    private final BleCallbacks bleListener = new BleEventListener() {

        @Override
        public void onBatteryValueReceived(final int level) {
            DocumentReaderImpl.getInstance().logger.log("onCharacteristicNotified battery level: " + level);
            // A level of -1 is not shown; other levels go to the UI through the handler.
            if (level != -1) {
                handler.post(() -> showBattery(level));
            }
        }

        private void showBattery(int level) {
            // The battery level is drawn only while the overlay is active.
            if (!cameraActive) return;

            showBatteryLevel(level, overlayFragment.getBatteryView());
        }

        @Override
        public void onDeviceReady() {
            DocumentReaderImpl.getInstance().logger.log("BLE is ready");
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {
            DocumentReaderImpl.getInstance().logger.log("BLE has disconnected");
            // A disconnect clears the flash flags and unlocks camera settings that a flash had
            // locked; the torch button is marked disconnected through the handler once the overlay
            // is active.
            hideTorchProgress();

            frameState.resetFlashFlags();
            if (lightLockedForFlash)
                camera.setSettingsLocked(false, false);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cameraActive) {
                        overlayFragment.setTorchConnected(false);
                    }
                }
            });
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            DocumentReaderImpl.getInstance().logger.log("BLE has connected");
            postHint(DocumentReaderImpl.getInstance().getLocalizedString(CaptureActivity3.this, resolver, StringIds.placeDocument));
            handler.post(this::onConnectedUi);
            postHint(DocumentReaderImpl.getInstance().getLocalizedString(CaptureActivity3.this, resolver, StringIds.placeDocument));
        }

        @Override
        public void onDeviceStopSearching() {
            DocumentReaderImpl.getInstance().logger.log("onDeviceStopSearching");
            // When the search ends without a connection, the placement hint returns and the torch
            // progress is hidden.
            if (!bleWrapper.isConnected()) {
                postHint(DocumentReaderImpl.getInstance().getLocalizedString(CaptureActivity3.this, resolver, StringIds.placeDocument));
                hideTorchProgress();
            }
        }

        @Override
        public void onDeviceSearching() {
            DocumentReaderImpl.getInstance().logger.log("onDeviceSearching");
            postHint("Searching a torch...");
        }

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            DocumentReaderImpl.getInstance().logger.log("onDeviceConnecting");
            postHint("Connecting to torch...");
        }

        @Override
        public void onError(BluetoothDevice device, String message, int errorCode) {
            hideTorchProgress();
            DocumentReaderImpl.getInstance().logger.log("onError: " + message);
        }

        @Override
        public void onLinkLossOccurred(BluetoothDevice device) {
            DocumentReaderImpl.getInstance().logger.log("Connection loss");
            // A link loss is handled exactly like a disconnect.
            onDeviceDisconnected(device);
        }

        // Dismisses a visible dialog, marks the torch connected and, unless the device has its own
        // IR light, shows the battery level the wrapper reports.
        private void onConnectedUi() {
            if (null != dialogFragment && dialogFragment.isVisible()) {
                dialogFragment.dismiss();
            }
            if (cameraActive)
                overlayFragment.setTorchConnected(true);
            if (null == bleWrapper || CameraUtils.hasIrLight()) {
                return;
            }
            bleListener.onBatteryValueReceived(bleWrapper.getBatteryValue());
        }

        @Override
        public void onStopFlashingWithDelay() {
            DocumentReaderImpl.getInstance().logger.log("Device has stopped flashing");
            // The device finished its flash sequence, so requestFlashing may start a new one.
            frameState.flashStoppedWithDelay = true;
            flashingInProgress = false;
        }

        @Override
        public void onStopBeforeFinishFlashing() {
            // Camera settings stay locked and lightLockedForFlash records it, so a later
            // disconnect can unlock them.
            camera.setSettingsLocked(true, false);
            lightLockedForFlash = true;
            frameState.flashStoppedEarly = true;
        }

        @Override
        public void onStartFlashing() {
            frameState.resetFlashFlags();
        }

        @Override
        public void onStartFlashingWithDelay() {
            frameState.flashDelayStarted = true;
        }
    };

    /**
     * True from requestFlashing until the device reports the sequence stopped; requestFlashing
     * refuses to start a BLE sequence while it is set.
     */
    private boolean flashingInProgress;


    /**
     * Called when a new overlay is ready, and again from onCameraOpened while the overlay is
     * active. It makes the overlay usable through cameraActive, applies styles, picks the starting
     * hint, passes camera geometry once the camera is open, sets the visibility of each control
     * and the torch state, and last prepares the next page if one is pending. It returns early
     * before onCreate built the scenario or while no overlay exists.
     */
    @Override
    public void onOverlayReady() {
        if (scenario == null) {
            return;
        }

        if (overlayFragment == null) {
            return;
        }

        setupRecorder();

        CaptureOverlayFragment fragment = overlayFragment;

        cameraActive = true;
        animationPaused = false;
        applyStyles();

        // Frames are still paused for the backend session, so the progress indicator shows on the
        // rebuilt overlay.
        if (isBackendProcessing() && frameState.paused) {
            overlayFragment.showProgress(true);
        }

        // On the authenticity camera no starting hint is set here. Manual capture asks for the
        // capture button; automatic capture asks to place the document only when no torch is
        // needed or the torch is connected, leaving the BLE search hints in place otherwise.
        if (!CaptureConfig.isAuthCamera(camera.getCameraId(), authCameraId)) {
            if (CaptureConfig.isManualCaptureMode(captureMode)) {
                showHint(true, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.pressCapture));
            } else if (!isTorchRequired() || (bleWrapper != null && bleWrapper.isConnected())) {
                showHint(true, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.placeDocument));
            }
        }

        fragment.setScenario(scenario);
        fragment.setDisplayOptions(DocumentReaderImpl.getInstance().processParams().displayOptions);

        // Geometry needs an open camera; if the overlay comes first, onCameraOpened calls this
        // method again once the camera has opened.
        if (cameraReady) {
            fragment.setCameraGeometry(camera.getSensorAngle(), camera.getPreviewWidth(), camera.getPreviewHeight());
            fragment.setFrontCamera(camera.isFrontCamera());
            fragment.updateFrame(frameMode, UiCustomization.getFrameColor());
            // The help animation is shown at most once; helpAnimationShown keeps the overlay's
            // answer.
            if (UiCustomization.isHelpAnimationEnabled() && !helpAnimationShown) {
                helpAnimationShown = fragment.showHelpAnimation(UiCustomization.getHelpAnimationImage(this, scenario), UiCustomization.getHelpAnimationWidth(), UiCustomization.getHelpAnimationHeight());
            }
        }

        if (pageHintShown)
            fragment.showPageHint();

        // Help appears after the scenario's delay unless already shown or disabled for the help
        // mode.
        scheduleHelp(CaptureConfig.getHelpDelay(scenario.helpMode));
        // Switching cameras is offered only when the device has more than one camera.
        fragment.setCameraSwitchVisible(CaptureConfig.isCameraSwitchEnabled() && cameraCount > 1);
        fragment.setFlashButtonVisible(camera.isFlashSupported() && CaptureConfig.isFlashButtonEnabled());
        fragment.setCloseButtonVisible(CaptureConfig.isCloseButtonEnabled());
        // Frame mode toggling needs a frame, so the button is hidden in frame mode "none".
        fragment.setFrameModeButtonVisible(CaptureConfig.isFrameModeButtonEnabled() && !frameMode.equals("none"));
        fragment.setHelpVisible(helpShown);

        // For a required torch the button is visible unless CameraUtils.isChameleon(); its state
        // follows the BLE connection, and the battery is drawn only for devices without their own
        // IR light whose wrapper supports battery reporting.
        if (isTorchRequired()) {
            if (!CameraUtils.isChameleon()) {
                fragment.setTorchButtonVisible(true);
            }
            if (bleWrapper != null && bleWrapper.isConnected()) {
                fragment.setTorchConnected(true);
                if (!CameraUtils.hasIrLight()) {
                    if (ScenarioSettings.supportsBatteryLevel(bleWrapper)) {
                        showBatteryLevel(bleWrapper.getBatteryValue(), fragment.getBatteryView());
                    }
                }
            } else {
                fragment.setTorchConnected(false);
            }
        } else {
            fragment.setTorchButtonVisible(false);
        }

        // Does nothing unless a next page is pending, so a page change requested while the overlay
        // was absent, for example after onProcessingFinished reopened the main camera for
        // FullAuth, runs here.
        prepareNextPage();
    }

    /**
     * Schedules showHelp after the given number of seconds; 5 becomes 5000 ms. Earlier schedules
     * are not cancelled, so several can be pending, and each only sets the help visible.
     */
    private void scheduleHelp(long delaySeconds) {
        if (!helpShown && CaptureConfig.isHelpEnabled(scenario.helpMode))
            handler.postDelayed(()
                    -> showHelp(), delaySeconds * 1000);
    }

    /**
     * resolveCameraApi returning 2 selects Camera2Fragment; any other value selects
     * DefaultCameraFragment.
     */
    private CameraFragment createCameraFragment() {
        return CaptureConfig.resolveCameraApi(CaptureConfig.getCameraMode(scenario),
                CaptureConfig.getCameraApi(scenario)) == 2 ? new Camera2Fragment() : new DefaultCameraFragment();
    }

    /**
     * Reapplied for each camera that is opened; it copies the focus-check setting into frameState
     * and sets the fragment's torch mode from the UV torch setting.
     */
    protected void applyCameraSettings() {
        if (camera == null) return;

        frameState.focusCheck = CaptureConfig.isFocusCheckEnabled();
        camera.setTorchMode(CaptureConfig.isUvTorchEnabled());
    }

    /**
     * Starts a page change: clears the pending flag, shows the next-page hint for three animation
     * durations and pauses frames. With the animation enabled the overlay plays front and back
     * page images chosen from the current result's page indicators; otherwise endAnimationPause
     * lifts the pause after the same time. It then sets status 1, advances pageIndex and lets the
     * next frame start recognition. Example: a 500 ms animation duration shows the hint for 1500
     * ms.
     */
    private void prepareNextPage() {
        if (!previewPending) return;
        previewPending = false;

        synchronized (cameraLock) {
            showHintFor(false, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.nextPage), getResources().getInteger(IntegerIds.animationDuration) * 3);
            animationPaused = true;
        }

        if (UiCustomization.isNextPageAnimationEnabled()) {
            // Without a current result the page images are chosen with null page indicators.
            int[] barcodePosition = null;
            if (DocumentReaderImpl.getInstance().currentResult != null) {
                barcodePosition = DocumentReaderImpl.getInstance().currentResult.pageIndicators;
            }
            overlayFragment.showNextPageAnimation(
                    UiCustomization.getPageFrontImage(CaptureActivity3.this, barcodePosition),
                    UiCustomization.getPageFrontWidth(),
                    UiCustomization.getPageFrontHeight(),
                    UiCustomization.getPageBackImage(CaptureActivity3.this, barcodePosition),
                    UiCustomization.getPageBackWidth(),
                    UiCustomization.getPageBackHeight());

        } else {
            handler.postDelayed(this::endAnimationPause, getResources().getInteger(IntegerIds.animationDuration) * 3L);
        }

        if (CaptureConfig.isPageHintEnabled()) {
            pageHintShown = true;
            overlayFragment.showPageHint();
        }
        synchronized (cameraLock)
        {
            frameState.status = 1;
            pageIndex++;
        }

        overlayFragment.updateFrame(frameMode, UiCustomization.getFrameColor());
        // Lets the next accepted frame start recognition for the new page.
        frameState.recognitionFinished = true;
    }

    /**
     * Runs on the handler after an online result and finishes with the online action and error.
     */
    private void onOnlineCompleted(final int action, final CaptureError error) {
        DocumentReaderImpl.getInstance().logger.log("Notify document reader completion with action: " + action);
        notifyCompletion(action, error);
    }

    /**
     * Cleared under cameraLock, matching the write in prepareNextPage.
     */
    private void endAnimationPause() {
        synchronized (cameraLock) {
            animationPaused = false;
        }
    }

    /**
     * Runs on the thread started by onVideoFinished: the file and its metadata are read and
     * uploaded, and onVideoUploaded finishes the session afterwards.
     */
    private void sendVideo(File videoFile)
    {
        byte[] videoBytes = FileUtils.readBytes(videoFile);
        JSONObject videoHeaders = SessionMetadata.readVideoMetadata(videoFile);

        DocumentReaderImpl.getInstance().uploadVideo(videoBytes, videoHeaders, "processingVideo", (action, error) ->
        {
            onVideoUploaded(videoFile, action, error);
        });
    }

    /**
     * The session ends with the action saved by onProcessingFinished rather than the upload's
     * action, while the upload's error is passed on; the video is handed to the app first.
     */
    private void onVideoUploaded(File videoFile, int action, CaptureError error) {
        deliverVideo(videoFile);
        notifyCompletion(frameState.finalAction, error);
    }

    /**
     * Reapplies the background, then either enables the orientation listener and registers the
     * accelerometer for one reading, in which case handleOrientation rebuilds the overlay when an
     * orientation is applied, or rebuilds it directly for a fixed orientation. Recognition reopens
     * unless a dialog is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rootView.setBackgroundColor(UiCustomization.getBackgroundColor());

        if (setupOrientation()) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        } else
            recreateOverlay();

        if (null == dialogFragment || !dialogFragment.isVisible()) {
            setRecognitionFinished(true);
        }
    }

    /**
     * Stops sensors and blocks recognition so no frame is processed while paused, turns the flash
     * off and resets the object-detection processor.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopSensors();
        setRecognitionFinished(false);
        if (overlayFragment != null) {
            overlayFragment.showProgress(false);
        }
        if (camera != null) {
            camera.setFlashOn(false);
        }
        if (frameProcessor != null) {
            frameProcessor.reset();
        }
    }

    /**
     * Missing intent extras count as granted and available because both default to true; a failure
     * finishes with action 4 and a localized camera error. Online mode skips the local scenario
     * validation.
     */
    @Override
    protected boolean checkPrerequisites() {
        if (!super.checkPrerequisites()) {
            return false;
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (!intent.getBooleanExtra("PermissionGranted", true)) {
                DocumentReaderImpl.getInstance().logger.log("Don't have permissions to use camera");
                notifyCompletion(4, new CaptureError(500, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.cameraError)));
                return false;
            }

            if (!intent.getBooleanExtra("AnyCameraAvailable", true)) {
                DocumentReaderImpl.getInstance().logger.log("Camera is not available");
                notifyCompletion(4, new CaptureError(500, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.cameraUnavailable)));
                return false;
            }
        }

        if (ScenarioSettings.isOnlineMode()) {
            return true;
        } else {
            if (!ScenarioValidator.isValid(DocumentReaderImpl.getInstance().completionCallback)) {
                DocumentReaderImpl.getInstance().logger.log("Scenario is invalid");
                DocumentReaderImpl.getInstance().reportInvalidScenario();
                return false;
            }
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while serial recognition of flash frames runs; otherwise later results
        // and frames are dropped through processingCanceled.
        if (frameState.serialRecognition)
            return;

        processingCanceled = true;
        super.onBackPressed();
    }

    /**
     * Receives the core's verdict for a frame, a batch or a picture. The action becomes
     * frameState.status: 0 and 6 finish (or, in locate mode, take the still picture), 4 fails, and
     * 1, 5 and 102 keep recognizing, with 5 able to switch on white light and 102 starting a torch
     * flash sequence. Results then drive the position hints and frame colour, and action 1
     * immediately feeds the latest stored frame, while other actions wait for the next preview
     * frame.
     */
    @SuppressLint("SwitchIntDef")
    @Override
    public void onCompleted(int action, DocumentReaderResults results, CaptureError error) {
        DocumentReaderImpl.getInstance().logger.log("onFrameProcessingCompleted: action, " + action + ", error: " + error + ", isActivityDestroyed: " + activityDestroyed);
        // Nothing is done once the activity is destroyed or capture was cancelled.
        if (activityDestroyed || processingCanceled)
            return;

        frameState.status = action;
        // A serial batch has returned, so the close button hidden for it is shown again and Back
        // works again.
        if (frameState.serialRecognition) {
            frameState.serialRecognition = false;
            setCloseButtonVisible(CaptureConfig.isCloseButtonEnabled());
        }

        showCameraInfo();

        if (null != results && CaptureConfig.isRecordingEnabled()) {
            if (DocumentReaderImpl.getInstance().sessionId != null) {
                results.sessionId = DocumentReaderImpl.getInstance().sessionId.toString();
            }
        }

        int status = frameState.status;
        // Finishing statuses. In locate mode the original scenario is restored and the status set
        // to 1 when one was saved, controls are hidden, later preview results are skipped, and a
        // still picture is taken and recognized by recognizeLocatedBitmap; otherwise
        // onProcessingFinished handles the result.
        if (status == 0 || status == 6) {
            if (CaptureConfig.isLocateMode()) {
                if (CaptureConfig.isLocateMode()) {
                    if (locateScenario != null && !locateScenario.isEmpty()) {
                        DocumentReaderImpl.getInstance().processParams().scenario = locateScenario;
                        frameState.status = 1;
                    }

                    hideControls();
                    frameState.skipResults = true;

                    camera.captureWithCallback(this::onShutter, this::recognizeLocatedBitmap);
                }
            } else
                onProcessingFinished(results, frameState.status);
            return;
        }

        // Failure: recording stops and the session finishes with action 4 and the core's error.
        if (status == 4) {
            stopRecording();
            notifyCompletion(4, error);
            return;
        }

        // For status 103 the result's elapsed time is the flash-to-second-IR duration recorded in
        // onFrame.
        if (status == 103 && results != null) {
            results.elapsedTime = (int) resultDuration;
        }

        if (status == 1 || status == 5 || status == 102) {
            // After a manual capture, preview results are no longer wanted; recognition reopens
            // with status 1 and nothing else here runs.
            if (frameState.skipResults) {
                DocumentReaderImpl.getInstance().logger.log("Skip analyzing core results");
                onWhiteLightSwitched();
                return;
            }

            // The core's result decides whether autofocus stays on.
            if (results != null && camera != null) {
                camera.setAutoFocus(results.focusRequired);
            }

            // Action 102 starts a torch flash sequence: controls are hidden, frame state cleared
            // and focus checking reset before requestFlashing takes the last stored frame as its
            // base.
            if (action == 102) {
                overlayFragment.setCaptureButtonVisible(false);
                overlayFragment.setControlsVisible(false);
                frameState.reset();
                frameState.focusCheck = CaptureConfig.isFocusCheckEnabled();
                requestFlashing();
            } else if (camera != null && camera.isFlashSupported()) {
                // Status 5 on a flash-capable camera: the first time, orientation tracking stops,
                // white light is switched on, the status animation and light-on hint are shown and
                // the method returns; controlWhiteLight sets status 1 again after 700 ms. If white
                // light is already on, the status returns to 1 and the detected markers are drawn.
                // Motion checks stay off while the light is on.
                if (frameState.status == 5) {
                    disableOrientationListener();
                    overlayFragment.setCaptureButtonVisible(false);
                    overlayFragment.setControlsVisible(false);
                    DocumentReaderImpl.getInstance().notifyError(action, error);
                    overlayFragment.setAnimationVisible(false);
                    frameState.motionCheck = false;
                    frameState.focusCheck = true;
                    if (!frameState.whiteLight || !camera.isFlashOn()) {
                        frameState.whiteLight = true;
                        controlWhiteLight(true);
                        if (results != null)
                            overlayFragment.showStatusAnimation(results.statusValue, UiCustomization.getStatusIcon(this, results.statusType), UiCustomization.getStatusIconWidth(),
                                    UiCustomization.getStatusIconHeight(), UiCustomization.getStatusIconOffset());
                        showHint(false, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.lightOnHint));
                        return;
                    }

                    frameState.status = 1;
                    if (results != null)
                        overlayFragment.showMarkers(results.markers);
                } else if (frameState.status == 1 && frameState.whiteLight && camera.isFlashOn()) {
                    resetWhiteLight();
                    return;
                }
            } else {
                frameState.focusCheck = CaptureConfig.isFocusCheckEnabled();
                frameState.status = 1;
            }
        }

        boolean shouldUpdateHint = false;

        if (results != null) {
            boolean positionHintShown = false;
            // Positions are per page, so the entry at pageIndex exists only once the core has
            // located this page; on page 1, for example, at least two positions are needed.
            if (results.positions.size() > pageIndex) {
                shouldUpdateHint = true;
                DocumentPosition position = results.positions.get(pageIndex);

                showHint(true, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.keepStill));
                StringBuilder resultsBuilder = new StringBuilder();
                resultsBuilder.append(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.tiltAngle))
                        .append(": ")
                        .append(position.angle);
                // Brightness is shown only when the frame was measured and a brightness threshold
                // is configured.
                if (frameState.currentFrame.getParams().brightness != null && DocumentReaderImpl.getInstance().processParams().imageQa.brightnessThreshold != null) {
                    resultsBuilder.
                            append("\n").
                            append(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.brightness)).
                            append(": ").
                            append(frameState.currentFrame.getParams().brightness);
                }

                showDebugText(resultsBuilder.toString());
                DocumentReaderImpl.getInstance().logger.log("Document tilt angle:" + position.angle);
                DocumentReaderImpl.getInstance().logger.log("Document occupied area:" + position.occupiedArea);
                DocumentReaderImpl.getInstance().logger.log("Brightness:" + frameState.currentFrame.getParams().brightness);

                // An occupied area below 50 shows the move-closer hint (the light-on hint while
                // white light is on); otherwise a tilt angle over 5 with the flash off shows the
                // tilt hint. Example: area 40 gives move closer; area 70 with angle 8 gives the
                // tilt hint; area 70 with angle 3 leaves the keep-still hint.
                if(position.occupiedArea < 50)
                {
                    String text = DocumentReaderImpl.getInstance().getLocalizedString(this,resolver,frameState.whiteLight ? StringIds.lightOnHint : StringIds.moveCloser);
                    showHint(false,text);
                    positionHintShown = true;
                }
                else if (position.angle > 5 && !camera.isFlashOn()) {
                    showHint(false, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.tooMuchTilt));
                    positionHintShown = true;
                }
            }

            // Without a position hint and with white light off, a check status of 0 for this page
            // shows the optical-check hint.
            if (!positionHintShown && !frameState.whiteLight) {
                if (results.getCheckStatus(0, -1, pageIndex) == 0)
                {
                    showHint(false, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.opticalCheck));
                }
            }
        }

        // A located document turns the frame to the detected colour for one second and schedules
        // help with the after-detection delay.
        if (shouldUpdateHint) {
            overlayFragment.updateFrame(frameMode, UiCustomization.getDetectedFrameColor());
            handler.removeCallbacks(restoreFrameColorRunnable);
            handler.postDelayed(restoreFrameColorRunnable, 1000);
            scheduleHelp(CaptureConfig.getHelpDelayAfterDetection(scenario.helpMode));
        }

        DocumentReaderImpl.getInstance().logger.log("onCompleted: finished with status " + action);
        // Action 1 continues recognition right away with the frame onFrame stored last, instead of
        // waiting for the next preview callback. If a manual white/UV capture is armed, the status
        // switches to 5 and both stored frames are cleared, so onFrame takes the flash path next.
        // A null stored frame only marks recognition finished in startFrameRecognition.
        if (action == 1) {
            if (frameState.manualWhiteUv) {
                DocumentReaderImpl.getInstance().logger.log("onCompleted: changed processing status to PROCESS_WHITE_FLASHLIGHT");
                frameState.status = 5;
                frameState.recognitionFinished = true;
                frameState.lastFrame = null;
                frameState.currentFrame = null;
                return;
            }

            // Progress is reported to the app only when the core returned results.
            if( results != null)
                DocumentReaderImpl.getInstance().notifyError(action, error);

            CameraFrame f = frameState.lastFrame;
            DocumentReaderImpl.getInstance().logger.log("onCompleted: starting to process frame from memory");
            startFrameRecognition(f);
            frameState.lastFrame = null;
        } else {
            // Action 5 is not reported to the app; other actions are, and the next preview frame
            // may start a new recognition.
            if (action != 5)
                DocumentReaderImpl.getInstance().notifyError(action, error);
            DocumentReaderImpl.getInstance().logger.log("onCompleted: finished with status " + action);
            frameState.recognitionFinished = true;
        }
    }

    /**
     * Switches between "max" and the scenario's frame mode; the frame is redrawn in white and the
     * icon follows the new mode.
     */
    private void toggleFrameMode() {
        frameMode = frameMode.equals("max")
                ? CaptureConfig.getFrameMode(scenario, DocumentReaderImpl.getInstance().processParams().manualCrop())
                : "max";
        overlayFragment.setFrameModeIcon(getFrameModeIcon(frameMode));
        overlayFragment.updateFrame(frameMode,
                Color.WHITE);
    }

    private Drawable getFrameModeIcon(String mode) {
        return mode.equals("max")
                ? UiCustomization.getMaxFrameIcon(CaptureActivity3.this)
                : UiCustomization.getDefaultFrameIcon(CaptureActivity3.this);
    }

    /**
     * Two sensors feed this method: linear acceleration marks the device as moving, and one
     * accelerometer reading estimates the starting orientation.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        int degrees = 0;
        switch (sensorType) {
            case Sensor.TYPE_LINEAR_ACCELERATION: {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                long curTime = System.currentTimeMillis();
                long previousTime = lastSensorTime;
                // Samples 30 ms or less after the last evaluated one clear deviceMoving and are
                // not stored, so the next comparison is still against the last evaluated sample.
                if ((curTime - previousTime) <= 30) {
                    synchronized (cameraLock) {
                        deviceMoving = false;
                    }
                    return;
                }

                lastSensorTime = curTime;

                // Motion is the change in the sum of the three components, divided by the elapsed
                // milliseconds and scaled by 10000; above 150 the device counts as moving and a
                // hint shows for one second. Example: a change of 0.8 over 40 ms gives 200,
                // moving; 0.5 over 40 ms gives 125, still. Opposite changes on different axes
                // cancel in the sum.
                float delta = x + y + z - lastAccelX - lastAccelY - lastAccelZ;
                float acceleration = Math.abs(delta) / (curTime - previousTime) * 10000;

                if (acceleration > 150) {
                    synchronized (cameraLock) {
                        deviceMoving = true;
                    }
                    showHintFor(false, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.deviceMoving), 1000);
                } else {
                    synchronized (cameraLock) {
                        deviceMoving = false;
                    }
                }

                lastAccelX = x;
                lastAccelY = y;
                lastAccelZ = z;
                break;
            }
            // One reading: x below -5 with y between -5 and 5 gives 90, x above 5 with the same y
            // gives -90, anything else 0. Only a result of 0 is passed on, which handleOrientation
            // treats as undefined. The listener then unregisters itself.
            case Sensor.TYPE_ACCELEROMETER: {
                float xAccl = event.values[0];
                float yAccl = event.values[1];
                if (xAccl < -5 && yAccl < 5 && yAccl > -5) degrees = 90;
                else if (xAccl > 5 && yAccl < 5 && yAccl > -5) degrees = -90;
                if(degrees == 0)
                    handleOrientation(degrees);
                sensorManager.unregisterListener(this, accelerometer);
                break;
            }
        }
    }

    /**
     * The listener is null after onDestroy, which these checks allow for.
     */
    private void enableOrientationListener() {
        if (orientationListener == null)
            return;

        orientationListener.enable();
    }

    private void disableOrientationListener() {
        if (orientationListener == null)
            return;

        orientationListener.disable();
    }

    /**
     * Disables orientation tracking and the motion and light sensors; the accelerometer is not
     * unregistered here, since onSensorChanged does that after its first reading.
     */
    private void stopSensors() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (this.linearAccelSensor != null)
            this.sensorManager.unregisterListener(this, linearAccelSensor);

        if (lightSensor != null) {
            this.sensorManager.unregisterListener(this, lightSensor);
        }
    }

    /**
     * A torch is needed only when UV torch support is enabled and the scenario asks for it.
     */
    @Override
    protected boolean isTorchRequired() {
        return CaptureConfig.isUvTorchEnabled() && scenario.uvTorch;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // ----------------------- Camera methods ------------------------------
    @Override
    public void onAnimationPaused(boolean paused) {
        // When the overlay resumes, the current orientation is fed back through handleOrientation,
        // which still applies its own change and threshold rules.
        animationPaused = paused;
        if (!paused) {
            handleOrientation(RotationMapper.toDegrees(screenOrientation));
        }
    }

    /**
     * Main frame path. The frame is recorded, filtered by shouldSkipFrame and stored as lastFrame;
     * torch readiness then chooses between the flash path, which collects UV and white frames and
     * then either switches to IR capture or submits the batch, and the normal path, which starts
     * recognition for status 1 or collects the two IR frames for status 103 on the authenticity
     * camera.
     */
    @Override
    public void onFrame(byte[] data) {
        // Recording happens before the skip checks, so frames are recorded even when recognition
        // drops them.
        if (recorderOrientation != -1)
            recordFrame(data);

        if (shouldSkipFrame()) {
            DocumentReaderImpl.getInstance().logger.log("Skip frame");
            return;
        }

        if (camera.isExposureStable())
            DocumentReaderImpl.getInstance().logger.log("exposure stable");

        // Every accepted frame replaces lastFrame, even when it is not processed now; onCompleted
        // with action 1 and requestFlashing pick it up. createFrame returns null while the overlay
        // is inactive.
        frameState.lastFrame = createFrame(data, 0, 0, 0);
        DocumentReaderImpl.getInstance().logger.log("onFrame: last frame saved to memory");
        // The flash path runs when a manual white/UV capture is armed and the previous recognition
        // has finished, or when the core asked for a flash sequence with status 102.
        boolean forceFlashOnProcessing = frameState.manualWhiteUv && frameState.recognitionFinished || frameState.status == 102;
        // Frames wait for a torch: with CameraUtils.isChameleon() the torch is ready whenever the
        // flash path runs; with BLE, frames are dropped while there is no wrapper or it is
        // searching, connecting or disconnected, and the torch counts as ready only on the flash
        // path with a connected device.
        boolean isDeviceReady = !isTorchRequired();
        if (!isDeviceReady) {
            if (CameraUtils.isChameleon()) {
                isDeviceReady = forceFlashOnProcessing;
            } else {
                if (bleWrapper == null) return;
                if (isSearchingDevice()) {
                    DocumentReaderImpl.getInstance().logger.log("Searching BLE device, pausing");
                    return;
                }
                if (bleWrapper.getConnectionState() == BluetoothGatt.STATE_CONNECTING
                        || bleWrapper.getConnectionState() == BluetoothGatt.STATE_DISCONNECTED) {
                    DocumentReaderImpl.getInstance().logger.log("BLE device is connecting, pausing");
                    return;
                }

                isDeviceReady = forceFlashOnProcessing && bleWrapper.getConnectionState() == BluetoothGatt.STATE_CONNECTED;
            }
            // A ready torch without both UV frames starts a flash sequence; when one starts, this
            // frame is not used further.
            if (isDeviceReady && (frameState.firstUvFrame == null || frameState.secondUvFrame == null)) {
                if (requestFlashing())
                    return;
            }
        }

        boolean previewRunning =
                camera.isRunning() && camera.isPreviewStarted();
        if (previewRunning) {
            // The flash path waits for the previous recognition and for collectFlashFrames to hold
            // every needed frame; until then each frame only adds to the collection.
            if (forceFlashOnProcessing) {
                if (!frameState.recognitionFinished) return;
                if (!collectFlashFrames(data)) return;

                // currentFrame was set by requestFlashing to the frame taken before flashing and
                // becomes the batch's base image.
                frameState.baseFrame = frameState.currentFrame;
                // With an IR light, status 103 starts the IR stage: "Test3" uses the latest frame
                // as base and asks a BLE torch for full IR, other scenarios ask it for left IR;
                // the camera fragment is then reopened on the authenticity camera and its frames
                // go to the status 103 branch below. Without IR the four collected frames are
                // submitted at once.
                if (CameraUtils.hasIrLight() || CameraUtils.isChameleon()) {
                    frameState.status = 103;

                    if (DocumentReaderImpl.getInstance().processParams().scenario.equals("Test3")) {
                        frameState.baseFrame = frameState.lastFrame;

                        if(!CameraUtils.isChameleon()) {
                            bleWrapper.requestFlashingFullIR();
                        }
                    } else {
                        if(!CameraUtils.isChameleon())
                            bleWrapper.requestFlashingLeftIR();
                    }

                    frameState.manualWhiteUv = false;
                    frameState.skipResults = false;

                    reopenCameraFragment();
                } else {
                    overlayFragment.showProgress(true);
                    recognizeSerialFrames(frameState.currentFrame, frameState.firstUvFrame, frameState.secondUvFrame, frameState.whiteFrame);
                }
                // Motion checks resume once the flash frames are handed off.
                frameState.motionCheck = true;
            } else {
                if (frameState.status == 1) {
                    if (CaptureConfig.isAuthCamera(camera.getCameraId(), authCameraId)) {
                        // test scenarios report the flashing time as a result
                        if (DocumentReaderImpl.getInstance().processParams().scenario.equals("Test")
                                || DocumentReaderImpl.getInstance().processParams().scenario.equals("Test2")) {
                            frameState.status = 0;
                            if (DocumentReaderImpl.getInstance().currentResult == null) {
                                DocumentReaderImpl.getInstance().currentResult = new DocumentReaderResults();
                            }
                            long currentTime = System.currentTimeMillis();
                            // The result's authenticity bundle is replaced by one group holding a
                            // single field whose value is the elapsed flash time; requestFlashing
                            // at 1000 ms and this frame at 1450 ms give "Time: 450 ms". The
                            // session then finishes with action 0.
                            DocumentReaderImpl.getInstance().currentResult.authenticity = new ResultsBundle();
                            ResultGroup group = new ResultGroup();
                            group.type = 25;
                            ResultField checkResult = new ResultField();
                            checkResult.status = 3;
                            checkResult.value = "Time: " + (currentTime - flashStartTime) + " ms";
                            group.fields.add(checkResult);
                            if (DocumentReaderImpl.getInstance().currentResult.authenticity == null) {
                                DocumentReaderImpl.getInstance().currentResult.authenticity = new ResultsBundle();
                            }

                            if (DocumentReaderImpl.getInstance().currentResult.authenticity != null)
                                DocumentReaderImpl.getInstance().currentResult.authenticity.groups.add(group);
                            notifyCompletion(0, null);
                            return;
                        }
                    }
                    // Normal automatic recognition: the stored frame is sent only when no
                    // recognition is in flight.
                    if (frameState.recognitionFinished) {
                        DocumentReaderImpl.getInstance().logger.log("onFrame: starting frame processing from camera");
                        startFrameRecognition(frameState.lastFrame);
                    }
                } else if (CaptureConfig.isAuthCamera(camera.getCameraId(), authCameraId)) {
                    // IR stage on the authenticity camera. "Test3" reports the flash time, turns
                    // the torch off, stops the camera and finishes. Otherwise the first frame,
                    // taken under the left IR request, is tagged light 8 and right IR is
                    // requested; the next frame after a 100 ms pause is tagged light 16, after
                    // which the torch and camera stop and all six frames go to serial recognition.
                    if (frameState.status == 103) {
                        if (DocumentReaderImpl.getInstance().processParams().scenario.equals("Test3")) {
                            frameState.status = 0;
                            long currentTime = System.currentTimeMillis();
                            DocumentReaderImpl.getInstance().currentResult.authenticity = new ResultsBundle();
                            ResultGroup group = new ResultGroup();
                            group.type = 25;
                            ResultField checkResult = new ResultField();
                            checkResult.status = 3;
                            checkResult.value = "Time: " + (currentTime - flashStartTime) + " ms";
                            group.fields.add(checkResult);
                            DocumentReaderImpl.getInstance().currentResult.authenticity.groups.add(group);
                            if (CameraUtils.isChameleon())
                                ChameleonTorch.turnOff();
                            else
                                bleWrapper.requestTurnOffAll();
                            this.camera.stop();
                            notifyCompletion(0, null);
                            return;
                        } else {
                            if (frameState.firstIrFrame == null) {
                                long currentTime = System.currentTimeMillis();
                                DocumentReaderImpl.getInstance().logger.log("first IR frame, ms: " + (currentTime - startTime));
                                camera.setSettingsLocked(false, true);
                                frameState.firstIrFrame = frameState.lastFrame;
                                frameState.firstIrFrame.getParams().light = 8;

                                if(!CameraUtils.isChameleon())
                                    bleWrapper.requestFlashingRightIR();
                                frameState.paused = true;
                                // Frames are paused for 100 ms so the second IR frame is not taken
                                // immediately after the right IR request.
                                handler.postDelayed(() -> resumeAfterIrFlash(), 100);
                            } else if (frameState.secondIrFrame == null) {
                                long flashFinishTime = System.currentTimeMillis();
                                // Measured from requestFlashing; a start at 1000 ms and this frame
                                // at 3200 ms give 2200 ms, later reported as the result's elapsed
                                // time.
                                resultDuration = flashFinishTime - flashStartTime;
                                String timeCheck = "Time: " + resultDuration + " ms";

                                DocumentReaderImpl.getInstance().logger.log("FullAuth time: " + timeCheck);

                                frameState.secondIrFrame = frameState.lastFrame;
                                frameState.secondIrFrame.getParams().light = 16;

                                frameState.paused = true;

                                overlayFragment.showProgress(true);

                                if (camera != null) {
                                    camera.setSettingsLocked(false, false);
                                    lightLockedForFlash = false;
                                    if (CameraUtils.isChameleon()) {
                                        ChameleonTorch.turnOff();
                                    } else
                                        bleWrapper.requestTurnOffAll();
                                    camera.stop();
                                }
                                stopRecording();
                                recognizeSerialFrames(frameState.baseFrame, frameState.firstUvFrame, frameState.secondUvFrame, frameState.whiteFrame, frameState.firstIrFrame, frameState.secondIrFrame);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the stored frame and sets whether a new recognition may start, both under cameraLock.
     */
    private void setRecognitionFinished(boolean enable) {
        DocumentReaderImpl.getInstance().logger.log("Recognition task frame finished without frame: " + enable);
        synchronized (cameraLock) {
            frameState.lastFrame = null;
            frameState.recognitionFinished = enable;
        }
    }

    /**
     * Copies a camera frame into a CameraFrame with image parameters, crop, light tag, exposure,
     * page index and rotation. JPEG frames are decoded to learn their size and get format 254; raw
     * frames use the camera's frame size and format. Returns null while the overlay is inactive,
     * the camera view is gone or a JPEG frame cannot be decoded.
     */
    private CameraFrame createFrame(byte[] data, int extraLightType, int exposure, int framePageIndex) {
        if (!cameraActive || camera == null || overlayFragment == null)
            return null;

        CameraFragment controller = this.camera;
        if (controller.getView() == null) {
            return null;
        }
        Bitmap bmp = null;
        int width;
        int height;
        int format;
        if (controller.isJpegFrames()) {
            bmp = CameraUtils.decodeBitmap(data, controller.getPictureWidth(), controller.getPictureHeight());
            if (bmp == null) return null;
            width = bmp.getWidth();
            height = bmp.getHeight();
            format = 254;
        } else {
            width = controller.getFrameWidth();
            height = controller.getFrameHeight();
            format = controller.getImageFormat();
        }
        ImageParams image = createImageParams(width, height, format);
        // A non-zero light type overrides the one createImageParams chose, as collectFlashFrames
        // does for UV and white frames.
        if (extraLightType != 0) {
            image.light = extraLightType;
        }
        image.bitmapSource = controller.isJpegFrames() ? 1 : 0;
        image.uvTorch = isUvTorchAvailable();
        // The format passed to createImageParams, 254 for JPEG frames, is replaced here by the
        // camera's image format.
        image.format = controller.getImageFormat();

        applyFrameCrop(image);

        // Rotation in quarter turns between screen and sensor, with the sign dropped. Example:
        // mapped screen degrees 0 and sensor angle 270 give -270, so 3; a difference of 360 gives
        // 4, which wraps to 0. Integer division drops partial turns, so -45 gives 0.
        int tmpRotation = RotationMapper.toDegrees(screenOrientation) - controller.getSensorAngle();

        int frameRotation = (tmpRotation / 90);
        if (frameRotation < 0) {
            frameRotation *= -1;
        }
        if (frameRotation == 4) {
            frameRotation = 0;
        }
        CameraFrame cameraFrame = new CameraFrame();
        // The frame gets its own copy of the bytes, so it does not share the array the camera
        // passed in.
        cameraFrame.setData(controller.wrapBuffer(Arrays.copyOf(data, data.length)));
        cameraFrame.setParams(image);
        cameraFrame.setExposure(exposure);
        cameraFrame.setPageIndex(framePageIndex);
        cameraFrame.setRotation(frameRotation);
        return cameraFrame;
    }

    /**
     * Sends one frame to the core. After a still picture disabled capture, or for a frame without
     * data or size, recognition is marked finished and nothing is sent.
     */
    private void startFrameRecognition(CameraFrame frame) {
        DocumentReaderImpl.getInstance().logger.log("recognizeImageProcessing");
        if (!frameState.captureEnabled) {
            frameState.recognitionFinished = true;
            DocumentReaderImpl.getInstance().logger.log("Do not send frame to core");
            return;
        }

        if (frame != null && frame.getData() != null && frame.getParams().width != 0 && frame.getParams().height != 0) {
            DocumentReaderImpl.getInstance().logger.log("Recognition process has started");
            frameState.recognitionFinished = false;
            frameState.currentFrame = frame;
            // Each frame gets its own thread, and recognitionFinished stays false
            // until onCompleted. This keeps at most one preview frame in the core at a time.
            new Thread(this::processCurrentFrame).start();
            return;
        }

        DocumentReaderImpl.getInstance().logger.log("Empty data to recognition frame");
        frameState.recognitionFinished = true;
    }

    /**
     * Submits a batch of flash frames in one call on a worker thread. It is refused while a
     * recognition is in flight; while it runs, Back is ignored and the close button hidden until
     * onCompleted.
     */
    private void recognizeSerialFrames(CameraFrame... frames) {
        DocumentReaderImpl.getInstance().logger.log("recognizeSerialImages: starting recognizing serial images");
        if (!frameState.captureEnabled) {
            DocumentReaderImpl.getInstance().logger.log("Do not send frames to core");
            frameState.recognitionFinished = true;
            return;
        }

        if (!frameState.recognitionFinished) {
            DocumentReaderImpl.getInstance().logger.log("Skip recognize image frames");
            return;
        }

        frameState.serialRecognition = true;
        frameState.recognitionFinished = false;
        setCloseButtonVisible(false);
        new Thread(() -> processSerialFrames(frames)).start();
    }

    private void setCloseButtonVisible(boolean visible) {
        if (overlayFragment == null)
            return;

        overlayFragment.setCloseButtonVisible(visible);
    }

    /**
     * Debug line with ISO, exposure time and brightness; the exposure time is scaled by 1e9 before
     * formatting, so 0.02 becomes 20,000,000.
     */
    private void showCameraInfo() {
        Integer iso = camera.getIso();
        Float exposureTime = camera.getExposureTime();
        StringBuilder infoBuilder = new StringBuilder();
        if (iso != null) {
            infoBuilder.append("iso: ");
            infoBuilder.append(iso);
        }
        if (exposureTime != null) {
            infoBuilder.append(" exp time: ");
            infoBuilder.append(CameraUtils.formatDuration((long) (exposureTime * 1E09F)));
        }
        CameraFrame frame = frameState.currentFrame;
        if (frame != null && frame.getParams() != null && frameState.currentFrame.getParams().brightness != null
                && DocumentReaderImpl.getInstance().processParams().imageQa.brightnessThreshold != null) {
            infoBuilder.append("\n");
            infoBuilder.append(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.brightness));
            infoBuilder.append(": ");
            infoBuilder.append(frameState.currentFrame.getParams().brightness);
        }
        showDebugText(infoBuilder.toString());
    }

    /**
     * Starts a torch flash sequence and returns true only when it started. It refuses while the
     * Chameleon torch is busy or flashing, or while the BLE torch is absent, flashing or writing a
     * command. Otherwise it resets frameState and needs a base frame; then it records the start
     * time, locks camera settings and turns motion checks off before starting the flash. onFrame
     * drops the current frame when this returns true.
     */
    private boolean requestFlashing() {
        if (CameraUtils.isChameleon())
        {
            if (ChameleonTorch.busy || ChameleonTorch.flashing)
            {
                DocumentReaderImpl.getInstance().logger.log("Already flashing chameleon");
                return false;
            }
        } else {
            if (null == bleWrapper ||
                    flashingInProgress ||
                    bleWrapper.isFlashing() || bleWrapper.isCommandWriting()
            ) {
                DocumentReaderImpl.getInstance().logger.log("Already flashing using 1120 or 1110");
                return false;
            }
        }

        DocumentReaderImpl.getInstance().logger.log("Start request flashing");
        // If the reset leaves no current frame, the last stored one becomes the base image; with
        // neither, no flash starts.
        frameState.reset();
        if (frameState.currentFrame == null) {
            frameState.currentFrame = frameState.lastFrame;
        }

        if (frameState.currentFrame == null) {
            return false;
        }
        flashingInProgress = true;

        flashStartTime = System.currentTimeMillis();
        if (null != camera) {
            camera.setSettingsLocked(true, true);
            lightLockedForFlash = true;
        }

        frameState.motionCheck = false;
        if (CameraUtils.isChameleon()) {
            ChameleonTorch.startFlashing(bleListener);
        }
        else {
            bleWrapper.requestFlashing();
        }

        return true;
    }

    /**
     * Ends the 100 ms pause after the right IR request.
     */
    private void resumeAfterIrFlash() {
        frameState.paused = false;
    }

    private void onFocusResult(boolean success) {
        if (success)
            overlayFragment.drawFocus(getResources().getColor(ColorIds.focusSuccess), (int) getResources().getDimension(DimenIds.focusStroke), true);
        else
            overlayFragment.drawFocus(getResources().getColor(ColorIds.focusFailure), (int) getResources().getDimension(DimenIds.focusStroke), true);
    }

    private static void resetCoreProcessing() {
        DocumentReaderImpl.getInstance().resetProcessing();
    }

    private void onResultImages(List<String> imagesList) {
        startOnlineProcessing(imagesList);
    }

    /**
     * Result of a still picture: the scenario saved in processPicture is written back only when a
     * capture scenario is configured, and the result is finished as action 0.
     */
    private void onBitmapRecognized(String oldScenario, int action, DocumentReaderResults results, CaptureError error) {
        DocumentReaderImpl.getInstance().logger.log("Recognize bitmap result: action=" + action + " error=" + error);
        if (DocumentReaderImpl.getInstance().processParams().captureScenario != null) {
            DocumentReaderImpl.getInstance().processParams().scenario = oldScenario;
        }
        onProcessingFinished(results, 0);
    }

    /**
     * Runs on a worker thread: the bitmap is encoded with the scenario configuration and appended
     * under imagesLock. When the count reaches the page limit, all pages go to online processing.
     * Example: with a limit of 2, the first save leaves one image and the second starts
     * processing.
     */
    private void savePageImage(Bitmap bitmap) {
        synchronized (imagesLock)
        {
            savedPageImages.add(IoUtils.encodeBitmap(bitmap, ScenarioSettings.getConfig()));
        }

        if (CaptureConfig.getMaxPages() <= savedPageImages.size()) {
            startOnlineProcessing(savedPageImages);
        }
    }

    /**
     * Posted right after the saving thread starts, so it may run before the image is stored; it
     * uses only previewPending, which collectPageBitmap set. With more pages to come the controls
     * return and the next page is prepared; otherwise the controls are hidden.
     */
    private void onPageImageSaved() {
        if (previewPending) {
            overlayFragment.showProgress(false);
            overlayFragment.setControlsVisible(true);
            prepareNextPage();
        }
        else
            hideControls();
    }

    /**
     * Runs on the thread started by startFrameRecognition. Object detections are stored in the
     * process parameters first; JPEG frames are decoded and passed as a bitmap, raw frames as
     * bytes, with this activity as the completion listener. An undecodable JPEG frame is dropped.
     */
    private void processCurrentFrame() {
        ImageParams image = frameState.currentFrame.getParams();
        image.uvTorch = isUvTorchAvailable();
        DocumentReaderImpl.getInstance().processParams().detections = detectObjects(frameState.currentFrame.getData(), image.width, image.height, image.format, frameState.currentFrame.getRotation());
        if (image.bitmapSource == 1) {
            Bitmap bitmap = CameraUtils.decodeBitmap(frameState.currentFrame.getData().array(), camera.getPictureWidth(), camera.getPictureHeight());
            if (bitmap == null) {
                // The frame is dropped; the next one may start.
                frameState.recognitionFinished = true;
                return;
            }

            // A successful bitmap run during status 1 turns autofocus off.
            if (DocumentReaderImpl.getInstance().processBitmapSync(bitmap, image, CaptureActivity3.this)) {
                if (frameState.status == 1) {
                    camera.setAutoFocus(false);
                }
            }
        } else {
            DocumentReaderImpl.getInstance().processBytesSync(frameState.currentFrame.getData().array(), image, CaptureActivity3.this);
        }
    }

    /**
     * Runs on the thread from recognizeSerialFrames. Each non-null frame becomes a CoreImageData
     * with its size, page index, light, exposure and sensor values; null frames leave null slots.
     * With CameraUtils.isChameleon(), frames tagged light 8 or 16 go through
     * CameraUtils.convertIrImage. Detection runs on each frame and only the last result stays in
     * the process parameters. The first frame, or else the stored frame, provides the shared image
     * parameters.
     */
    private void processSerialFrames(CameraFrame[] cameraFrames) {
        CoreImageData[] coreImages = new CoreImageData[cameraFrames.length];
        for (int i = 0; i < cameraFrames.length; i++) {
            CameraFrame frame = cameraFrames[i];

            if (null == frame)
                continue;

            int imageWidth = frame.getParams().width;
            int imageHeight = cameraFrames[i].getParams().height;

            CoreImageData coreImage = new CoreImageData();
            byte[] data = cameraFrames[i].getData().array();

            if (CameraUtils.isChameleon()) {
                if (cameraFrames[i].getParams().light == 8 || cameraFrames[i].getParams().light == 16)
                    data = CameraUtils.convertIrImage(data, imageWidth, imageHeight);
            }
            coreImage.imgBytes = data;
            coreImage.height = imageHeight;
            coreImage.width = imageWidth;
            coreImage.pageIndex = cameraFrames[i].getPageIndex();
            coreImage.light = cameraFrames[i].getParams().light;
            coreImage.exposure = cameraFrames[i].getExposure();
            coreImage.type = cameraFrames[i].getParams().type;
            coreImage.iso = cameraFrames[i].getParams().iso;
            coreImage.exposureTime = cameraFrames[i].getParams().exposureTime;
            coreImages[i] = coreImage;

            DocumentReaderImpl.getInstance().processParams().detections = detectObjects(camera.wrapBuffer(data), imageWidth, imageHeight, cameraFrames[i].getParams().format, cameraFrames[i].getRotation());
        }

        CameraFrame firstFrame = cameraFrames[0];
        ImageParams processedImage = (firstFrame != null ? firstFrame : frameState.lastFrame).getParams();
        if (DocumentReaderImpl.getInstance().currentResult != null) {
            processedImage.documentBounds = DocumentReaderImpl.getInstance().currentResult.documentBounds;
        }
        processedImage.uvTorch = isUvTorchAvailable();
        // Chameleon images get rotation -90, the external-device flag and no mirroring.
        if (CameraUtils.isChameleon()) {
            processedImage.rotation = -90;
            processedImage.externalDevice = CameraUtils.isChameleon();
            processedImage.mirror = !CameraUtils.isChameleon();
        }

        // A manual white/UV capture in capture mode 2 uses the array call; every other batch uses
        // processImageDataSync.
        if (isManualWhiteUvProcess() && captureMode == 2) {
            DocumentReaderImpl.getInstance().processImageDataArray(coreImages, processedImage, CaptureActivity3.this);
        } else {
            DocumentReaderImpl.getInstance().processImageDataSync(coreImages, processedImage, CaptureActivity3.this);
        }
    }

    /**
     * Zoom gestures are handled only when zoom is enabled for a camera that supports it; taps
     * reach the gesture detector whenever it exists.
     */
    @Override
    public void onOverlayTouch(MotionEvent motionEvent) {
        if (CaptureConfig.isZoomEnabled(camera.isZoomSupported()) && scaleDetector != null) {
            scaleDetector.onTouchEvent(motionEvent);
        }
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(motionEvent);
        }
    }

    /**
     * Close marks capture cancelled, puts back the last multipage result and finishes with action
     * 3; an online result that arrives later is ignored.
     */
    @Override
    public void onButtonClick(int buttonId) {
        if (buttonId == ViewIds.skipButton) {
            onSkipClick();
        } else if (buttonId == ViewIds.switchCameraButton) {
            switchCamera();
        } else if (buttonId == ViewIds.captureButton) {
            onCaptureClick();// start to take photo
        } else if (buttonId == ViewIds.closeButton) {
            DocumentReaderImpl.getInstance().logger.log("Click on close button");
            onlineProcessingActive = false;
            closeAction = 1;
            stopRecording();
            DocumentReaderImpl.getInstance().currentResult = pendingResult;
            processingCanceled = true;
            notifyCompletion(3, null);
        } else if (buttonId == ViewIds.flashButton) {
            toggleFlash();
        } else if (buttonId == ViewIds.frameModeButton) {
            toggleFrameMode();
        }
    }

    /**
     * Camera opened or failed. Frame skipping restarts so the first three frames are dropped, and
     * an existing pause is kept only with backend processing. Failure finishes with a camera
     * error. On success the frame mode is recomputed for this camera, a Chameleon authenticity
     * camera activates its torch behind a 300 ms pause, sensors are registered, the recorder is
     * rebuilt unless reopenCameraFragment caused this opening, and an active overlay is
     * reconfigured.
     */
    @Override
    public void onCameraOpened(boolean status) {
        DocumentReaderImpl.getInstance().logger.log("switch camera, ms: " + (System.currentTimeMillis() - startTime));
        frameState.skippedFrames = 0;
        frameState.paused = isBackendProcessing() && frameState.paused;
        if (!status) {
            if (frameProcessor != null) {
                frameProcessor.reset();
            }
            notifyCompletion(4, new CaptureError(500, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.cameraError)));
            return;
        }

        int cameraID = camera.getCameraId();

        frameMode = CaptureConfig.getInitialFrameMode(scenario, DocumentReaderImpl.getInstance().processParams().manualCrop(), cameraID, authCameraId);
        if (CameraUtils.isChameleon() && cameraID == authCameraId) {
            ChameleonTorch.activate();
            frameState.paused = true;
            handler.postDelayed(this::resumeAfterActivation, 300);
        }

        cameraReady = true;

        if (linearAccelSensor != null && sensorManager != null) {
            sensorManager.registerListener(this, linearAccelSensor, SensorManager.SENSOR_DELAY_UI);
        }

        if (lightSensor != null && sensorManager != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        if (recorderOrientation != -1 && !fragmentRestored) {
            resetRecorder();
            recorderActive = CaptureConfig.isRecordingEnabled();
        }
        fragmentRestored = false;
        if (cameraActive) {
            onOverlayReady();
        }
    }

    private void resumeAfterActivation() {
        frameState.paused = false;
    }

    private void checkBackend(ErrorCallback listener) {
        if (isBackendProcessing()) {
            // Frames wait until the backend session is open: backendSetupListener lifts the pause.
            frameState.paused = true;
            DocumentReaderImpl.getInstance().prepareBackendProcessing(listener);
        }
    }

    /**
     * Callback for the locate-mode still picture; onCompleted has already restored the saved
     * scenario when one existed, so the picture is recognized with it.
     */
    private void recognizeLocatedBitmap(Bitmap bitmap) {
        processPicture(bitmap, DocumentReaderImpl.getInstance().processParams().scenario);
    }

    /**
     * Called every 100 ms by frameExecutor; it waits until the running frame recognition finishes,
     * then uses the capture scenario when one is set and processes the picture once. Shutting the
     * executor down stops the periodic task, since a ScheduledThreadPoolExecutor cancels periodic
     * tasks on shutdown by default.
     */
    private void recognizePicture(Bitmap bitmap) {
        if (!frameState.recognitionFinished) {
            DocumentReaderImpl.getInstance().logger.log("Wait until recognition frame will finish");
            return;
        }
        DocumentReaderImpl.getInstance().logger.log("Started recognition bitmap from picture");
        String scenario = DocumentReaderImpl.getInstance().processParams().scenario;
        DocumentReaderImpl.getInstance().logger.log("Picture taken, scenario: " + scenario);
        if (DocumentReaderImpl.getInstance().processParams().captureScenario != null) {
            scenario = DocumentReaderImpl.getInstance().processParams().captureScenario;
            DocumentReaderImpl.getInstance().logger.log("Updated capture scenario to:" + scenario);
        }
        processPicture(bitmap, scenario);
        frameExecutor.shutdown();
    }

    /**
     * A null bitmap shows the capture button again. The first picture clears captureEnabled, so a
     * second one is ignored and preview frames stop reaching the core; recognition is then retried
     * every 100 ms until the frame in flight finishes.
     */
    private void onPictureTaken(final Bitmap bitmap) {
        DocumentReaderImpl.getInstance().logger.log("Picture has taken");
        if (bitmap == null) {
            overlayFragment.setCaptureButtonVisible(true);
            return;
        }

        if (!frameState.captureEnabled) {
            DocumentReaderImpl.getInstance().logger.log("Skip duplicated take picture");
            return;
        }

        frameState.captureEnabled = false;
        frameExecutor = Executors.newScheduledThreadPool(1);
        frameExecutor.scheduleAtFixedRate(() -> recognizePicture(bitmap), 0, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * Processing mode 0 collects the picture as a page image for online processing. Otherwise the
     * picture is cropped to the frame and recognized under the given scenario; the previous
     * scenario is saved and handed to onBitmapRecognized.
     */
    private void processPicture(Bitmap bitmap, String scenarioName) {
        if (!cameraActive) return;

        if (CaptureConfig.getProcessingMode() == 0) {
            collectPageBitmap(bitmap);
            return;
        }

        if (bitmap == null) {
            notifyCompletion(4, new CaptureError(500, "Bitmap taken by the camera is null"));
            return;
        }

        ImageParams image = createImageParams(bitmap.getWidth(), bitmap.getHeight(), 254);
        applyFrameCrop(image);

        String savedScenario = DocumentReaderImpl.getInstance().processParams().scenario;
        DocumentReaderImpl.getInstance().processParams().scenario = scenarioName;
        DocumentReaderImpl.getInstance().logger.log("Recognize bitmap");
        DocumentReaderImpl.getInstance().processBitmapPayload(bitmap, new ProcessRequest(image, DocumentReaderImpl.getInstance().processParams()), (action, results, error) ->
        {
            onBitmapRecognized(savedScenario, action, results, error);
        });
    }

    /**
     * More pages follow when the limit exceeds the saved count plus this page. Example: limit 3
     * with none saved sets pending; with two saved this is the last page. Saving runs on a new
     * thread and the UI update is posted.
     */
    private void collectPageBitmap(Bitmap bitmap) {
        if (null == savedPageImages)
        {
            savedPageImages = new ArrayList<>();
        }

        if (CaptureConfig.getMaxPages() > savedPageImages.size() + 1) {
            previewPending = true;
        }

        new Thread(() -> savePageImage(bitmap)).start();
        handler.post(this::onPageImageSaved);
    }

    /**
     * Cycles through camera ids, wrapping to 0; with two cameras, id 1 goes to 0. Processing and
     * the recorder restart for the new camera.
     */
    private void switchCamera() {
        int cameraID = camera.getCameraId() + 1;
        if (cameraID >= cameraCount) {
            cameraID = 0;
        }
        openCamera(cameraID);
        overlayFragment.setFlashIcon(UiCustomization.getFlashOffIcon(this));

        DocumentReaderImpl.getInstance().resetProcessing();
        restartRecorder();
    }

    /**
     * Stops the current recording and starts a new one at the current screen orientation.
     */
    private void restartRecorder() {
        if (recorder == null)
            return;

        recorder.stop();
        recorderOrientation = screenOrientation;
        resetRecorder();
    }

    /**
     * Backend processing needs backend parameters and is off in online mode.
     */
    private boolean isBackendProcessing() {
        return DocumentReaderImpl.getInstance().processParams().backendProcessing != null
                && !ScenarioSettings.isOnlineMode();
    }

    @Override
    public void onRequestFinished(RequestResponseData dataEvent, boolean status, String url) {

    }

    // ---------------------------- Taking photo on click -------------------------------
    private void onCaptureClick() {
        // Capture mode 1 switches to mode 0 and sets up recording without taking a picture. A
        // manual white/UV capture only arms frameState, and onFrame takes the flash path on a
        // later frame. Otherwise results from preview frames are skipped and a still picture is
        // taken.
        if (captureMode == 1) {
            captureMode = 0;
            setupRecorder();
            showHint(true, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.placeDocument));
            return;
        }

        if (!ScenarioSettings.isOnlineMode()) {
            hideControls();
        }

        frameState.skipResults = true;
        overlayFragment.setCaptureButtonVisible(false);
        if (isManualWhiteUvProcess()) {
            DocumentReaderImpl.getInstance().logger.log("captureBtnClick - isManualWhiteUvProcess");
            frameState.manualWhiteUv = true;
            frameState.reset();
            if (captureMode == 2) {
                DocumentReaderImpl.getInstance().resetProcessing();
            }
            captureMode = 0;
            showHint(true, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.keepStill));
            return;
        }

        camera.captureWithCallback(this::onShutter, this::onPictureTaken);
    }

    private void onShutter() {
        showHint(true, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.capturing));
        overlayFragment.showProgress(true);
        overlayFragment.startShutterAnimation();
    }

    /**
     * The overlay is unusable until the new fragment reports ready; creation is posted to the
     * container so it runs later on the UI thread.
     */
    private void recreateOverlay() {
        cameraActive = false;
        overlayContainer.post(this::createOverlay);
    }

    /**
     * Builds a fresh overlay with the screen orientation and the container's measured size and
     * edges as arguments, and replaces the old one; commitAllowingStateLoss lets this run even
     * after the activity state was saved.
     */
    private void createOverlay() {
        synchronized (cameraLock) {
            overlayFragment = new CaptureOverlayFragment();
        }

        Bundle arguments = new Bundle();
        arguments.putInt("Orientation", screenOrientation);
        arguments.putInt("Width", overlayContainer.getMeasuredWidth());
        arguments.putInt("Height", overlayContainer.getMeasuredHeight());
        arguments.putInt("Top", overlayContainer.getTop());
        arguments.putInt("Bottom", overlayContainer.getBottom());
        arguments.putInt("Left", overlayContainer.getLeft());
        arguments.putInt("Right", overlayContainer.getRight());

        overlayFragment.setArguments(arguments);

        getSupportFragmentManager().beginTransaction().replace(ViewIds.overlayContainer, overlayFragment).commitAllowingStateLoss();
    }

    /**
     * Replaces the camera fragment with one opened on the authenticity camera, using the default
     * focus mode; fragmentRestored keeps the recorder running across the reopen.
     */
    private void reopenCameraFragment() {
        fragmentRestored = true;
        camera = createCameraFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cameraID", authCameraId);
        camera.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(ViewIds.cameraContainer, camera, "cameraFragmentTag").commit();
        applyCameraSettings();
        camera.setCameraMode(CaptureConfig.getCameraMode(scenario), CaptureConfig.getCameraApi(scenario));
        camera.setFocusMode(CaptureConfig.getDefaultFocusMode());
        camera.setBufferCount(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 3 : 4);
    }

    /**
     * Fixes the orientation for resolved values 1, 3 and 4 and returns false; value 2 starts in
     * landscape and flags a forced update. Tracking by the orientation listener is used, returning
     * true, only with an accelerometer, a listener that can detect orientation and rotation
     * allowed; otherwise orientation 0 is set. Example: value 3 sets 1 and returns false, so
     * onResume rebuilds the overlay directly.
     */
    private boolean setupOrientation() {
        int allowedOrientation =
                OrientationResolver.resolve(scenario);
        switch (allowedOrientation) {
            case 1:
                screenOrientation = 0;
                recorderOrientation = 0;
                return false;
            case 3:
                screenOrientation = 1;
                recorderOrientation = 1;
                return false;
            case 4:
                screenOrientation = 2;
                recorderOrientation = 2;
                return false;
            default:
                if (allowedOrientation == 2) {
                    screenOrientation = 2;
                    recorderOrientation = 2;
                    orientationChanged = true;
                }

                if (accelerometer != null && orientationListener.canDetectOrientation() && isRotationAllowed()) {
                    orientationListener.enable();
                    return true;
                }
                screenOrientation = 0;
                recorderOrientation = 0;
                return false;
        }
    }

    /**
     * Only in debug mode; each call restarts the one-second hide timer.
     */
    private void showDebugText(String hintText) {
        if (!CaptureConfig.isDebugEnabled())
            return;

        overlayFragment.setDebugText(hintText);
        handler.removeCallbacks(hideDebugTextRunnable);
        handler.postDelayed(hideDebugTextRunnable, 1000);
    }

    private void showDefaultHint() {
        showHint(true, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.placeDocument));
    }

    /**
     * Crops the image parameters to the overlay frame. Nothing is cropped in frame mode "none" or
     * without preview or overlay. For portrait and landscape the frame rectangle's axes are
     * swapped, e.g. (10,20,110,220) becomes (20,10,220,110); the result is mapped into
     * camera-container coordinates, inverted for a 270-degree sensor, and scaled by ImageConverter
     * from preview size to frame size.
     */
    private void applyFrameCrop(final ImageParams image) {
        CameraFragment controller = camera;
        View preview = controller.getView();

        if (frameMode.equals("none") || preview == null || overlayFragment == null) {
            return;
        }

        Rect cropRect = null;
        if (screenOrientation == Configuration.ORIENTATION_UNDEFINED) {
            cropRect = new Rect(overlayFragment.getFrameRect());
        } else {
            Rect frameRect = overlayFragment.getFrameRect();
            if (frameRect != null) {
                // swap the axes for rotated layouts
                cropRect = new Rect(frameRect.top, frameRect.left, frameRect.bottom, frameRect.right);
            }
        }
        if (cropRect == null)
            return;


        int sensorAngle = controller.getSensorAngle();
        boolean invertZ = sensorAngle == 270;

        Rect resultRect = ImageUtils.mapRect(cropRect, overlayContainer, cameraContainer, invertZ);
        ImageConverter.applyCrop(image, resultRect,
                controller.getFrameWidth(),
                controller.getFrameHeight(),
                preview.getWidth(),
                preview.getHeight());
    }

    /**
     * A torch counts as in use for CameraUtils.isChameleon() or a connected BLE torch; the
     * conversion value is 24 on the authenticity camera with a torch, 67108870 with the flash on
     * during white light, and 6 otherwise.
     */
    private ImageParams createImageParams(int imageWidth, int imageHeight, int format) {
        boolean torchInUse = false;
        if (!CameraUtils.isChameleon())
        {
            if (bleWrapper != null && bleWrapper.isConnected()) {
                torchInUse = true;
            }
        } else
            torchInUse = true;

        int conversionFormat = 6;
        if (CaptureConfig.isAuthCamera(camera.getCameraId(), authCameraId) && torchInUse) {
            conversionFormat = 24;
        } else if (camera.isFlashOn() && frameState.whiteLight) {
            conversionFormat = 67108870;
        }
        return ImageConverter.createParams(camera, imageWidth, imageHeight, format, screenOrientation, conversionFormat);
    }

    /**
     * A UV torch is usable when one is required and either CameraUtils.isChameleon() or the BLE
     * torch is connected; the same test decides whether capture is a manual white/UV capture.
     */
    private boolean isUvTorchAvailable() {
        boolean torchConnected;
        if (!CameraUtils.isChameleon()) {
            torchConnected = bleWrapper != null && bleWrapper.isConnected();
        } else {
            torchConnected = true;
        }
        return torchConnected && isTorchRequired();
    }

    private void toggleFlash() {
        boolean enableFlashlight = !camera.isFlashOn();
        camera.setFlashOn(enableFlashlight);
        if (enableFlashlight) {
            overlayFragment.setFlashIcon(UiCustomization.getFlashOnIcon(this));
        } else {
            overlayFragment.setFlashIcon(UiCustomization.getFlashOffIcon(this));
        }
    }

    /**
     * Resets the timing base so onCameraOpened logs how long the opening took.
     */
    private void openCamera(final int cameraID) {
        startTime = System.currentTimeMillis();
        applyCameraSettings();
        camera.openCamera(cameraID);
    }

    /**
     * Only a change of the bottom edge redraws the frame.
     */
    private void onContainerLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (overlayFragment != null && bottom != oldBottom)
            overlayFragment.updateFrame(frameMode, UiCustomization.getFrameColor());
    }

    /**
     * Skip ends multipage capture with the last result. Online mode sends saved page images on a
     * worker thread when processing mode is not 1, or the result images when there are any;
     * otherwise the session finishes with action 0.
     */
    private void onSkipClick() {
        overlayFragment.setSkipButtonVisible(false);
        overlayFragment.setPageHintVisible(false);
        overlayFragment.showProgress(true);
        stopRecording();

        DocumentReaderImpl.getInstance().currentResult = pendingResult;
        if (ScenarioSettings.isOnlineMode()) {
            if (CaptureConfig.getProcessingMode() != 1) {
                new Thread(this::processSavedImages).start();
                return;
            } else if (processResultImages()) {
                return;
            }
        }
        notifyCompletion(0, null);
    }

    /**
     * While a backend recording is unfinished, the UI shows sending and the camera stops instead
     * of finishing; the session then ends from the video path (onVideoFinished, sendVideo,
     * onVideoUploaded) with frameState.finalAction. Otherwise it finishes now.
     */
    private void finishProcessing(int action) {
        final Recorder currentRecorder = recorder;
        if (currentRecorder != null && currentRecorder.getState() != Recorder.STATE_FINISHED &&
                isBackendProcessing() && CaptureConfig.isRecordingEnabled()
        ) {
            overlayFragment.setCaptureButtonVisible(false);
            overlayFragment.setAnimationVisible(false);
            overlayFragment.setControlsVisible(false);
            overlayFragment.showProgress(true);
            showHint(false, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.sendingData));
            if (camera != null)
                camera.stop();
        } else {
            notifyCompletion(action, null);
        }
    }

    /**
     * Drops the old recorder so setupRecorder builds a new one.
     */
    private void resetRecorder() {
        recorder = null;
        setupRecorder();
    }

    /**
     * A recorder is built only when recording is enabled, an orientation is known and capture mode
     * is 0, and only while none exists; its finished listener uploads or delivers the video.
     */
    @Override
    protected void setupRecorder() {
        if (!CaptureConfig.isRecordingEnabled() || recorderOrientation == -1 || captureMode != 0)
            return;

        if (recorder == null) {
            recorder = new VideoRecorder(this, false, DocumentReaderImpl.getInstance().videoSettings);
            super.setupRecorder();
            recorder.setOnFinishedListener((state, path) -> onVideoFinished(state, path));
            recorderActive = true;
        }
    }

    /**
     * A recording with no video, or a missing file, is ignored; backend sessions upload it on a
     * new thread, others hand it to the app's video listener.
     */
    private void onVideoFinished(int state, String videoPath) {
        DocumentReaderImpl.getInstance().logger.log("Video finish with state = " + state);
        if(state == Recorder.NO_VIDEO)
            return;

        File file = new File(videoPath);
        if (!file.exists())
            return;

        if ( isBackendProcessing()) {
            new Thread(() -> sendVideo(file)).start();
        } else {
            deliverVideo(file);
        }
    }

    /**
     * Runs 700 ms after a white-light switch: clears the stored frame, reopens recognition and
     * sets status 1.
     */
    private void onWhiteLightSwitched() {
        setRecognitionFinished(true);
        frameState.status = 1;
    }

    /**
     * Leaves white-light mode: orientation tracking, focus and motion checks and controls return,
     * the light goes off, and the animations and bottom hint clear.
     */
    private void resetWhiteLight() {
        enableOrientationListener();
        frameState.focusCheck = CaptureConfig.isFocusCheckEnabled();
        frameState.motionCheck = true;
        overlayFragment.setCaptureButtonVisible(true);
        overlayFragment.setControlsVisible(true);
        controlWhiteLight(false);
        overlayFragment.clearAnimations();
        hideBottomHintRunnable.run();
        frameState.whiteLight = false;
    }

    /**
     * Lets BLE callbacks show a top hint through the handler.
     */
    private void postHint(final String message) {
        handler.post(() -> showTopHint(message));
    }

    private boolean isManualWhiteUvProcess() {
        return isUvTorchAvailable();
    }

    /**
     * Shows a hint on top or bottom; suppressed sides and an inactive overlay ignore it. The
     * side's visibility from applyStyles is reapplied, and a positive duration schedules the top
     * hint to return to the default text or the bottom hint to hide, replacing any earlier
     * schedule. Example: (false, text, 1000) hides the bottom hint after one second.
     */
    private void showHintFor(boolean top, String message, int durationMs) {
        if (!cameraActive) return;
        if (topHintSuppressed && top || bottomHintSuppressed && !top)
            return;

        CaptureOverlayFragment fragment = overlayFragment;
        if (top) {
            fragment.setStatusText(message);
        } else {
            fragment.setResultStatusText(message);
        }

        int visibility = 0;
        if (top)
            visibility = topHintVisibility;
        else
            visibility = bottomHintVisibility;

        overlayFragment.setHintVisibility(top, visibility);

        if (durationMs > 0) {
            if (top) {
                handler.removeCallbacks(showHintRunnable);
                handler.postDelayed(showHintRunnable, durationMs);
            } else {
                handler.removeCallbacks(hideBottomHintRunnable);
                handler.postDelayed(hideBottomHintRunnable, durationMs);
            }
        }
    }

    private void showTopHint(String message) {
        showHint(true, message);
    }

    /**
     * Final step for a result. The flash goes off. When multipage processing is on, the scenario
     * has several pages, results were not skipped, more pages are available and the page limit is
     * not reached, the result is kept, the app is told, the core starts the next page and the UI
     * is reset for it. Otherwise recording stops, result images may go online, and the session
     * finishes, with manual crop started when configured.
     */
    private void onProcessingFinished(DocumentReaderResults results, int action) {
        if (camera.isFlashOn())
            controlWhiteLight(false);
        overlayFragment.clearAnimations();

        if (results != null) {
            Boolean readNextPageAvailable = DocumentReaderImpl.getInstance().processParams().multipageProcessing;
            // A page count at or over a positive limit ends multipage capture; with a limit of 2,
            // two read pages stop it.
            if (CaptureConfig.getMaxPages() > 0 && results.documentInfo.getPrimary().getPageCount() >= CaptureConfig.getMaxPages()) {
                readNextPageAvailable = false;
            }

            if (!scenario.singlePage && !frameState.skipResults && readNextPageAvailable != null && readNextPageAvailable
                    && results.morePagesAvailable != 0
            ) {
                DocumentReaderImpl.getInstance().logger.log("Visual Processing finished: More pages available for document");
                pendingResult = results;
                DocumentReaderImpl.getInstance().notifyError(2, null);
                DocumentReaderImpl.getInstance().startNextPage();
                overlayFragment.showProgress(false);
                if (orientationListener != null && orientationListener.canDetectOrientation()) {
                    orientationListener.disable();
                }
                overlayFragment.setCaptureButtonVisible(true);
                overlayFragment.setControlsVisible(true);
                overlayFragment.setAnimationVisible(false);
                previewPending = true;
                // For FullAuth on the authenticity camera of an IR-capable device, the main camera
                // is reopened first; onCameraOpened then runs onOverlayReady, which prepares the
                // pending page.
                if (CameraUtils.hasIrLight() && CaptureConfig.isAuthCamera(camera.getCameraId(), authCameraId) && scenario.name.equals("FullAuth")) {
                    openCamera(CaptureConfig.getCameraId(this, scenario));
                    return;
                }
                prepareNextPage();
                return;
            }
        }

        stopRecording();

        if (CaptureConfig.getProcessingMode() == 1) {
            if (processResultImages()) {
                return;
            }

        }

        final CompletionListener sentListener = DocumentReaderImpl.getInstance().completionCallback;
        DocumentReaderImpl.getInstance().logger.log("Processing finished: closing CaptureActivity");
        // Saved for onVideoUploaded, which finishes with it after a backend upload.
        frameState.finalAction = action;
        finishProcessing(action);
        startManualCropIfNeeded(results, sentListener);
    }

    /**
     * Starts online processing of the images extracted from the current result on a new thread and
     * returns true, or returns false when there are none.
     */
    private boolean processResultImages() {
        if (DocumentReaderImpl.getInstance().currentResult != null && DocumentReaderImpl.getInstance().currentResult.images != null) {
            List<String> photos = ResultImageExtractor.extract(DocumentReaderImpl.getInstance().currentResult);
            if (photos.size() > 0) {
                new Thread(() ->
                {
                    onResultImages(photos);
                }).start();
                return true;
            }
        }

        return false;
    }

    /**
     * Starts manual cropping with the completion listener captured before finishing, only when
     * manual crop is on and results exist.
     */
    private void startManualCropIfNeeded(DocumentReaderResults results, CompletionListener sentListener) {
        if (!DocumentReaderImpl.getInstance().processParams().manualCrop() || results == null) {
            DocumentReaderImpl.getInstance().logger.log("Processing finished: skip manual crop, results is null: " + (results == null));
            return;
        }

        DocumentReaderImpl.getInstance().logger.log("Processing finished: start Manual Crop process");

        DocumentReaderImpl.getInstance().startManualCrop(CaptureActivity3.this, sentListener);
    }

    /**
     * Hands the video to the app's listener with the session id, when a listener is set.
     */
    private void deliverVideo(File videoFile) {
        VideoListener sentListener = null;
        if (DocumentReaderImpl.getInstance().videoListener != null) {
            sentListener = DocumentReaderImpl.getInstance().videoListener.get();
        }

        if (null != sentListener)
            sentListener.onVideoReady(DocumentReaderImpl.getInstance().sessionId.toString(), videoFile);
    }

    /**
     * Shows upload progress on the handler, then builds the request from the configured parameters
     * and the images and sends it; the result returns to onOnlineResult.
     */
    private void startOnlineProcessing(List<String> images) {
        handler.post(this::showOnlineProgress);

        onlineProcessingActive = true;
        String requestJson = InputParamsBuilder.fromBase64Images(new ProcessRequest(null,
                        ScenarioSettings.getConfig().getProcessParams()),
                DocumentReaderImpl.getInstance().getRequestContext(),
                ScenarioSettings.getConfig(),
                images.toArray(new String[0]));

        onlineProcessor.process(requestJson, (action, results, error) -> onOnlineResult(action, results, error));
    }

    private void showOnlineProgress() {
        hideControls();
        overlayFragment.setPageHintVisible(false);
        overlayFragment.showProgress(true);
        overlayFragment.setUploadProgressVisible(true);
        DocumentReaderImpl.getInstance().notifyError(7, null);
    }

    /**
     * Ignored after close; otherwise the result becomes current and the session finishes on the
     * handler.
     */
    private void onOnlineResult(final int action, final DocumentReaderResults results, final CaptureError error) {
        if (!onlineProcessingActive) return;

        DocumentReaderImpl.getInstance().currentResult = results;
        handler.post(() -> onOnlineCompleted(action, error));
    }

    /**
     * Sends the saved page images while holding imagesLock, so no page is added meanwhile.
     */
    private void processSavedImages() {
        synchronized (imagesLock) {
            if (savedPageImages != null && savedPageImages.size() > 0) {
                startOnlineProcessing(savedPageImages);
            }
        }
    }

    /**
     * Shows help on the current overlay and stops further help scheduling.
     */
    private void showHelp() {
        CaptureOverlayFragment fragment = overlayFragment;
        if (fragment == null)
            return;

        fragment.setHelpVisible(true);
        helpShown = true;
    }

    /**
     * Switches the flash through the overlay only when its state differs, pausing recognition
     * meanwhile; 700 ms later onWhiteLightSwitched reopens it with status 1.
     */
    private void controlWhiteLight(boolean flashEnabled) {
        DocumentReaderImpl.getInstance().logger.log("controlWhiteLight: " + flashEnabled);
        setRecognitionFinished(false);
        if ((flashEnabled && !camera.isFlashOn())
                || !flashEnabled && camera.isFlashOn()) {
            overlayFragment.switchFlash();
        }

        handler.postDelayed(this::onWhiteLightSwitched, 700);
    }

    /**
     * Hides capture controls and upload progress and stops sensors, so motion no longer affects
     * capture.
     */
    private void hideControls() {
        overlayFragment.setCaptureButtonVisible(false);
        overlayFragment.setControlsVisible(false);
        overlayFragment.setUploadProgressVisible(false);
        overlayFragment.setAnimationVisible(false);
        stopSensors();
    }

    /**
     * Decides whether a frame is ignored, checking in order: the first three frames after a camera
     * opens; focusing with focus and motion checks on; a pause or inactive overlay; manual capture
     * waiting at status 1; status 0; motion; an animation pause; cancellation; and, when
     * configured, low brightness. Example: after opening, frames 0, 1 and 2 are skipped and the
     * fourth is checked further.
     */
    private boolean shouldSkipFrame() {
        if (frameState.skippedFrames < 3) {
            DocumentReaderImpl.getInstance().logger.log("Skipping frame " + frameState.skippedFrames + " of 3");
            synchronized (cameraLock) {
                frameState.skippedFrames++;
            }
            return true;
        }

        if ((frameState.focusCheck && camera.isFocusing() && frameState.motionCheck )) {
            DocumentReaderImpl.getInstance().logger.log("Focusing pause, ignoring");
            return true;
        }

        if (frameState.paused || !cameraActive) {
            return true;
        }

        if (CaptureConfig.isManualCaptureMode(captureMode) && frameState.status == 1) {
            return true;
        }

        if (frameState.status == 0) {
            DocumentReaderImpl.getInstance().logger.log("onFrame: Preview frame when completed already, ignoring");
            return true;
        }

        if (deviceMoving && frameState.motionCheck) {
            DocumentReaderImpl.getInstance().logger.log("onFrame: Device is moving, ignoring");
            return true;
        }
        if (animationPaused) {
            DocumentReaderImpl.getInstance().logger.log("onFrame: Animation pause, ignoring");
            return true;
        }
        if (processingCanceled) {
            DocumentReaderImpl.getInstance().logger.log("onFrame: Processing canceled");
            return true;
        }

        int[] checks = DocumentReaderImpl.getInstance().processParams().imageQa.checks;
        if (checks != null) {
            // Only the first brightness check found decides; a missing value or threshold lets the
            // frame through, and a value below the threshold drops it with a low-light hint.
            for (int check : checks) {
                // brightness check
                if (check == 9) {
                    Integer isoValue = camera.getIso();
                    Float brightnessValue = CameraUtils.calculateBrightness(camera.getExposureTime(), isoValue, camera.getAperture());

                    Double brightnessThreshold = DocumentReaderImpl.getInstance().processParams().imageQa.brightnessThreshold;
                    if (brightnessValue == null
                            || brightnessThreshold == null) {
                        DocumentReaderImpl.getInstance().logger.log("Skip brightness check, "
                                + "brightnessValue=" + brightnessValue +
                                ", brightnessThreshold=" + brightnessThreshold);
                        return false;
                    }
                    if (brightnessValue < brightnessThreshold) {
                        DocumentReaderImpl.getInstance().logger.log("Skip frame by brightness"
                                + ", current brightnessValue: " + brightnessValue +
                                ", brightnessThreshold: " + brightnessThreshold);
                        showDebugText(DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.brightness) + ": " + brightnessValue);
                        showHint(false, DocumentReaderImpl.getInstance().getLocalizedString(this, resolver, StringIds.lowLight));
                        return true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Collects flash frames, tagging UV frames with light 128 and the white frame with 6. The
     * first UV frame unlocks camera settings, and the second UV frame clears any white frame taken
     * before it. Returns whether frameState holds every needed frame.
     */
    private boolean collectFlashFrames(byte[] imageData) {
        // The Chameleon's own torch, or else the BLE torch, is flashing. While the light flashes,
        // UV frames are collected; otherwise a white frame is taken.
        if (CameraUtils.isChameleon() ? ChameleonTorch.flashing : bleWrapper.isFlashing()) {
            if (frameState.needsFirstUvFrame()) {
                DocumentReaderImpl.getInstance().logger.log("processFindingCoupleImages: Stored UV Image with pageIndex: 0");

                frameState.firstUvFrame = createFrame(imageData, 128, 0, 0);
                DocumentReaderImpl.getInstance().logger.log("Unlock camera settings");
                camera.setSettingsLocked(false, false);
                lightLockedForFlash = false;
            } else if (frameState.needsSecondUvFrame()) {
                DocumentReaderImpl.getInstance().logger.log("processFindingCoupleImages: Stored UV Image with pageIndex: 1");
                frameState.secondUvFrame = createFrame(imageData, 128, 0, 1);
                frameState.whiteFrame = null;
            }
        } else if (frameState.needsWhiteFrame() ) {
            DocumentReaderImpl.getInstance().logger.log("processFindingCoupleImages: Stored White with pageIndex: 1");
            frameState.whiteFrame = createFrame(imageData, 6, 0, 1);
        }

        return frameState.hasAllFrames();
    }

    /**
     * Returns null when the scenario has no object detection; the processor is created on first
     * use and released in onDestroy. Both call sites pass the image format as the fourth argument.
     */
    private DetectionResult[] detectObjects(ByteBuffer data, int width, int height, int lightType, int frameRotation) {
        if (!scenario.objectDetection) return null;

        if (frameProcessor == null) {
            frameProcessor = new FrameProcessor(getApplicationContext());
        }

        return frameProcessor.process(data, width, height, lightType, frameRotation, 0);
    }

    /**
     * Releases the torch, frame processor, pending handler work, detectors and picture executor;
     * results arriving later are dropped through activityDestroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraActive && overlayFragment != null)
            overlayFragment.onDestroy();

        cameraActive = false;
        activityDestroyed = true;
        releaseTorch();
        if (frameProcessor != null) {
            frameProcessor.release();
            frameProcessor = null;
        }
        handler.removeCallbacksAndMessages(null);
        gestureDetector = null;
        scaleDetector = null;
        orientationListener = null;

        if(frameExecutor != null)
        {
            frameExecutor.shutdown();
            frameExecutor = null;
        }
    }

    private void showHint(boolean top, String text) {
        showHintFor(top, text, 0);
    }

    /**
     * Turns off the BLE torch and releases the Chameleon torch before calling the base class.
     */
    @Override
    protected void releaseTorch() {
        if (bleWrapper != null)
            bleWrapper.requestTurnOffAll();
        if (CameraUtils.isChameleon()) {
            ChameleonTorch.turnOff();
            ChameleonTorch.release();
        }

        super.releaseTorch();
    }

    /**
     * Applies UiCustomization to the overlay. A custom top or bottom status text is shown by
     * briefly lifting suppression and then suppressing that side so later hints keep it, after
     * cancelling its pending restore timer. Visibilities for both hints are stored for
     * showHintFor, then text styles, icons and frame style follow.
     */
    @Override
    public void applyStyles() {
        CaptureOverlayFragment fragment;
        if (overlayFragment == null)
            return;

        fragment = overlayFragment;
        String topText = UiCustomization.getStatusText();
        if (topText != null) {
            if (!topHintSuppressed)
                handler.removeCallbacks(showHintRunnable);
            topHintSuppressed = false;
            showHint(true, topText);
            topHintSuppressed = true;
        } else {
            topHintSuppressed = false;
        }

        String bottomText = UiCustomization.getResultStatusText();
        if (bottomText != null) {
            if (!bottomHintSuppressed)
                handler.removeCallbacks(hideBottomHintRunnable);
            bottomHintSuppressed = false;
            showHint(false, bottomText);
            bottomHintSuppressed = true;
        } else {
            bottomHintSuppressed = false;
        }

        // The hints' visibilities are VISIBLE when the status is configured visible, else INVISIBLE.
        // showHintFor reuses them for every later hint.
        if (UiCustomization.isStatusVisible())
            topHintVisibility = View.VISIBLE;
        else topHintVisibility = View.INVISIBLE;
        fragment.setHintVisibility(true, topHintVisibility);

        if (!UiCustomization.isResultStatusVisible()) {
            handler.removeCallbacks(hideBottomHintRunnable);
            bottomHintVisibility = View.INVISIBLE;
        } else bottomHintVisibility = View.VISIBLE;
        fragment.setStatusAnimationEnabled(UiCustomization.isStatusAnimationEnabled());
        fragment.setHintVisibility(false, bottomHintVisibility);

        fragment.setStatusTextColor(true, UiCustomization.getStatusTextColor());
        fragment.setStatusTextSize(true, UiCustomization.getStatusTextSize());
        fragment.setStatusTextFont(true, UiCustomization.getStatusTextFont());

        fragment.setStatusBackground(true, UiCustomization.getStatusBackground(this));
        fragment.setStatusTextColor(false, UiCustomization.getResultStatusTextColor());
        fragment.setStatusTextSize(false, UiCustomization.getResultStatusTextSize());
        fragment.setStatusTextFont(false, UiCustomization.getResultStatusTextFont());
        fragment.setStatusBackground(false, UiCustomization.getResultStatusBackground(this));

        fragment.setHintBackground(UiCustomization.getHintBackground(this));
        fragment.setCloseIcon(UiCustomization.getCloseIcon(this));
        fragment.setCaptureIcon(UiCustomization.getCaptureIcon(this));
        fragment.setStatusPosition(UiCustomization.getStatusPosition());
        fragment.setResultStatusPosition(UiCustomization.getResultStatusPosition());

        fragment.setFrameStyle(UiCustomization.getFrameDrawable(this), UiCustomization.getFrameLineLength(), UiCustomization.getFrameLineCap());

        fragment.setFrameOffsetWidth(UiCustomization.getFrameOffsetWidth());
        fragment.setFrameCornerRadius(UiCustomization.getFrameCornerRadius());

        fragment.setFrameAspectRatio(UiCustomization.useFrameAspectRatio(scenario, camera.getCameraId(), authCameraId)
                ? UiCustomization.getFrameAspectRatio() : 0f);

        fragment.setFrameBorderWidth(UiCustomization.getFrameBorderWidth());
        fragment.setFrameVerticalOffset(UiCustomization.getFrameVerticalOffset());
        fragment.setFrameHorizontalOffset(UiCustomization.getFrameHorizontalOffset());
        fragment.setFrameShape(UiCustomization.getFrameShape());
        fragment.setFrameCornerIcon(UiCustomization.getFrameCornerIcon(this));
        fragment.setFrameCornerSize(UiCustomization.getFrameCornerSize());
        fragment.setFrameOverlay(UiCustomization.getFrameOverlay(this));

        fragment.setHelpIcon(UiCustomization.getHelpIcon(this));
        fragment.setSwitchCameraIcon(UiCustomization.getSwitchCameraIcon(this));
        fragment.setFlashIcon(camera.isFlashOn()
                ? UiCustomization.getFlashOnIcon(this) : UiCustomization.getFlashOffIcon(this));

        fragment.setFrameModeIcon(getFrameModeIcon(frameMode));

        fragment.setSkipIcon(UiCustomization.getSkipIcon(this));
        fragment.setStatusOffset((int) UiCustomization.getStatusOffset(this));
    }
}
