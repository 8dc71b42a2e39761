/*
 * Public fields filled for each page; pageIndex links this identification to its page.
 */
package com.ralnevio.documentreader.api.results;

/**
 * The document type found for one page.
 */
public class DocumentReaderDocumentType {
    public String name;
    public int documentId;
    public String icaoCode;
    public int dType;
    public int dFormat;
    public int pageIndex;
}
