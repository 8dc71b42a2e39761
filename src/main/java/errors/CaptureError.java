/*
 * An Exception plus an int code; the message-only and cause constructors set the code to 0.
 */
package errors;

/** An error with the reader's numeric code. */
public class CaptureError extends Exception {
    private final int code;

    public CaptureError(int code, String message) {
        super(message);
        this.code = code;
    }

    public CaptureError(int code) {
        this.code = code;
    }

    public CaptureError(String message) {
        this(0, message);
    }

    public CaptureError(Throwable cause) {
        // A null cause gives a null message instead of failing on getMessage.
        super(cause != null ? cause.getMessage() : null, cause);
        this.code = 0;
    }

    public int getCode() {
        return code;
    }
}
