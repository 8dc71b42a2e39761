/*
 * UniversalDataTransceiver passes each core APDU to sendApduCommand and returns its answer, null
 * included, as the response data.
 */
package com.ralnevio.documentreader.api.nfc;

/** A chip the reader talks to by APDUs: the phone's ISO-DEP tag or an external reader's card. */
public interface IUniversalNfcTag {
    void connect();

    int getTransceiveTimeout();

    void setTransceiveTimeout(int timeout);

    byte[] sendApduCommand(byte[] command);
}
