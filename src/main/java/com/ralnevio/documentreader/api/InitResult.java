/*
 * An immutable holder: success is set once in the constructor and never changes.
 */
package com.ralnevio.documentreader.api;

/** Whether the core accepted the init. */
class InitResult {
    final boolean success;

    InitResult(boolean success) {
        this.success = success;
    }
}
