/*
 * Holds the app-wide reader singleton and its state: process params, Functionality, screen config,
 * session id and tag, database URL and video listener. It is the entry point for init,
 * recognition, the scanner, chip reading, manual crop and the database jobs. Calls that open
 * screens or recognise first check isReady (an accepted init and a present core) and otherwise
 * answer the completion with action 4 and a CaptureError 500. Calls that only reach the core are
 * skipped without one. Most work is handed to the base class and to coreDataProcessor, and other
 * classes in the package reach this object through getInstance().
 */
package com.ralnevio.documentreader.api;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ui.config.Functionality;
import app.ui.config.ProcessParam;
import callbacks.DataAddedCallback;
import callbacks.ErrorCallback;
import app.ui.config.ProcessingScreenConfig;
import completion.CompletionListener;
import completion.DatabaseCheckCompletion;
import completion.InitCompletion;
import completion.PrepareCompletion;
import config.ReaderConfig;
import errors.CaptureError;
import listeners.VideoListener;
import logging.CaptureLogger;
import online.OnlineProcessingConfig;
import requests.RecognizeRequest;
import results.CoreEntry;
import results.InitDetails;
import results.PackageMetadata;
import rfid.RfidCompletion;
import rfid.RfidProgressListener;
import tcc.TccCallback;
import tccparams.TccParams;

/** The document reader: one object for the whole app, reached through getInstance(). */
public class DocumentReaderImpl extends BaseDocumentReader {
    /**
     * Created eagerly, with a private constructor, so getInstance always returns this one object.
     */
    private static final DocumentReaderImpl INSTANCE = new DocumentReaderImpl();

