/*
 * Code 0 gives (true, null); any other code, say 3, gives false with an error carrying 3 and the
 * text.
 */
package reporting;

import completion.InitCompletion;
import errors.CaptureError;

/** Turns the core's init status into the app's init completion: code 0 is success. */
public class InitResultReporter {
    public static void report(int code, String text, InitCompletion completion) {
        if (completion != null)
            completion.onInitCompleted(code == 0, code == 0 ? null : new CaptureError(code, text));
    }
}
