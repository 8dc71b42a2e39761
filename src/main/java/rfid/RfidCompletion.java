/*
 * The callback for a chip read, given an action code, the results and an error.
 */
package rfid;

import errors.CaptureError;
import results.DocumentReaderResults;

public interface RfidCompletion {
    void onCompleted(int action, DocumentReaderResults results, CaptureError error);
}
