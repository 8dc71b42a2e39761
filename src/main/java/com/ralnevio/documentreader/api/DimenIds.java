/*
 * Constant dimension resource ids from the library's R class, exposed for callers to reference.
 */
package com.ralnevio.documentreader.api;

public final class DimenIds {

    public final static int DEFAULT_DIMEN = R.dimen.document_reader_paddingMedium16;

    /** The scanner's focus ring. */
    public final static int focusStroke = R.dimen.scanner_focus_stroke;
}
