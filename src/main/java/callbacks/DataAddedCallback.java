/*
 * Callback reporting the end of an operation with an action code and a CaptureError.
 */
package callbacks;

import errors.CaptureError;

public interface DataAddedCallback {
    void onCompleted(int action, CaptureError error);
}
