package rfidcallbacks;

import completion.CompletionListener;
import errors.RetryAttempt;
import results.ProgressData;

/** A completion of the chip reading screen that also hears of the chip, the read's progress and each retry. */
public interface RfidListener extends CompletionListener {
    /** A tag came to the phone (main thread). */
    void onChipDetected();

    /** The read's progress (a background thread). */
    void onProgress(ProgressData progress);

    /** The read failed in a way worth retrying; the screen waits for the chip again (main thread). */
    void onRetryReadChip(RetryAttempt attempt);
}
