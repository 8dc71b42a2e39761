/*
 * Serves as boundRect or rect in graphic fields, values and symbols.
 */
package com.ralnevio.documentreader.api.results;

/**
 * A rectangle on the page, in pixels.
 */
public class DocReaderFieldRect {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
