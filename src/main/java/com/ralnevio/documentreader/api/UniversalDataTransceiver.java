/*
 * Bridges the core's requests to the chip. A progress request goes to the listener, and any other
 * request's data goes to the current tag as an APDU. The answer comes back in a response of the
 * same type. The three fields are set from outside and read on each send.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import rfid.RfidCompletion;
import rfid.RfidProgressListener;

/** The core's way out: it sends the chip's APDUs through here to the tag being read. */
class UniversalDataTransceiver implements CoreWrapper.DataTransceiver {
    /** The request type by which the core tells the read's progress (status = percent) instead of sending an APDU. */
    static final int PROGRESS = 1;
    IUniversalNfcTag nfcTag;
    RfidProgressListener nfcProgressListener;
    RfidCompletion nfcCompletion;

    @Override
    public RequestResponseData send(RequestResponseData request) {
        RequestResponseData response = new RequestResponseData();
        response.type = request.type;
        if (request.type == PROGRESS) {
            // Read once into a local, so the null check and the call see the same listener even if
            // the field is cleared in between.
            RfidProgressListener listener = nfcProgressListener;
            if (listener != null)
                listener.onProgress(request.status);
            return response;
        }
        // A stopped read (SessionManager.stop) gets no more answers from the chip.
        IUniversalNfcTag tag = NfcReadState.interrupted ? null : nfcTag;
        // A missing tag and a tag that gives no answer both leave the response data null.
        response.data = tag != null ? tag.sendApduCommand(request.data) : null;
        return response;
    }
}
