/*
 * An immutable pair of the core's init code and its description, set once in the constructor.
 */
package com.ralnevio.documentreader.api;

/** The core's init status: 0 is success. */
class InitStatus {
    private final int code;
    private final String description;

    InitStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    int getCode() {
        return code;
    }

    String getDescription() {
        return description;
    }
}
