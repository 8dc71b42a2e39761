package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.Intent;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.ui.config.ProcessParam;
import app.ui.config.ProcessingScreenConfig;
import completion.CompletionListener;
import completion.InitCompletion;
import completion.PrepareCompletion;
import config.ReaderConfig;
import errors.CaptureError;
import logging.CaptureLogger;
import requests.RecognizeRequest;
import results.CoreEntry;
import results.InitDetails;
import results.PackageMetadata;
import rfid.RfidCompletion;
import rfid.RfidProgressListener;

/** The document reader: one object for the whole app, reached through getInstance(). */
public class DocumentReaderImpl extends BaseDocumentReader {
    private static final DocumentReaderImpl INSTANCE = new DocumentReaderImpl();

    final CaptureLogger logger = log;
    final List<CoreEntry> coreEntries = new ArrayList<>();
    InitDetails initDetails;
    /** Metadata an app hands on with backend packages, and the tag of its sessions. */
    PackageMetadata coreHandler;
    String sessionTag;
    private final ProcessParam processParams = new ProcessParam();
    private final ProcessingScreenConfig processingScreenConfig = new ProcessingScreenConfig();
    private final CustomizationParams customization = new CustomizationParams(processingScreenConfig);

    private DocumentReaderImpl() {
    }

    public static DocumentReaderImpl getInstance() {
        return INSTANCE;
    }

    /** Starts the reader with a licence (or a Bluetooth device); the completion tells whether the core accepted it. */
    @Override
    public void initialize(Context context, ReaderConfig config, InitCompletion completion) {
        super.initialize(context, config, completion);
    }

    /** Recognises the request's images; the completion gets the action, results and error. Needs a ready reader. */
    public void recognize(RecognizeRequest request, CompletionListener completion) {
        if (!isReady()) {
            completion.onCompleted(4, null, new CaptureError(500, "Document Reader is not ready"));
            return;
        }
        if (request != null && request.getBitmaps() != null)
            processBitmapRequest(request, completion);
        else if (request != null && request.getImageBytes() != null)
            processBytesRequest(request, completion);
        else if (request != null && request.getImageInputData() != null)
            processImageDataRequest(request, completion);
        else
            processSingleBitmapRequest(request, completion);
    }

    /**
     * Shows the chip reading screen, which reads the document's chip when it is held to the phone (the files in
     * processParams().rfidFiles). The completion gets action 0 with the chip's results, 3 when skipped, 4 on an error,
     * 6 on a timeout; an RfidListener also hears of the chip, the progress and each retry. Needs a ready reader.
     */
    public void startRfidReader(Context context, CompletionListener completion) {
        if (!isReady()) {
            completion.onCompleted(4, null, new CaptureError(500, "Document Reader is not ready"));
            return;
        }
        setPendingCallback(completion);
        context.startActivity(new Intent(context, RfidActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The chip screen's read of the tag it was handed (its view model calls it); the screen was started above. */
    @Override
    public void startNfcReading(IUniversalNfcTag tag, RfidCompletion completion, RfidProgressListener progress) {
        super.startNfcReading(tag, completion, progress);
    }

    /** The chip reading screen's colours, fonts, sizes and images: change them with toBuilder()...apply(). */
    public ProcessingScreenConfig getProcessingScreenConfig() {
        return processingScreenConfig;
    }

    @Override
    public ProcessParam processParams() {
        return processParams;
    }

    @Override
    public boolean isReady() {
        return lastResult != null && lastResult.success && CoreWrapper.getInstance() != null;
    }

    @Override
    public void configureCore(Boolean enableLogs) {
        if (enableLogs != null)
            CoreWrapper.getInstance().setEnableLogs(enableLogs);
    }

    @Override
    public void prepareDatabase(Context context, String databaseId, PrepareCompletion completion) {
        downloadDatabaseWithProgress(context, databaseId, completion);
    }

    @Override
    public void initExtraParams() {
        processParams.extraParams = new JSONObject();
    }

    ProcessParam getSessionRecord() {
        return processParams;
    }

    CustomizationParams getTccParams() {
        return customization;
    }

    JSONObject getRequestContext() {
        JSONObject context = new JSONObject();
        JsonUtils.put(context, "sessionId", sessionId != null ? sessionId.toString() : null);
        JsonUtils.put(context, "tag", sessionTag);
        return context;
    }
}
