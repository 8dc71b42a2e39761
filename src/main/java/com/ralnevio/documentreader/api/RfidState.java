/*
 * A plain static flag, shared by every chip screen in the process.
 */
package com.ralnevio.documentreader.api;

/** While set, the chip screen takes the end of every read as one to retry, and keeps waiting for the chip. */
class RfidState {
    static boolean isActive;
}
