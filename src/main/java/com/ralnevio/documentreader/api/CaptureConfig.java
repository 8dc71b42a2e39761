/*
 * Answers the scanner's setting questions from the reader's Functionality, which is fetched afresh
 * on every call, so a change is seen at once. getCameraId counts cameras with the API the camera
 * mode resolves to. getProcessingMode asks ProcessingModeResolver only when the scenario settings
 * are online.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import app.ui.config.Functionality;
import scenario.ScenarioConfig;
import scenarios.ScenarioFactory;

/** The scanner's settings, read from the reader's functionality and process params. */
class CaptureConfig {
    private static Functionality functionality() {
        return DocumentReaderImpl.getInstance().getFunctionality();
    }

    static boolean isLocateMode() {
        return functionality().locateMode;
    }

    static boolean isMotionDetectionEnabled() {
        return functionality().motionDetection;
    }

    static boolean isRecordingEnabled() {
        return functionality().recordScanningProcess;
    }

    static boolean isFocusCheckEnabled() {
        return functionality().focusCheck;
    }

    static boolean isUvTorchEnabled() {
        return functionality().useUvTorch;
    }

    static boolean isPageHintEnabled() {
        return functionality().showPageHint;
    }

    static boolean isDebugEnabled() {
        return functionality().debugInfo;
    }

    static boolean isCameraSwitchEnabled() {
        return functionality().showCameraSwitchButton;
    }

    static boolean isFlashButtonEnabled() {
        return functionality().showFlashButton;
    }

    static boolean isCloseButtonEnabled() {
        return functionality().showCloseButton;
    }

    static boolean isFrameModeButtonEnabled() {
        return functionality().showChangeFrameButton;
    }

    static boolean isSkipEnabled() {
        return functionality().showSkipNextPageButton;
    }

    /** The capture button shows when asked for, and whenever capture waits for it. */
    static boolean isCaptureButtonEnabled(ScenarioConfig scenario) {
        return functionality().showCaptureButton || isManualCaptureMode(getCaptureMode(scenario));
    }

    /** The camera asked for, or the first one when the device has no such camera. */
    static int getCameraId(Context context, ScenarioConfig scenario) {
        // The legacy Camera count is the default; camera2's count replaces it when the mode
        // resolves to 2.
        int id = functionality().cameraId, count = Camera.getNumberOfCameras();
        if (resolveCameraApi(getCameraMode(scenario), getCameraApi(scenario)) == 2) {
            try {
                count = ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length;
            } catch (CameraAccessException e) {
                // A count of zero makes every id fall back to 0.
                count = 0;
            }
        }
        // Out-of-range ids fall back to 0: with 2 cameras, id 3 or -1 gives 0, while id 1 stays 1.
        return id >= 0 && id < count ? id : 0;
    }

    static int getAuthCameraId() {
        return functionality().authCameraId;
    }

    static boolean isAuthCamera(int cameraId, int authCameraId) {
        // A negative auth camera id means there is none, so no camera matches it.
        return authCameraId >= 0 && cameraId == authCameraId;
    }

    static String getFrameMode(ScenarioConfig scenario, boolean manualCrop) {
        // Falls back to "document" when no frame mode is set.
        return functionality().cameraFrame != null ? functionality().cameraFrame : "document";
    }

    static String getInitialFrameMode(ScenarioConfig scenario, boolean manualCrop, int cameraId, int authCameraId) {
        return getFrameMode(scenario, manualCrop);
    }

    static int getCaptureMode(ScenarioConfig scenario) {
        return functionality().captureMode;
    }

    /** Modes 1 and 2 wait for the capture button. */
    static boolean isManualCaptureMode(int captureMode) {
        // Every other mode captures without waiting for the button.
        return captureMode == 1 || captureMode == 2;
    }

    static int getCameraMode(ScenarioConfig scenario) {
        return functionality().cameraMode;
    }

    /** The API the automatic camera mode uses: the legacy one, which every device has. */
    static int getCameraApi(ScenarioConfig scenario) {
        return 1;
    }

    /** 2 for camera2; an automatic mode (0) takes the API given. */
    static int resolveCameraApi(int cameraMode, int cameraApi) {
        // Example: mode 0 with API 1 gives 1; mode 2 gives 2 whatever the API.
        return cameraMode == 0 ? cameraApi : cameraMode;
    }

    static String getDefaultFocusMode() {
        return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
    }

    static String getFocusModeFor(int cameraId) {
        return getDefaultFocusMode();
    }

    static boolean isHelpEnabled(int helpMode) {
        // Any non-zero mode turns help on.
        return helpMode != 0;
    }

    /** Seconds. */
    static long getHelpDelay(int helpMode) {
        return functionality().helpDelay;
    }

    static long getHelpDelayAfterDetection(int helpMode) {
        return functionality().helpDelay;
    }

    static int getMaxPages() {
        return functionality().maxPages;
    }

    static boolean isZoomEnabled(boolean zoomSupported) {
        // Zoom needs both the camera's support and the setting.
        return zoomSupported && functionality().zoomEnabled;
    }

    /**
     * The online processing mode (ProcessingModeResolver: 0 collects page pictures, 1 sends the results' images...);
     * -1 when processing is on the device.
     */
    static int getProcessingMode() {
        // Builds the scenario from the current config on every call.
        return ScenarioSettings.isOnlineMode()
                ? ProcessingModeResolver.getProcessingMode(ScenarioFactory.fromConfig(ScenarioSettings.getConfig())) : -1;
    }
}
