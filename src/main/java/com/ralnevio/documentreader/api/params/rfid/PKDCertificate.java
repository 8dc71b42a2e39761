/*
 * The constructor sets the data and type only. privateKey stays null until assigned, and all
 * fields stay public and changeable.
 */
package com.ralnevio.documentreader.api.params.rfid;

/** A PKD certificate for chip authentication: its bytes, its resource type and an optional private key. */
public class PKDCertificate {
    public byte[] binaryData;
    public int resourceType;
    public byte[] privateKey;

    public PKDCertificate(byte[] binaryData, int resourceType) {
        this.binaryData = binaryData;
        this.resourceType = resourceType;
    }
}
