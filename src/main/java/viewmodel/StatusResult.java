/*
 * Carries one chip read's ending action code from RfidViewModel to its observers.
 */
package viewmodel;

/** How a chip read ended: its action code (0 done, 4 error, 6 timeout). */
public class StatusResult {
    private final int code;

    public StatusResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
