/*
 * A static, process-wide slot that stays null until a read sets a code.
 */
package com.ralnevio.documentreader.api;

/** A chip read's result code that replaces the core's when the read ends. */
class RfidSession {
    static PendingResult pendingResult;

    static class PendingResult {
        int code;
    }
}
