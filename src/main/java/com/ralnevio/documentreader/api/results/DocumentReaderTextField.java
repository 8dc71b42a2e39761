/*
 * value is the one chosen text, and values holds each source's reading. The three lists are null
 * until set, since nothing here creates them.
 */
package com.ralnevio.documentreader.api.results;

import java.util.List;

/**
 * A text field: its chosen value, the values each source gave, and their validity and comparisons.
 */
public class DocumentReaderTextField {
    public int fieldType;
    public int lcid;
    public int status;
    public String value;
    public List<DocumentReaderValue> values;
    public List<DocumentReaderValidity> validityList;
    public List<DocumentReaderComparison> comparisonList;
}
