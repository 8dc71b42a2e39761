package com.ralnevio.documentreader.api;

/**
 * The screens' string resource ids.
 */
public final class StringIds {

    public final static int placeDocument = R.string.scanner_place_document;

    public final static int pressCapture = R.string.scanner_press_capture;

    public final static int nextPage = R.string.scanner_next_page;

    public final static int cameraError = R.string.scanner_camera_error;

    public final static int cameraUnavailable = R.string.scanner_camera_unavailable;

    public final static int lightOnHint = R.string.scanner_light_on;

    public final static int keepStill = R.string.scanner_keep_still;

    public final static int tiltAngle = R.string.scanner_tilt_angle;

    public final static int brightness = R.string.scanner_brightness;

    public final static int moveCloser = R.string.scanner_move_closer;

    public final static int tooMuchTilt = R.string.scanner_too_much_tilt;

    public final static int opticalCheck = R.string.scanner_optical_check;

    public final static int deviceMoving = R.string.scanner_device_moving;

    public final static int capturing = R.string.scanner_capturing;

    public final static int sendingData = R.string.scanner_sending_data;

    public final static int lowLight = R.string.scanner_low_light;
}
