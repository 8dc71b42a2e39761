/*
 * Public fields for one page; angle is the only fractional value.
 */
package com.ralnevio.documentreader.api.results;

/**
 * Where the document lies in the image: its format, size and angle.
 */
public class ElementPosition {
    public int docFormat;
    public int width;
    public int height;
    public double angle;
    public int pageIndex;
}
