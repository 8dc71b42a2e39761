/*
 * G0 returns the same instance as DocumentReaderImpl.getInstance, and nothing more.
 */
package com.ralnevio.documentreader.api;

/** Another name the message lookups use for the one reader. */
public class j2_2 {
    public static DocumentReaderImpl G0() {
        return DocumentReaderImpl.getInstance();
    }
}
