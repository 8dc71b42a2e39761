/*
 * Public fields; signerInfos and notifications are both lists and both null until set.
 */
package com.ralnevio.documentreader.api.results.rfid;

import java.util.List;

/**
 * A security object read from the chip, with its signers.
 */
public class SecurityObject {
    public int fileReference;
    public int version;
    public String objectType;
    public List<SignerInfo> signerInfos;
    public List<Long> notifications;
}
