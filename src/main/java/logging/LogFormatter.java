/*
 * Formats records as "yyyy-MM-dd HH:mm:ss.SSS LEVEL message" lines; a new SimpleDateFormat per
 * call avoids sharing that non-thread-safe class, and Locale.US keeps the digits ASCII.
 */
package logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** One line a record: time, level, message. */
public class LogFormatter extends Formatter {
    @Override
    public String format(LogRecord record) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(record.getMillis()));
        return time + " " + record.getLevel() + " " + formatMessage(record) + "\n";
    }
}
