/*
 * An immutable holder for one progress percentage, set at construction and read through
 * getPercent.
 */
package results;

/** How far a chip read has come. */
public class ProgressData {
    private final int percent;

    public ProgressData(int percent) {
        this.percent = percent;
    }

    /** 0..100. */
    public int getPercent() {
        return percent;
    }
}
