/*
 * Reports success as a flag, with a CaptureError carrying the reader's code.
 */
package completion;

import errors.CaptureError;

public interface InitCompletion {
    void onInitCompleted(boolean success, CaptureError error);
}
