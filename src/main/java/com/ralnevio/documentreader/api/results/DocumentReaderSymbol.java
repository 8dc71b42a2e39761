/*
 * DocumentReaderValue keeps these in originalSymbols; rect places the single character.
 */
package com.ralnevio.documentreader.api.results;

/**
 * One recognised character: its code, how sure the reader is of it, and where it stands.
 */
public class DocumentReaderSymbol {
    public int code;
    public int probability;
    public DocReaderFieldRect rect;
}
