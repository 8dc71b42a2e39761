/*
 * image holds the encoded bytes, and boundRect, a DocReaderFieldRect, marks where the field sits
 * on page pageIndex.
 */
package com.ralnevio.documentreader.api.results;

/**
 * An image field cut from a page: the encoded image and where it was found.
 */
public class DocumentReaderGraphicField {
    public int sourceType;
    public int fieldType;
    public int light;
    public int pageIndex;
    public byte[] image;
    public DocReaderFieldRect boundRect;
}
