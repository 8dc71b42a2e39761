/*
 * Public fields; data holds the file's bytes as read.
 */
package com.ralnevio.documentreader.api.results.rfid;

/**
 * A file read from the chip: its type and raw data.
 */
public class DataField {
    public int fieldType;
    public byte[] data;
}
