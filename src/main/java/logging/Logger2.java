/*
 * Off by default: enabled starts false, and each line goes to Logcat and then to NativeLogBridge.
 */
package logging;

import android.util.Log;

/** The core's log switch: lines go out only while enabled. */
public class Logger2 {
    public static boolean enabled;

    public static void log(String tag, String message) {
        if (!enabled)
            return;
        Log.d(tag, message);
        NativeLogBridge.log(tag, message);
    }
}
