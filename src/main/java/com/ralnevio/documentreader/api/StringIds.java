/*
 * Holds Android string resource ids for two screens, so code elsewhere in the package can name
 * each message through one constant instead of going to R.string directly.
 */
package com.ralnevio.documentreader.api;

/**
 * The screens' strings: the chip reading screen's (the NFC overlay shows SUCCESS_* while phone NFC is off, FAILURE_*
 * otherwise) and the camera scanner's.
 */
final class StringIds {
    /**
     * Each value is a resource id, not text; the words are looked up through Resources when shown,
     * so they follow the device locale.
     */
    static final int RFID_PROGRESS_LABEL_TEXT = R.string.rfid_progress_label;
    static final int RFID_PROCESSING_HINT = R.string.rfid_processing_hint;
    static final int SUCCESS_TITLE = R.string.rfid_nfc_off_title;
    static final int SUCCESS_SUBTITLE = R.string.rfid_nfc_off_subtitle;
    static final int SUCCESS_BUTTON = R.string.rfid_nfc_off_button;
    static final int FAILURE_TITLE = R.string.rfid_nfc_on_title;
    static final int FAILURE_SUBTITLE = R.string.rfid_nfc_on_subtitle;
    static final int FAILURE_BUTTON = R.string.rfid_nfc_on_button;
    static final int ERROR_PREFIX = R.string.rfid_error_prefix;
    static final int HINT_BLE = R.string.rfid_hint_ble;
    static final int HINT_NFC = R.string.rfid_hint_nfc;

    /**
     * The scanner's ids use lower camel case rather than the upper-case names above, and
     * references must use these exact names.
     */
    static final int placeDocument = R.string.scanner_place_document;
    static final int pressCapture = R.string.scanner_press_capture;
    static final int nextPage = R.string.scanner_next_page;
    static final int cameraError = R.string.scanner_camera_error;
    static final int cameraUnavailable = R.string.scanner_camera_unavailable;
    static final int lightOnHint = R.string.scanner_light_on;
    static final int keepStill = R.string.scanner_keep_still;
    static final int tiltAngle = R.string.scanner_tilt_angle;
    static final int brightness = R.string.scanner_brightness;
    static final int moveCloser = R.string.scanner_move_closer;
    static final int tooMuchTilt = R.string.scanner_too_much_tilt;
    static final int opticalCheck = R.string.scanner_optical_check;
    static final int deviceMoving = R.string.scanner_device_moving;
    static final int capturing = R.string.scanner_capturing;
    static final int sendingData = R.string.scanner_sending_data;
    static final int lowLight = R.string.scanner_low_light;

    /**
     * The private constructor keeps the class from being instantiated, as it holds only static
     * ids.
     */
    private StringIds() {
    }
}
