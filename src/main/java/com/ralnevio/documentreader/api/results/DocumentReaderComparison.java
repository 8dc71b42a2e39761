/*
 * The two source types name the compared pair; status holds the outcome code.
 */
package com.ralnevio.documentreader.api.results;

/**
 * The result of comparing a field's values from two sources.
 */
public class DocumentReaderComparison {
    public int sourceTypeLeft;
    public int sourceTypeRight;
    public int status;
}
