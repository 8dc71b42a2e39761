/*
 * Serves as the base for core processors. Jobs go to one single-thread executor so they run in
 * order, and answers are posted to the main looper. The processing flag is volatile so the main
 * thread sees it as set by the processing thread.
 */
package com.ralnevio.documentreader.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs core work one job at a time on a processing thread, and answers on the main thread. */
class ProcessorBase {
    protected volatile boolean processing;
    private final Executor processingExecutor = Executors.newSingleThreadExecutor();
    /**
     * A new main-looper Handler per command; the command runs after the main thread's current
     * work, never inline.
     */
    private final Executor callbackExecutor = command -> new Handler(Looper.getMainLooper()).post(command);

    boolean isProcessing() {
        return processing;
    }

    Executor getProcessingExecutor() {
        return processingExecutor;
    }

    Executor getCallbackExecutor() {
        return callbackExecutor;
    }
}
