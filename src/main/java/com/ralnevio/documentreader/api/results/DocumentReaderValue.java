/*
 * originalValue is kept beside value, with originalSymbols holding the readings for each character
 * and boundRect the field's place.
 */
package com.ralnevio.documentreader.api.results;

import java.util.List;

/**
 * One value of a text field as one source read it.
 */
public class DocumentReaderValue {
    public int sourceType;
    public String value;
    public String originalValue;
    public int pageIndex;
    public int probability;
    public DocReaderFieldRect boundRect;
    public List<DocumentReaderSymbol> originalSymbols;
}
