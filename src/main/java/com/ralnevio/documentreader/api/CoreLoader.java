/*
 * Makes sure the core's application folder exists, creating missing parents, and resets the core
 * wrapper's instance when it can be neither found nor made.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import java.io.File;

import config.ReaderConfig;

/** Prepares the core's folder; when it cannot be made, the wrapper is dropped so the init sees the failure. */
class CoreLoader {
    static void load(Context context, String applicationPath, ReaderConfig config) {
        File folder = new File(applicationPath);
        if (!folder.isDirectory() && !folder.mkdirs())
            CoreWrapper.resetInstance();
    }
}
