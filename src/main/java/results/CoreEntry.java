/*
 * Immutable holder whose only state is the name given at construction.
 */
package results;

/** An entry the core reports at init (a scenario or document type it holds). */
public class CoreEntry {
    public final String name;

    public CoreEntry(String name) {
        this.name = name;
    }
}
