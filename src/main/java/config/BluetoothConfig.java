package config;

/** Initialisation through an external Bluetooth device, identified by its hardware id. */
public class BluetoothConfig extends ReaderConfig {
    private final Device device;

    public BluetoothConfig(Device device) {
        this.device = device;
    }

    public Device getDevice() {
        return device;
    }

    /** The device the reader is licensed through. */
    public interface Device {
        Long getHardwareId();
    }
}
