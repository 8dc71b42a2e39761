/*
 * Public fields: data carries the decoded bytes, and pageIndex the page they came from.
 */
package com.ralnevio.documentreader.api.results;

/**
 * A decoded barcode and its raw data.
 */
public class DocumentReaderBarcodeField {
    public int barcodeType;
    public int status;
    public int pageIndex;
    public byte[] data;
}
