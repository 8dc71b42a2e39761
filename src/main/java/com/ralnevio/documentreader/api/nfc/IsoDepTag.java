/*
 * Adapts Android's IsoDep to IUniversalNfcTag. I/O errors are absorbed, so a lost tag shows only
 * as a null answer.
 */
package com.ralnevio.documentreader.api.nfc;

import android.nfc.tech.IsoDep;

import java.io.IOException;

/** The chip held to the phone, as Android's ISO-DEP tag. A tag that is lost answers nothing (null). */
public class IsoDepTag implements IUniversalNfcTag {
    private final IsoDep isoDep;

    public IsoDepTag(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    @Override
    public void connect() {
        try {
            // Checked so that a repeated call on an open link does nothing.
            if (!isoDep.isConnected())
                isoDep.connect();
        } catch (IOException e) {
            // The tag left the field; its commands will get no answer.
        }
    }

    @Override
    public int getTransceiveTimeout() {
        // IsoDep timeouts are in milliseconds.
        return isoDep.getTimeout();
    }

    @Override
    public void setTransceiveTimeout(int timeout) {
        isoDep.setTimeout(timeout);
    }

    @Override
    public byte[] sendApduCommand(byte[] command) {
        try {
            return isoDep.transceive(command);
        } catch (IOException e) {
            // TagLostException is an IOException, so a tag leaving the field lands here as well.
            return null;
        }
    }
}
