/*
 * The previous default handler is captured at construction, so build this object before installing
 * it as the default handler; the crash goes to the root logger's handlers first.
 */
package logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Writes an uncaught exception to the log, then hands it to the handler that was installed before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    public Thread.UncaughtExceptionHandler getPrevious() {
        return previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.getLogger("").log(Level.SEVERE, "Uncaught exception in " + thread.getName(), throwable);
        if (previous != null)
            previous.uncaughtException(thread, throwable);
    }
}
