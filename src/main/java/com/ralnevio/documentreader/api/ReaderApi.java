/*
 * Lists what the base reader calls on DocumentReaderImpl: the process params, readiness, the
 * core's log switch, the database download and a reset of the extra params.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import app.ui.config.ProcessParam;
import completion.PrepareCompletion;

/** What the reader's base needs of the concrete reader. */
interface ReaderApi {
    ProcessParam processParams();

    boolean isReady();

    void configureCore(Boolean enableLogs);

    void prepareDatabase(Context context, String databaseId, PrepareCompletion completion);

    void initExtraParams();
}