    /**
     * Exposes the base class's log to package classes such as DbDownloadService, which log their
     * errors through it.
     */
    final CaptureLogger logger = log;
    /**
     * Cleared by deinitialize.
     */
    final List<CoreEntry> coreEntries = new ArrayList<>();
    InitDetails initDetails;
    /** Metadata an app hands on with backend packages, and the tag of its sessions. */
    PackageMetadata packageMetadata;
    /**
     * Sent as "tag" in getRequestContext.
     */
    String sessionTag;
    /** The setting: base URL of the database server the database jobs ask (DbDownloadService); the app sets it. */
    public String databaseUrl;
    /** The page image of the current result: the last bitmap sent to the core. */
    Bitmap currentPage;
    /**
     * One final object that processParams() and getSessionRecord() both return, so a change made
     * through either is seen by every core call that takes it.
     */
    private final ProcessParam processParams = new ProcessParam();
    private final Functionality functionality = new Functionality();
    /** Who gets the scan's video, and how it is recorded. */
    WeakReference<VideoListener> videoListener;
    JSONObject videoSettings;
    private final ProcessingScreenConfig processingScreenConfig = new ProcessingScreenConfig();
    /**
     * Given the same ProcessingScreenConfig that getProcessingScreenConfig returns; getTccParams
     * returns this object.
     */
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
        // The request's online config sends it to that server; a request without one is recognised on the device.
        ScenarioSettings.setConfig(request != null ? request.getOnlineConfig() : null);
        // The first source found wins: bitmaps, then image bytes, then image input data. A null
        // request, or one with none of them, goes to processSingleBitmapRequest, possibly as null.
        if (request != null && request.getBitmaps() != null)
            processBitmapRequest(request, completion);
        else if (request != null && request.getImageBytes() != null)
            processBytesRequest(request, completion);
        else if (request != null && request.getImageInputData() != null)
            processImageDataRequest(request, completion);
        else
            processSingleBitmapRequest(request, completion);
    }

    /** Shuts the core down and forgets what init set up, so the next initialize starts from scratch. */
    public void deinitialize() {
        // Only the core shutdown needs a core; the state below is cleared either way.
        if (CoreWrapper.getInstance() != null)
            coreDataProcessor.shutdown();
        resetState();
        transceiver = null;
        // With lastResult null, isReady is false until a new init succeeds.
        lastResult = null;
        lastError = null;
        initDetails = null;
        initCompletion = null;
        coreEntries.clear();
        currentResult = null;
        storagePath = null;
        applicationPath = null;
        processingVideoPath = null;
    }

    /** Tells the core the session of the process params is over. Ignored without a core. */
    public void endSession() {
        if (CoreWrapper.getInstance() != null)
            coreDataProcessor.endSession(processParams);
    }

    /** The folder the core keeps the session's logs in (under the process params' logsPath); null without a core. */
    public String getSessionLogFolder() {
        if (CoreWrapper.getInstance() == null)
            return null;
        // The core writes the folder into the shared process params, and it is read back from
        // there.
        coreDataProcessor.fetchSessionLogFolder(processParams);
        return processParams.sessionLogFolder;
    }

    /** Hands the TCC service's params to the core; the callback hears on the main thread whether it took them. */
    public void setTccParams(TccParams params, TccCallback callback) {
        if (CoreWrapper.getInstance() == null) {
            // Without a core, the callback is called at once on the caller's thread.
            callback.onCompleted(false, new CaptureError(500, "Native wrapper is not ready"));
            return;
        }
        coreDataProcessor.processTccParams(params, callback);
    }

    /** Gives the core PKD certificates for chip authentication. Ignored without a core. */
    public void addPKDCertificates(List<PKDCertificate> certificates) {
        if (CoreWrapper.getInstance() != null)
            CoreWrapper.getInstance().addCertificates(certificates);
    }

    /** Makes the core forget the PKD certificates it was given. Ignored without a core. */
    public void clearPKDCertificates() {
        if (CoreWrapper.getInstance() != null)
            CoreWrapper.getInstance().clearCertificates();
    }

    /** Switches the core's own log; kept in the process params so a later init applies it too. */
    public void setEnableCoreLogs(boolean enableLogs) {
        // Stored before the core check, so the setting holds even when no core exists yet.
        processParams.logs = enableLogs;
        if (CoreWrapper.getInstance() != null)
            configureCore(enableLogs);
    }

    /**
     * Opens the manual crop screen on the last recognised page (needs processParams().manualCrop on); the
     * completion gets the recognition of the corners the user set, or 3 when the user closes the screen. Needs a
     * ready reader.
     */
    public void manualCrop(Context context, CompletionListener completion) {
        if (!isReady()) {
            completion.onCompleted(4, null, new CaptureError(500, "Document Reader is not ready"));
            return;
        }
        startManualCrop(context, completion);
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
        // All three must hold: an init result exists, it succeeded, and the core is still present.
        return lastResult != null && lastResult.success && CoreWrapper.getInstance() != null;
    }

    @Override
    public void configureCore(Boolean enableLogs) {
        // Callers check for a core first. With null, the core's log setting is left as it is.
        if (enableLogs != null)
            CoreWrapper.getInstance().setEnableLogs(enableLogs);
    }

    /** Asks the database server whether it offers a newer database; the completion gets null when the check fails. */
    @Override
    public void checkDatabaseUpdate(Context context, String databaseId, DatabaseCheckCompletion completion) {
        super.checkDatabaseUpdate(context, databaseId, completion);
    }

    /** Lets the core decide whether the database is needed, and downloads it (prepareDatabase) when it is. */
    @Override
    public void downloadDatabase(Context context, String databaseId, PrepareCompletion completion) {
        super.downloadDatabase(context, databaseId, completion);
    }

    /** Downloads the database to the application path, reporting progress on the way. */
    @Override
    public void prepareDatabase(Context context, String databaseId, PrepareCompletion completion) {
        // Goes straight to the download with progress, without the check that downloadDatabase
        // leaves to the core.
        downloadDatabaseWithProgress(context, databaseId, completion);
    }

    @Override
    public void initExtraParams() {
        // Replaces any extra params with an empty object.
        processParams.extraParams = new JSONObject();
    }

    void startNewSession() {
        // A new random id; getRequestContext reads it.
        sessionId = UUID.randomUUID();
    }

    ProcessParam getSessionRecord() {
        return processParams;
    }

    CustomizationParams getTccParams() {
        return customization;
    }

    JSONObject getRequestContext() {
        JSONObject context = new JSONObject();
        // The id is sent as text; it is null before any session is started.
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
        // The cast selects the overload that takes an online config, passing none.
        showScanner(context, (OnlineProcessingConfig) null, completion);
    }

    /**
     * Shows the scanner sending its pages to the online config's server (none: processed on the device). The config's
     * processingMode 0 sends a picture of each page the device located (Functionality.locateMode, maxPages pages), 1
     * the page images of the device's results; the completion gets 7 when they are sent, then the server's result.
     */
    public void showScanner(Context context, OnlineProcessingConfig onlineConfig, CompletionListener completion) {
        if (!isReady()) {
            completion.onCompleted(4, null, new CaptureError(500, "Document Reader is not ready"));
            return;
        }
        startScanner(context, onlineConfig, completion);
    }

    /** Starts the scanner screen for a new scan, which begins without the last scan's result. */
    void startScanner(Context context, OnlineProcessingConfig onlineConfig, CompletionListener completion) {
        // Replaces the process-wide online config that a recognize may have set; null turns online
        // mode off.
        ScenarioSettings.setConfig(onlineConfig);
        setPendingCallback(completion);
        // The last result is dropped and the core's document is reset before the screen starts, so
        // the new scan begins empty.
        currentResult = null;
        resetProcessing();
        Intent intent = new Intent(context, CaptureActivity3.class);
        // Camera permission and camera presence are checked here and passed as extras for the
        // screen to act on.
        intent.putExtra("PermissionGranted", ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
        intent.putExtra("AnyCameraAvailable", context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
        // Needed because the context may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the scanner as above, as a new session whose preview is recorded (Functionality.recordScanningProcess):
     * the video listener, held weakly, gets the session id and the video file when the scan ends.
     */
    public void showScanner(Context context, CompletionListener completion, VideoListener videoListener) {
        // Each call replaces the listener. The weak reference means the reader does not keep the
        // listener alive.
        this.videoListener = new WeakReference<>(videoListener);
        // The session id and the listener are set before the readiness check in showScanner, so
        // they stay set even when that call answers 4.
        startNewSession();
        showScanner(context, completion);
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
        // completionCallback is read before resetState, and the saved callback is the one that
        // gets the error.
        CompletionListener callback = completionCallback;
        resetState();
        deliverResult(callback, 4, null, new CaptureError(400, "No scenario is set in the process params"));
    }

    /** Opens a backend session for the scan; the callback gets null once it is open, or the error. */
    void prepareBackendProcessing(ErrorCallback callback) {
        coreDataProcessor.startBackendSession(processParams, callback);
    }

    /**
     * Adds the scan's video to the backend package (the core runs on the caller's thread), then finalises the package;
     * the callback gets the first error, or the finalisation's action.
     */
    void uploadVideo(byte[] video, JSONObject metadata, String name, DataAddedCallback callback) {
        // The steps run in a chain: an error from adding the video goes straight to the callback
        // and skips finalisation; otherwise the callback gets the finalisation's action and error.
        coreDataProcessor.addDataToPackage(video, metadata, name, (action, error) -> {
            if (error != null)
                callback.onCompleted(action, error);
            else
                coreDataProcessor.requestFinalize((finalAction, response, finalError) -> {
                    // Logs the response's JSON, or null when there is no response.
                    logger.log("Backend package finalised: " + (response != null ? response.json : null));
                    callback.onCompleted(finalAction, finalError);
                });
        });
    }
}
