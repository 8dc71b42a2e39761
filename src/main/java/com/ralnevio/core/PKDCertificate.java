/*
 * Plain data holder, kept through code shrinking by @Keep.
 */
package com.ralnevio.core;

import androidx.annotation.Keep;

/** A PKD certificate as the core takes it. */
@Keep
public class PKDCertificate {
    public byte[] binaryData;
    public int resourceType;
    public byte[] privateKey;
}
