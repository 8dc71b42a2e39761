/*
 * Holds a resource id, not the delay itself: the value in milliseconds must be read through
 * Resources.
 */
package com.ralnevio.documentreader.api;

/** The chip reading screen's fixed settings. */
final class RfidConfig {
    /** R.integer id: how long the screen waits (ms) after a read to retry before it waits for the chip again. */
    static final int RETRY_DELAY = R.integer.rfid_retry_delay;

    /**
     * Not instantiable.
     */
    private RfidConfig() {
    }
}
