/*
 * Empty bodies for the abstract BleCallbacks methods; together with the interface's defaults, a
 * subclass passed to BleWrapper.addCallback needs no overrides and handles only the events it
 * overrides.
 */
package bleevents;

import android.bluetooth.BluetoothDevice;

import blecallbacks.BleCallbacks;

/** BleCallbacks that ignore every event; a listener overrides the ones it needs. */
public class BleEventListener implements BleCallbacks {
    @Override
    public void onDeviceConnected(BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
    }

    @Override
    public void onLinkLossOccurred(BluetoothDevice device) {
    }

    @Override
    public void onDeviceStopSearching() {
    }

    @Override
    public void onBatteryValueReceived(int batteryValue) {
    }

    @Override
    public void onMtuChanged(int newValue) {
    }

    @Override
    public void onParametersResponse(byte[] response) {
    }

    @Override
    public void onReceivedATRResponse(byte[] response) {
    }

    /**
     * inserted comes from the first byte of the CARD_STATUS event: true for [1], false for [0] or
     * an empty payload.
     */
    @Override
    public void onCardStatusChanged(byte[] response, boolean inserted) {
    }
}
