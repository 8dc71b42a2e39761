/*
 * A ReaderConfig that only carries the BleWrapper handed in; nothing here connects to the device
 * or reads its id.
 */
package config;

import ble.BleWrapper;

/** Initialisation through an external Bluetooth device, identified by its hardware id. */
public class BluetoothConfig extends ReaderConfig {
    private final BleWrapper device;

    /** The device: the app's connection to it (BleWrapper.getInstance), connected so that its hardware id is read. */
    public BluetoothConfig(BleWrapper device) {
        this.device = device;
    }

    public BleWrapper getDevice() {
        return device;
    }
}
