/*
 * The flag is volatile, so a stop set on one thread is seen by the reading thread.
 */
package com.ralnevio.documentreader.api;

/** Set to stop a chip read that is under way. */
class NfcReadState {
    static volatile boolean interrupted;
}
