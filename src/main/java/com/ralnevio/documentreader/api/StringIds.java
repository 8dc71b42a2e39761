package com.ralnevio.documentreader.api;

/** The chip reading screen's strings. The NFC overlay shows SUCCESS_* while phone NFC is off, FAILURE_* otherwise. */
final class StringIds {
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

    private StringIds() {
    }
}
