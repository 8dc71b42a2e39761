package com.ralnevio.documentreader.api;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import rfid.RfidCompletion;
import rfid.RfidProgressListener;

/** The core's way out: it sends the chip's APDUs through here to the tag being read. */
class UniversalDataTransceiver implements CoreWrapper.DataTransceiver {
    IUniversalNfcTag nfcTag;
    RfidProgressListener nfcProgressListener;
    RfidCompletion nfcCompletion;

    @Override
    public RequestResponseData send(RequestResponseData request) {
        IUniversalNfcTag tag = nfcTag;
        RequestResponseData response = new RequestResponseData();
        response.type = request.type;
        response.data = tag != null ? tag.sendApduCommand(request.data) : null;
        return response;
    }
}
