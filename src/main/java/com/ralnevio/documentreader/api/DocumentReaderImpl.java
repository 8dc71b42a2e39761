package com.ralnevio.documentreader.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.internal.utils.JsonUtils;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.ui.config.ProcessParam;
import app.ui.config.ProcessingScreenConfig;
import completion.CompletionListener;
import completion.DatabaseCheckCompletion;
import completion.InitCompletion;
import completion.PrepareCompletion;
import config.ReaderConfig;
import errors.CaptureError;
import logging.CaptureLogger;
import requests.RecognizeRequest;
import results.CoreEntry;
import results.InitDetails;
import results.PackageMetadata;
import tcc.TccCallback;
import tccparams.TccParams;

/** The document reader: one object for the whole app, reached through getInstance(). */
public class DocumentReaderImpl extends BaseDocumentReader {
    private static final DocumentReaderImpl INSTANCE = new DocumentReaderImpl();

    final CaptureLogger logger = log;
    final List<CoreEntry> coreEntries = new ArrayList<>();
    InitDetails initDetails;
    /** Metadata an app hands on with backend packages, and the tag of its sessions. */
    PackageMetadata coreHandler;
    String sessionTag;
    /** The setting: base URL of the database server the database jobs ask (DbDownloadService); the app sets it. */
    public String databaseUrl;
    /** The page image of the current result: the last bitmap sent to the core. */
    Bitmap currentPage;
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
        // The request's online config sends it to that server; a request without one is recognised on the device.
        ScenarioSettings.setConfig(request != null ? request.getOnlineConfig() : null);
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
        if (CoreWrapper.getInstance() != null)
            coreDataProcessor.shutdown();
        resetState();
        transceiver = null;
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
        coreDataProcessor.fetchSessionLogFolder(processParams);
        return processParams.sessionLogFolder;
    }

    /** Hands the TCC service's params to the core; the callback hears on the main thread whether it took them. */
    public void setTccParams(TccParams params, TccCallback callback) {
        if (CoreWrapper.getInstance() == null) {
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
        downloadDatabaseWithProgress(context, databaseId, completion);
    }

    @Override
    public void initExtraParams() {
        processParams.extraParams = new JSONObject();
    }

    void startNewSession() {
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
        JsonUtils.put(context, "sessionId", sessionId != null ? sessionId.toString() : null);
        JsonUtils.put(context, "tag", sessionTag);
        return context;
    }
}
