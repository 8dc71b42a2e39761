package chameleon;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for a device with a built-in UV/IR torch (ChameleonTorch's natives, the device's torch library). A test
 * gives the lights the device has (install; none by default, as on a device without the torch). It keeps the light
 * that is on; a UV flash keeps the UV light on for FLASH_MS (on the main looper), telling ChameleonTorch when it
 * starts and when it ends.
 */
@Implements(ChameleonTorch.class)
public class ShadowChameleonTorch {
    static final long FLASH_MS = 150;
    private static int lights, lightOn;

    public static void install(int deviceLights) {
        lights = deviceLights;
    }

    /** The light on now (0 none). */
    public static int lightOn() {
        return lightOn;
    }

    @Implementation
    protected static int lights() {
        return lights;
    }

    @Implementation
    protected static void setLight(int light) {
        lightOn = light;
    }

    @Implementation
    protected static void flashUv() {
        lightOn = ChameleonTorch.UV;
        ChameleonTorch.onFlashing(true);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            lightOn = 0;
            ChameleonTorch.onFlashing(false);
        }, FLASH_MS);
    }

    /** Back to a device without the torch (Robolectric does not reset this stand-in by itself). */
    public static void reset() {
        lights = 0;
        ChameleonTorch.release();
    }
}
