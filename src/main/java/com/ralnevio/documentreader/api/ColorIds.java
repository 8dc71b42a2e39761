/*
 * Constant colour resource ids from the library's generated R class, exposed for callers to
 * reference.
 */
package com.ralnevio.documentreader.api;

public final class ColorIds {

    public final static int DEFAULT_COLOR = R.color.document_reader_colorDefault;

    public final static int ACCENT_COLOR = R.color.document_reader_accentColor;

    public final static int TEXT_COLOR = R.color.document_reader_colorPrimary;
}
