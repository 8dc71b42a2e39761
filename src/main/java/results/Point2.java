/*
 * A mutable pair of integer pixel coordinates, both 0 by default.
 */
package results;

/** A point in image pixels. */
public class Point2 {
    public int x;
    public int y;
}
