/*
 * Receives progress updates while preparing, then the final success flag and error.
 */
package completion;

import errors.CaptureError;

public interface PrepareCompletion {
    void onPrepareCompleted(boolean success, CaptureError error);

    void onPrepareProgressChanged(int progress);
}
