/*
 * Holds a single string value that the app attaches to a backend package.
 */
package results;

/** Metadata the app hands on with a backend package. */
public class PackageMetadata {
    public String value;
}
