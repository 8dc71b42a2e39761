/*
 * Listener interface for the BLE reader, which BleWrapper calls on the main thread for each
 * registered listener. Connection, battery, MTU and card events must be implemented, while the
 * rest have empty defaults.
 */
package blecallbacks;

import android.bluetooth.BluetoothDevice;

/** What an external BLE reader tells the screen that registered it. */
public interface BleCallbacks {
    void onDeviceConnected(BluetoothDevice device);

    void onDeviceDisconnected(BluetoothDevice device);

    void onLinkLossOccurred(BluetoothDevice device);

    void onDeviceStopSearching();

    void onBatteryValueReceived(int batteryValue);

    void onMtuChanged(int newValue);

    void onParametersResponse(byte[] response);

    void onReceivedATRResponse(byte[] response);

    void onCardStatusChanged(byte[] response, boolean inserted);

    // The torch's events (the camera scanner); a reader without a torch never sends them.
    default void onDeviceReady() {
    }

    default void onDeviceSearching() {
    }

    default void onDeviceConnecting(BluetoothDevice device) {
    }

    /**
     * errorCode is one of the wrapper's negative codes, a GATT or scan error, or the device's
     * answer status; device is null for search errors.
     */
    default void onError(BluetoothDevice device, String message, int errorCode) {
    }

    default void onStartFlashing() {
    }

    default void onStartFlashingWithDelay() {
    }

    default void onStopBeforeFinishFlashing() {
    }

    default void onStopFlashingWithDelay() {
    }
}
