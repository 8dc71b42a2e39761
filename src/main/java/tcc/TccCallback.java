/*
 * Reports the outcome of a TCC operation as a success flag and an error.
 */
package tcc;

import errors.CaptureError;

public interface TccCallback {
    void onCompleted(boolean success, CaptureError error);
}
