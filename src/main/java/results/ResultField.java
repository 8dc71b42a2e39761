/*
 * Holds one authenticity check: a status of 0, 1 or 2 and an optional value.
 */
package results;

/** One checked field: its status and value. */
public class ResultField {
    public int status;
    public String value;
}
