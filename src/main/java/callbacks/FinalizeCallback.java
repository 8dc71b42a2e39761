/*
 * Callback reporting the end of an operation with an action code, a FinalizeResponse and a
 * CaptureError.
 */
package callbacks;

import errors.CaptureError;
import results.FinalizeResponse;

public interface FinalizeCallback {
    void onCompleted(int action, FinalizeResponse response, CaptureError error);
}
