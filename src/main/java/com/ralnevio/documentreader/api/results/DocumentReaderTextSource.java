/*
 * Public fields: sourceType names the source, and validityStatus holds its overall validity code.
 */
package com.ralnevio.documentreader.api.results;

/**
 * One source the text results were read from, with its validity.
 */
public class DocumentReaderTextSource {
    public int sourceType;
    public String source;
    public int validityStatus;
}
