/*
 * Maps an orientation bucket to degrees. Any value other than 1 or 2, including negative ones,
 * yields 0.
 */
package rotation;

/** The scanner's orientation buckets (0 natural portrait, 1 turned to 90°, 2 turned to 270°) in degrees. */
public final class RotationMapper {
    private RotationMapper() {
    }

    public static int toDegrees(int bucket) {
        return bucket == 1 ? 90 : bucket == 2 ? 270 : 0;
    }
}
