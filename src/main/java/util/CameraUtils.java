package util;

/**
 * Facts about the device camera that the screens ask for. The camera screen records them when it opens a camera;
 * until then none is known and each answer is false.
 */
public final class CameraUtils {
    /** Whether the open camera takes pictures at high, and at full sensor, resolution. */
    public static volatile boolean highResolution, fullResolution;
    /** Whether the device's camera support is of the legacy level. */
    public static volatile boolean legacy;

    private CameraUtils() {
    }

    public static boolean isLegacyDevice() {
        return legacy;
    }

    public static boolean isHighResolutionAvailable() {
        return highResolution;
    }

    public static boolean isFullResolutionAvailable() {
        return fullResolution;
    }
}
