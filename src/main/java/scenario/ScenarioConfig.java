/*
 * A plain settings holder for one capture scenario. ScenarioFactory fills in the name, uvTorch and
 * objectDetection. Every other field keeps Java's default of 0, 0.0 or false unless something else
 * sets it.
 */
package scenario;

/** A capture scenario: its name and the document frame's aspect ratio and scale (0 = not set). */
public class ScenarioConfig {
    public String name;
    /** Aspect and scale of the frame for text documents, and for others. */
    public double textAspect, aspect, textScale, scale;
    /** The screen orientation the scenario asks for (OrientationResolver), 0 = any. */
    public int orientation;
    /** When the help shows (0 = never). */
    public int helpMode;
    /** Processing mode asked by the scenario (ProcessingModeResolver), 0 = none. */
    public int processingMode;
    /** Reads with an external UV torch; reads one page only; has objects detected before recognition. */
    public boolean uvTorch, singlePage, objectDetection;
}
