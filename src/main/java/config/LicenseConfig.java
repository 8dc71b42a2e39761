/*
 * A ReaderConfig that holds the licence bytes as given and returns them from getLicense.
 */
package config;

/** Initialisation with a licence file's bytes. */
public class LicenseConfig extends ReaderConfig {
    private final byte[] license;

    public LicenseConfig(byte[] license) {
        this.license = license;
    }

    public byte[] getLicense() {
        return license;
    }
}
