/*
 * Loads the torch library once, when the class initialises, and keeps the torch's state in static
 * volatile flags that every caller shares. startFlashing stores the listener and marks the torch
 * busy before it asks the native side to flash. The native side then calls onFlashing, which
 * updates flashing and busy and passes the report on to the listener. release turns the light off
 * and drops the listener.
 */
package chameleon;

import blecallbacks.BleCallbacks;

/**
 * The built-in UV/IR torch of a device that has one, driven through the device's torch library (libBuiltInTorch,
 * present only on such devices). activate turns the IR light on for the auth camera; startFlashing flashes the UV
 * light, and the device reports the flash's start and end (onFlashing), which reach the listener as the torch
 * callbacks.
 */
public final class ChameleonTorch {
    /** The lights the device reports: UV, and the IR light's two sides. */
    public static final int UV = 128, IR = 8 | 16;
    /** A command is running; the torch is flashing. */
    public static volatile boolean busy, flashing;
    /**
     * Written by startFlashing and release and read by onFlashing, possibly on different threads;
     * volatile makes the latest write visible to each of them.
     */
    private static volatile BleCallbacks listener;
    /**
     * Evaluated once, at class initialisation. It is false when the library cannot be linked, and
     * getLights then reports 0 without calling native code.
     */
    private static final boolean LOADED = load();

    private ChameleonTorch() {
    }

    private static boolean load() {
        try {
            System.loadLibrary("BuiltInTorch");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    /** The lights the device's torch has (UV, IR), 0 on a device without one. */
    public static int getLights() {
        return LOADED ? lights() : 0;
    }

    public static void activate() {
        setLight(IR);
    }

    public static void turnOff() {
        setLight(0);
        flashing = false;
    }

    public static void release() {
        turnOff();
        busy = false;
        listener = null;
    }

    /** Flashes the UV light; the listener hears onStartFlashing, then onStopFlashingWithDelay. */
    public static void startFlashing(BleCallbacks listener) {
        // Stored before flashUv, so a start report that arrives at once still finds the listener.
        ChameleonTorch.listener = listener;
        busy = true;
        flashUv();
    }

    /** Called by the device: the UV flash has started (true) or ended (false). */
    static void onFlashing(boolean on) {
        flashing = on;
        if (!on)
            busy = false;
        // Read into a local once, so a release between the null check and the call cannot swap the
        // listener out.
        BleCallbacks callbacks = listener;
        if (callbacks == null)
            return;
        if (on)
            callbacks.onStartFlashing();
        else
            callbacks.onStopFlashingWithDelay();
    }

    private static native int lights();

    private static native void setLight(int light);

    private static native void flashUv();
}
