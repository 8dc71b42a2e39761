/*
 * Process-wide static scan status; all callers share it, and flags stays null until assigned.
 */
package com.ralnevio.documentreader.api;

class ScanState {
    static boolean isActive;
    static boolean isCompleted;
    static ScanFlags flags;

    static class ScanFlags {
        int mode;
        int retries;
        boolean isLocked;
    }
}
