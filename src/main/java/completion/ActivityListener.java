package completion;

/** A screen listener the reader holds weakly. */
public interface ActivityListener {
}
