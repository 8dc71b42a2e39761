package com.ralnevio.documentreader.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import errors.CaptureError;

/** Checks for and downloads the document database for the reader. */
public class DbDownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** How a download ended. */
    static class Result {
        final boolean success;
        final String message;
        final CaptureError error;

        Result(boolean success, String message, CaptureError error) {
            this.success = success;
            this.message = message;
            this.error = error;
        }
    }
}
