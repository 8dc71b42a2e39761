/*
 * The issuer, serial number and algorithms are plain strings; paStatus holds the code from the
 * signature check.
 */
package com.ralnevio.documentreader.api.results.rfid;

/**
 * One signer of a security object and the result of checking its signature.
 */
public class SignerInfo {
    public int version;
    public int paStatus;
    public String issuer;
    public String serialNumber;
    public String signatureAlgorithm;
    public String digestAlgorithm;
}
