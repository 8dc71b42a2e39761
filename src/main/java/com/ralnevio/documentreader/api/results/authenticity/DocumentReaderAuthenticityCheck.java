/*
 * elements reuses DocumentReaderGraphicField for the checked images, each with its own page index
 * and bounds.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.documentreader.api.results.DocumentReaderGraphicField;

import java.util.List;

/**
 * One authenticity check of a page, with the images of the elements it checked.
 */
public class DocumentReaderAuthenticityCheck {
    public int type;
    public int status;
    public int pageIndex;
    public List<DocumentReaderGraphicField> elements;
}
