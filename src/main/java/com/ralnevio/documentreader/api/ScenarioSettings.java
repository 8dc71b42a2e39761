package com.ralnevio.documentreader.api;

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
        return Math.max(width, height) >= 1280 && Math.min(width, height) >= 720;
    }

    /**
     * The chip screen's scenario: whether Skip is offered, whether the chip is read through an external (BLE) reader
     * and whether such a device is used, and the orientation (1 portrait, 2..4 landscape, other: as the device is).
     */
    static boolean skipEnabled, rfidEnabled, externalDeviceEnabled;
    static int orientationMode;

    static boolean isSkipEnabled() {
        return skipEnabled;
    }

    static boolean isRfidEnabled() {
        return rfidEnabled;
    }

    static boolean isExternalDeviceEnabled() {
        return externalDeviceEnabled;
    }

    /** Whether the module that drives an external BLE device (ble.BleWrapper) is present: it is. */
    static boolean isBtDeviceApiAvailable() {
        return true;
    }

    /** An external device is in use: enabled, and the screen holds one (no device, not active). */
    static boolean isExternalDeviceActive(BleWrapper bleWrapper) {
        return externalDeviceEnabled && bleWrapper != null;
    }

    /** Whether the device reports its battery level. */
    static boolean supportsBatteryLevel(BleWrapper bleWrapper) {
        return bleWrapper != null && bleWrapper.getBatteryValue() >= 0;
    }

    static int getOrientationMode() {
        return orientationMode;
    }
}
