/*
 * A singleton whose stop only sets NfcReadState.interrupted; no code here clears the flag again.
 */
package com.ralnevio.documentreader.api;

/** Ends the chip-reading session: a read under way gets no more answers from the chip (see NfcReadState). */
class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    static SessionManager getInstance() {
        return INSTANCE;
    }

    void stop() {
        NfcReadState.interrupted = true;
    }
}
