/*
 * Single-method callback handing back only a CaptureError when an operation ends.
 */
package callbacks;

import errors.CaptureError;

public interface ErrorCallback {
    void onCompleted(CaptureError error);
}
