package chameleon;

import blecallbacks.BleCallbacks;

/**
 * The built-in UV/IR torch of a device that has one. No such device is known here (util.CameraUtils.isChameleon() is
 * false), so nothing reaches these; joining the device is issue "Scanner with authenticity lights".
 */
public final class ChameleonTorch {
    /** A command is running; the torch is flashing. */
    public static volatile boolean busy, flashing;

    private ChameleonTorch() {
    }

    public static void activate() {
    }

    public static void turnOff() {
        flashing = false;
    }

    public static void release() {
        busy = false;
        flashing = false;
    }

    /** Without the device there is nothing to flash; the listener hears nothing. */
    public static void startFlashing(BleCallbacks listener) {
    }
}
