package app.camera;

/**
 * Maps a string key to a string value.
 */
public interface StringResolver {

    /**
     * Look up the string for the given key.
     *
     * @param key the key to look up
     * @return the resolved string
     */
    String resolve(String key);
}
