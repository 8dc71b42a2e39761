/*
 * Holds one static logger; the volatile field lets a logger set on one thread be seen by log calls
 * from others.
 */
package logging;

/** Routes the core's log lines (Logger2) to the reader's logger while one is set. */
public class NativeLogBridge {
    private static volatile CaptureLogger logger;

    public static void setLogger(CaptureLogger captureLogger) {
        logger = captureLogger;
    }

    static void log(String tag, String message) {
        CaptureLogger current = logger;
        if (current != null)
            current.log(tag + ": " + message);
    }
}
