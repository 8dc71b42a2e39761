/*
 * Sends each message to Logcat under one tag and to a java.util.logging file logger; setting a
 * file logger turns console output off, clearing it turns it back on, and every level method ends
 * in log(String).
 */
package logging;

import android.util.Log;

import java.util.logging.Logger;

/** The reader's log: to the console while consoleOutput is on, and to the file logger while one is set. */
public class CaptureLogger {
    private static final String TAG = "DocumentReader";
    public boolean consoleOutput = true;
    private Logger fileLogger;

    public void setFileLogger(Logger logger) {
        fileLogger = logger;
        consoleOutput = logger == null;
    }

    public void log(String message) {
        if (consoleOutput)
            Log.d(TAG, String.valueOf(message));
        // Reads the field once so the null check and the call use the same logger.
        Logger file = fileLogger;
        if (file != null)
            file.info(message);
    }

    public void log(Throwable throwable) {
        log(Log.getStackTraceString(throwable));
    }

    public void debug(String message) {
        log(message);
    }

    public void info(String message) {
        log(message);
    }

    public void error(Throwable throwable) {
        log(throwable);
    }

    public void logError(Throwable throwable) {
        log(throwable);
    }
}
