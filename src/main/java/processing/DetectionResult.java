/*
 * Mutable holder with all fields public and unset until a detector fills them.
 */
package processing;

import android.graphics.Rect;

/** One object the frame detector found: what it is and where (frame pixels). */
public class DetectionResult {
    public String label;
    public float confidence;
    public Rect bounds;
}
