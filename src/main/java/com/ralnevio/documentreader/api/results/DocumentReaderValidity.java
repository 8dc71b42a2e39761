/*
 * DocumentReaderTextField.validityList holds these entries, one for each sourceType.
 */
package com.ralnevio.documentreader.api.results;

/**
 * The validity status of a field in one source.
 */
public class DocumentReaderValidity {
    public int sourceType;
    public int status;
}
