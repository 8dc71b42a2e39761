/*
 * Static settings the screens read. The online config sits in one static field that recognize and
 * startScanner replace, so the last call wins for the whole process. The chip screen's choices and
 * the orientation are read live from the reader's Functionality on every call.
 */
package com.ralnevio.documentreader.api;

import app.ui.config.Functionality;
import ble.BleWrapper;
import online.OnlineProcessingConfig;

/** Reader-wide scenario settings: online processing is on while an online config is set. */
class ScenarioSettings {
    private static OnlineProcessingConfig config;

    static OnlineProcessingConfig getConfig() {
        return config;
    }

    static void setConfig(OnlineProcessingConfig onlineConfig) {
        config = onlineConfig;
    }

    static boolean isOnlineMode() {
        // Online mode depends only on whether a config is set, not on what the config holds.
        return config != null;
    }

    /** The online config's processing mode (ProcessingModeResolver), 0 when there is none. */
    static int getProcessingMode() {
        return config != null ? config.processingMode : 0;
    }

    static boolean isFullAuthMode() {
        return config != null && config.fullAuthMode;
    }

    /** Whether a screen of this size (pixels, either orientation) is at least 1280 x 720. */
    static boolean isSizeSupported(int width, int height) {
        // 720 x 1280 passes in either order, as does 1920 x 1080; 1280 x 700 fails because the
        // shorter side is under 720.
        return Math.max(width, height) >= 1280 && Math.min(width, height) >= 720;
    }

    /**
     * The chip screen's scenario, as the app sets it in the reader's Functionality: whether Skip is offered, whether
     * the chip is read through an external (BLE) reader and whether such a device is used, and the orientation.
     */
    private static Functionality functionality() {
        // No copy is taken, so a change the app makes later is seen at the next call.
        return DocumentReaderImpl.getInstance().getFunctionality();
    }

    static boolean isSkipEnabled() {
        return functionality().showSkipRfidButton;
    }

    static boolean isRfidEnabled() {
        return functionality().useExternalRfidReader;
    }

    static boolean isExternalDeviceEnabled() {
        return functionality().useExternalDevice;
    }

    /** Whether the module that drives an external BLE device (ble.BleWrapper) is present: it is. */
    static boolean isBtDeviceApiAvailable() {
        return true;
    }

    /** An external device is in use: enabled, and the screen holds one (no device, not active). */
    static boolean isExternalDeviceActive(BleWrapper bleWrapper) {
        // Only checks that the feature is enabled and a wrapper exists; the wrapper's connection
        // is not checked.
        return isExternalDeviceEnabled() && bleWrapper != null;
    }

    /** Whether the device reports its battery level. */
    static boolean supportsBatteryLevel(BleWrapper bleWrapper) {
        // A battery value below 0 counts as not reported.
        return bleWrapper != null && bleWrapper.getBatteryValue() >= 0;
    }

    static int getOrientationMode() {
        // May be 0, which OrientationResolver treats as the scenario giving no orientation.
        return functionality().orientation;
    }
}
