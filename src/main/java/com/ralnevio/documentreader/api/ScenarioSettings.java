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

    /** The screens' orientation mode (Functionality.orientation; OrientationResolver reads the values). */
    static int getOrientationMode() {
        return DocumentReaderImpl.getInstance().getFunctionality().orientation;
    }

    /** Whether the external device reports its battery level. */
    static boolean supportsBatteryLevel(BleWrapper bleWrapper) {
        return bleWrapper != null && bleWrapper.getBatteryValue() >= 0;
    }
}
