/*
 * A single callback serves both the steps and the end, so the action code is what tells them
 * apart.
 */
package completion;

import errors.CaptureError;
import results.DocumentReaderResults;

/** Receives the end, or a step, of a recognition: the action code, the results and the error. */
public interface CompletionListener {
    void onCompleted(int action, DocumentReaderResults results, CaptureError error);
}
