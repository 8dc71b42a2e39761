/*
 * Holds one result code, fixed at construction; getErrorCode returns it unchanged.
 */
package errors;

/** A chip read that failed in a way worth retrying: the screen waits for the chip again. */
public class RetryAttempt {
    private final int errorCode;

    public RetryAttempt(int errorCode) {
        this.errorCode = errorCode;
    }

    /** The read's result code (see FieldNameLabels.describeField). */
    public int getErrorCode() {
        return errorCode;
    }
}
