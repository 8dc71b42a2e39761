/*
 * Constant drawable resource ids for the close and back-arrow icons, from R.
 */
package com.ralnevio.documentreader.api;

public final class DrawableIds {

    public final static int CLOSE_DRAWABLE = R.drawable.rdw_document_reader_ui_close;

    public final static int ARROW_DRAWABLE = R.drawable.rdw_document_reader_arrow_back;
}
