/*
 * Holds the scanner screen's settings as public mutable fields with their defaults, which an app
 * sets directly before showing the scanner. Only orientationLocked has an accessor; every other
 * field is read as it stands, with no checking of ranges or values.
 */
package app.ui.config;

/** How the scanner screen behaves and what it shows; an app sets these before it shows the scanner. */
public class Functionality {
    /** The core is not reset when the device turns. */
    public boolean orientationLocked;
    /** 0 scans automatically; 1 waits for the capture button, then scans automatically; 2 manual UV frames. */
    public int captureMode;
    /** 0 automatic (the legacy camera API), 1 the legacy camera API, 2 camera2. */
    public int cameraMode;
    /** The camera to open, and the camera used with a UV/IR torch (-1 none). */
    public int cameraId, authCameraId = -1;
    /** The document frame: "document", "max" (the largest) or "none". */
    public String cameraFrame = "document";
    /**
     * By default, the close, flash and skip-next-page buttons show, while camera switch, frame
     * change, capture button and page hint are off.
     */
    public boolean showCloseButton = true, showFlashButton = true, showCameraSwitchButton, showChangeFrameButton,
            showSkipNextPageButton = true, showCaptureButton, showPageHint;
    /** Frames are skipped while the device moves; while focusing; frames are recorded; a UV torch is used. */
    public boolean motionDetection, focusCheck, recordScanningProcess, useUvTorch;
    /** Locate the document first, then take a full picture of it. */
    public boolean locateMode;
    /**
     * Zoom is on by default and debug info is off.
     */
    public boolean zoomEnabled = true, debugInfo;
    /** Seconds before the help shows. */
    public int helpDelay = 5;
    /** Pages to read at most (0 = no limit). */
    public int maxPages;
    /** The chip screen offers Skip. */
    public boolean showSkipRfidButton;
    /** The chip is read through the external (BLE) reader, and the app's external device is used. */
    public boolean useExternalRfidReader, useExternalDevice;
    /** The screens' orientation: 1 portrait, 2..4 landscape, other: as the device is. */
    public int orientation;

    public boolean isOrientationLocked() {
        // Returns the field unchanged; false unless an app sets it.
        return orientationLocked;
    }
}
