package com.ralnevio.documentreader.api;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.ui.config.Functionality;
import app.ui.config.ProcessParam;
import callbacks.DataAddedCallback;
import callbacks.ErrorCallback;
import app.ui.config.ProcessingScreenConfig;
import completion.CompletionListener;
import completion.InitCompletion;
import completion.PrepareCompletion;
import config.ReaderConfig;
import errors.CaptureError;
import listeners.VideoListener;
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
    private final Functionality functionality = new Functionality();
    /** Who gets the scan's video, and how it is recorded. */
    WeakReference<VideoListener> videoListener;
    JSONObject videoSettings;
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

    /** How the scanner screen behaves and what it shows. */
    public Functionality getFunctionality() {
        return functionality;
    }

    /**
     * Shows the camera scanner; the completion gets its steps (1 frame read, 2 next page) and its end (0 done, 3
     * closed, 4 error). Needs a ready reader.
     */
    public void showScanner(Context context, CompletionListener completion) {
        if (!isReady()) {
            completion.onCompleted(4, null, new CaptureError(500, "Document Reader is not ready"));
            return;
        }
        setPendingCallback(completion);
        resetProcessing();
        Intent intent = new Intent(context, CaptureActivity3.class);
        intent.putExtra("PermissionGranted", ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        intent.putExtra("AnyCameraAvailable", context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Closes the reader's open screen (the scanner) without a result and ends its session. */
    public void stopScanner(Context context) {
        sendFinishBroadcast(context);
    }

    void startNextPage() {
        coreDataProcessor.startNewPage();
    }

    void resetProcessing() {
        coreDataProcessor.resetDocument();
    }

    /** Ends a scan that names no scenario (or has no completion): action 4 to the completion, if any. */
    void reportInvalidScenario() {
        CompletionListener callback = completionCallback;
        resetState();
        deliverResult(callback, 4, null, new CaptureError(400, "No scenario is set in the process params"));
    }

    /** Opens a backend session for the scan; the callback gets null once it is open, or the error. */
    void prepareBackendProcessing(ErrorCallback callback) {
        coreDataProcessor.startBackendSession(processParams, callback);
    }

    /** Adds the scan's video to the backend package; runs the core on the caller's thread. */
    void uploadVideo(byte[] video, JSONObject metadata, String name, DataAddedCallback callback) {
        coreDataProcessor.addDataToPackage(video, metadata, name, callback);
    }
}
