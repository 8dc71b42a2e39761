package ble;

import blecallbacks.BleCallbacks;

/**
 * The connection to an external Bluetooth LE chip reader. Only its surface is written yet: no connection exists, so
 * the screens' base keeps its wrapper null (phone NFC only). Each request ends in the named callback.
 */
public interface BleWrapper {
    boolean isConnected();

    void startPolling();

    void stopPolling();

    boolean isMtuValueMax();

    /** Ends in onMtuChanged. */
    void requestMaxMtu();

    int getBatteryValue();

    /** Ends in onBatteryValueReceived. */
    void readBatteryLevel();

    /** Powers the card on; ends in onReceivedATRResponse. */
    void powerOn();

    void powerOff();

    void addCallback(BleCallbacks callback);

    void removeCallback(BleCallbacks callback);

    /** BluetoothGatt.STATE_CONNECTING, STATE_CONNECTED or STATE_DISCONNECTED. */
    int getConnectionState();

    /** The torch is running a light sequence; a command is being written to it. */
    boolean isFlashing();

    boolean isCommandWriting();

    /** The UV, UV, white sequence; ends in onStopFlashingWithDelay (or onStopBeforeFinishFlashing). */
    void requestFlashing();

    void requestFlashingFullIR();

    void requestFlashingLeftIR();

    void requestFlashingRightIR();

    void requestTurnOffAll();
}
