package scenario;

/** A capture scenario: its name and the document frame's aspect ratio and scale (0 = not set). */
public class ScenarioConfig {
    public String name;
    /** Aspect and scale of the frame for text documents, and for others. */
    public double textAspect, aspect, textScale, scale;
}
