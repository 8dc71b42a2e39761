/*
 * Reads a whole file into memory through java.nio, turning an I/O failure into a null result.
 */
package utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** File helpers. */
public final class FileUtils {
    private FileUtils() {
    }

    /** The file's bytes; null when it cannot be read. */
    public static byte[] readBytes(File file) {
        try {
            // The whole file is loaded at once, so its size bounds the memory used.
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
