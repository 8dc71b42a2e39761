/*
 * Shared engine behind the document reader: it initializes the native core, runs recognition
 * either locally through a CoreProcessor or remotely through an OnlineProcessor, checks and
 * downloads the database through a background service, reads NFC chips and manages optional file
 * logging. Initialization moves from the caller to a background thread (paths and file migration),
 * then to the main thread (native wrapper creation), then to further background threads (core
 * loading and CoreInitTask), and stores its outcome on the DocumentReaderImpl singleton. The
 * pending listener, the transceiver's NFC fields, dbBusy and initCompletion are shared state:
 * entry points set them, and resetState or the completion paths clear them. Online recognition
 * reports action 7 at once and posts the real result to the main looper.
 */
package com.ralnevio.documentreader.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Base64;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ralnevio.documentreader.api.internal.utils.IoUtils;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.ImageInputData;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import app.camera.LocalizedStringSource;

import completion.ActivityListener;
import completion.DatabaseCheckCompletion;
import completion.InitCompletion;
import completion.PrepareCompletion;
import completion.CompletionListener;

import config.BluetoothConfig;
import config.LicenseConfig;
import config.ReaderConfig;

import errors.CaptureError;

import logging.CaptureLogger;
import logging.CrashHandler;
import logging.LogFormatter;
import logging.NativeLogBridge;
import logging.VideoDirectory;

import online.OnlineProcessor;

import processing.ImageParams;
import coreinput.InitParams;
import processing.InputParamsBuilder;
import processing.ProcessRequest;
import processing.ProcessingCommand;

import reporting.InitResultReporter;

import requests.RecognizeRequest;

import results.CoreEntry;
import results.DatabaseCheckResult;
import results.DocumentReaderResults;
import results.InitDetails;

import rfid.RfidCompletion;
import rfid.RfidProgressListener;

import validation.InputValidator;

/**
 * Holds per-flow state that resetState empties (listeners, NFC fields, check flags, logging) next
 * to longer-lived state that it leaves alone (folder paths, latest results, init fields).
 */
abstract class BaseDocumentReader extends LocalizedStringSource implements ReaderApi {
    /**
     * Last init outcome; CoreInitListener writes these on the DocumentReaderImpl singleton only
     * when the reported value is non-null, so an earlier value survives a later init that reports
     * null.
     */
    InitResult lastResult;
    InitStatus lastError;
    /**
     * Latest recognition results; startManualCrop refuses to open the crop screen while this is
     * null, and notifyError and finishWithError hand it back alongside the error.
     */
    DocumentReaderResults currentResult;
    /**
     * Set by setupLogging and cleared together by closeLogging; a non-null logFileHandler means a
     * handler is attached to the root java.util.logging logger.
     */
    private File logFile;
    private FileHandler logFileHandler;
    /**
     * NFC state holder; startNfcReading fills its tag, progress listener and completion, and
     * handleNfcResult or clearTransceiver empties them.
     */
    UniversalDataTransceiver transceiver;
    UUID sessionId;
    /**
     * Base folders filled by initApplicationPaths; each one is kept once non-null, so the first
     * Context used decides them.
     */
    String storagePath;
    String applicationPath;
    String processingVideoPath;
    /**
     * True while a database check or download runs; each database entry point sets it, and each
     * failure or completion path in this class clears it.
     */
    boolean dbBusy = false;
    /**
     * Runs local recognition, NFC reads and core init; its isProcessing state is what blocks
     * overlapping recognitions and NFC reads.
     */
    protected final CoreProcessor coreDataProcessor = new CoreProcessor();
    /**
     * Listener for screen-driven flows such as manual crop; notifyResult reports to it and
     * resetState clears it.
     */
    CompletionListener completionCallback;
    protected boolean nfcCheckEnabled;
    protected boolean rfidCheckEnabled;
    WeakReference<ActivityListener> activityRef;
    View.OnClickListener clickListener;
    /**
     * Non-null while an initialize call is in flight; a second initialize in that window only
     * replaces it, and CoreInitListener reports to whatever it holds when core init finishes.
     */
    InitCompletion initCompletion;

    // Puts back the handler that was active before the crash logging handler was installed
    private void restoreUncaughtExceptionHandler() {
        // Unwraps only when the current default is a CrashHandler, so any other handler set later
        // is left alone; a null previous handler leaves the CrashHandler in place.
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (currentHandler instanceof CrashHandler) {
            Thread.UncaughtExceptionHandler previousHandler = ((CrashHandler) currentHandler).getPrevious();
            if (previousHandler != null) {
                Thread.setDefaultUncaughtExceptionHandler(previousHandler);
            }
        }
    }

    private static void reportWrapperCreated(InitCallback callback, boolean created) {
        // A false result always carries an error with code 0, and a true result carries none.
        callback.onCompleted(created, created ? null : new CaptureError(0, "Cannot create native wrapper"));
    }

    // Loads the core off the main thread and reports the outcome on the main thread
    private void loadCore(Context context, ReaderConfig config, InitCallback callback) {
        // Runs on the thread started by initNativeWrapper; success is judged only by whether the
        // wrapper singleton exists afterwards, not by any value returned from loading.
        CoreLoader.load(context, applicationPath, config);
        boolean created = CoreWrapper.getInstance() != null;
        ContextCompat.getMainExecutor(context).execute(() -> reportWrapperCreated(callback, created));
    }

    private void notifyDbUpdateCallback(DatabaseCheckCompletion listener, DatabaseCheckResult downloadDbResult) {
        // Cleared before the listener runs, so the listener may start another database operation
        // straight away.
        dbBusy = false;
        listener.onChecked(downloadDbResult);
    }

    private void startDbCheckService(DatabaseCheckCompletion callback, Context context, String dbIdentifier, boolean wrapperReady, CaptureError error) {
        // A wrapper error or a missing wrapper ends the check with a null result rather than an
        // error object.
        if (error != null || !wrapperReady) {
            dbBusy = false;
            callback.onChecked(null);
            return;
        }
        try {
            Intent intent = new Intent(context, DbDownloadService.class);
            // The Handler binds to the current thread's Looper, so service replies are handled on
            // this thread; on a thread with no Looper its construction throws, which lands in the
            // catch below.
            DbDownloadMessageHandler prepMessageHandler = new DbDownloadMessageHandler(downloadDbResult -> notifyDbUpdateCallback(callback, downloadDbResult));
            intent.putExtra("Messenger", new Messenger(prepMessageHandler));
            intent.putExtra("databaseId", dbIdentifier);
            // Unlike startDbDownloadService, this intent adds checkOnly and omits the two folder
            // extras; the handler acts only on message 3 for it, which goes through
            // notifyDbUpdateCallback and clears dbBusy.
            intent.putExtra("checkOnly", true);
            context.startService(intent);
        } catch (Exception ex) {
            dbBusy = false;
            callback.onChecked(null);
        }
    }

    private void downloadDbIfNeeded(PrepareCompletion callback, Context context, String databaseId, boolean wrapperReady, CaptureError error) {
        // The two failure cases stay apart: an error from wrapper creation is passed through
        // unchanged, while a missing wrapper gets a code 500 error.
        if (error != null) {
            dbBusy = false;
            callback.onPrepareCompleted(false, error);
            return;
        }
        if (!wrapperReady) {
            dbBusy = false;
            callback.onPrepareCompleted(false, new CaptureError(500, "Native wrapper is not ready"));
            return;
        }

        // Core init runs asynchronously with the current folders; ProcessCallbackImpl then decides
        // whether the database must still be fetched through prepareDatabase.
        InitParams params = new InitParams(storagePath, applicationPath);
        coreDataProcessor.initAsync(params, new ProcessCallbackImpl(context, databaseId, callback));
    }

    private void startDbDownloadService(Context context, PrepareCompletion callback, String databaseId) {
        // Sends the service the database id and both folders; replies go through PrepareListener,
        // which clears dbBusy on completion and forwards progress.
        try {
            Intent intent = new Intent(context, DbDownloadService.class);
            DbDownloadMessageHandler prepMessageHandler = new DbDownloadMessageHandler(new PrepareListener(callback));
            intent.putExtra("Messenger", new Messenger(prepMessageHandler));
            intent.putExtra("databaseId", databaseId);
            intent.putExtra("applicationPath", applicationPath);
            intent.putExtra("storagePath", storagePath);
            context.startService(intent);
        } catch (Exception ex) {
            dbBusy = false;
            callback.onPrepareCompleted(false, new CaptureError(500, "Cannot start DbDownloadService"));
        }
    }

    private void postDbDownload(PrepareCompletion callback, Context context, String databaseId, boolean wrapperReady, CaptureError error) {
        if (error != null) {
            dbBusy = false;
            callback.onPrepareCompleted(false, error);
            return;
        }
        if (!wrapperReady) {
            dbBusy = false;
            callback.onPrepareCompleted(false, new CaptureError(500, "Native wrapper is not ready"));
            return;
        }

        // Starting the service from the main thread makes the reply Handler bind to the main
        // Looper, so progress and completion reach the caller on the main thread whatever thread
        // ran the wrapper callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startDbDownloadService(context, callback, databaseId);
            }
        });
    }

    private static void dispatchCallback(CompletionListener callback, int action, DocumentReaderResults results, CaptureError error) {
        callback.onCompleted(action, results, error);
    }

    private void initAndRun(Context context, Runnable task) {
        // File work runs on the thread started by initializeAsync, and only the task itself moves
        // to the main thread.
        initApplicationPaths(context);
        // migrateDatabase builds its file paths from storagePath and applicationPath, so the
        // folders must be set first.
        migrateDatabase(context);
        VideoDirectory.setPath(processingVideoPath);
        ContextCompat.getMainExecutor(context).execute(task);
    }

    private static void reportManualCropDisabled(CompletionListener callback) {
        // Action 4 with an error is the failure report used by every rejection that
        // startManualCrop and canStartRecognition build themselves.
        callback.onCompleted(4, null, new CaptureError(500, "ManualCrop setting is not turn on in the processParams"));
    }

    private static void reportNoLatestResults(CompletionListener callback) {
        callback.onCompleted(4, null, new CaptureError(500, "Latest document reader results are empty"));
    }

    private static void reportException(CompletionListener callback, Exception e) {
        // The exception itself goes into the error, not just a message string.
        callback.onCompleted(4, null, new CaptureError(e));
    }

    /**
     * Called by the core for each report of the read; after the user's callback runs, the tag,
     * progress listener and completion are cleared so the next startNfcReading begins with none of
     * them set.
     */
    private void handleNfcResult(RfidCompletion userCallback, int action, DocumentReaderResults results, CaptureError error) {
        // A null user callback is allowed; the transceiver fields are cleared either way.
        if (userCallback != null)
            userCallback.onCompleted(action, results, error);
        this.transceiver.nfcTag = null;
        this.transceiver.nfcProgressListener = null;
        this.transceiver.nfcCompletion = null;
    }

    protected void setupLogging(boolean nativeLogging) {
        // Closing first detaches any earlier file handler before a new one is made, so repeated
        // calls never leave two handlers writing.
        closeLogging();
        // Returns after closeLogging has run, so turning debugSaveLogs off or leaving it null
        // stops file logging at the next call.
        if (processParams().debugSaveLogs == null || !processParams().debugSaveLogs)
            return;
        // logFile is kept only when no handler was open, for example after a FileHandler failure,
        // and that earlier path is then reused whatever nativeLogging says.
        if (logFile == null) {
            // Native logging gets a new file under storagePath/tmp, named from the local time in
            // year-month-day_hour-minute-second form; otherwise one fixed file in
            // processParams().logsPath is used.
            if (nativeLogging) {
                File dir = new File(storagePath + "/tmp");
                if (!dir.exists())
                    dir.mkdirs();

                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
                Date date = new Date(System.currentTimeMillis());
                logFile = new File(dir, "android_log_" + dateFormat.format(date) + ".txt");
            } else {
                logFile = new File(processParams().logsPath, "android_log.txt");
            }
        }
        try {
            // The crash handler is installed before the file is opened, so it stays installed even
            // when opening fails; resetState later restores the handler it replaced.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
            Logger logger = LogManager.getLogManager().getLogger("");
            // Append mode, a single file and a size limit of 15 × 1024 × 1024 = 15,728,640 bytes.
            logFileHandler = new FileHandler(logFile.getAbsolutePath(), 15 * 1024 * 1024, 1, true);
            logFileHandler.setFormatter(new LogFormatter());
            logger.addHandler(logFileHandler);
            log.setFileLogger(logger);
            CaptureLogger captureLogger = log;
            // Console output is switched off while the file logger is active, and the same logger
            // is handed to the native side.
            captureLogger.consoleOutput = false;
            NativeLogBridge.setLogger(captureLogger);
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    // Creates the native wrapper if needed and reports the result to the callback
    protected void initNativeWrapper(Context context, ReaderConfig config, InitCallback callback) {
        // Both early returns call back synchronously on the caller's thread; only the creation
        // path answers later, from loadCore.
        if (context == null) {
            callback.onCompleted(false, new CaptureError("Context cannot be null"));
            return;
        }
        // An existing wrapper counts as success without loading the core again, so config is not
        // used in that case.
        if (CoreWrapper.getInstance() != null) {
            callback.onCompleted(true, null);
            return;
        }
        try {
            // The folders must be set before loadCore runs, since it passes applicationPath to the
            // loader.
            this.initApplicationPaths(context);
            CoreWrapper.createInstance();
            // Core settings are applied right after the wrapper is created and before loading; an
            // exception from either step fails the call and carries that exception.
            configureCore(DocumentReaderImpl.getInstance().processParams().coreSettings());
        } catch (Exception e) {
            log.error(e);
            callback.onCompleted(false, new CaptureError(e));
            return;
        }
        new Thread(() -> loadCore(context, config, callback)).start();
    }

    /**
     * Opens crop image activity
     */
    void startManualCrop(Context context, CompletionListener callback) {
        // When the validator rejects the context this method stops here and makes no report of its
        // own.
        if (!InputValidator.validateContext(context, callback, nfcCheckEnabled)) {
            return;
        }

        // Every report from here on is posted to the main looper, so the callback runs after this
        // method returns, even when it is called on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        if (!DocumentReaderImpl.getInstance().processParams().manualCrop()) {
            handler.post(() -> reportManualCropDisabled(callback));
            return;
        }
        if (currentResult == null) {
            handler.post(() -> reportNoLatestResults(callback));
            return;
        }

        try {
            // Stored before the activity starts so that later notifyResult and finishWithResult
            // calls report to this listener.
            setPendingCallback(callback);
            setupLogging(false);
            Intent intent = new Intent(context, CropImageActivity.class);
            // NEW_TASK lets the activity start from a context that is not an Activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            log.error(e);
            handler.post(() -> reportException(callback, e));
            // Drops the stored listener and the logging set up just above, so a failed start
            // leaves nothing pending.
            resetState();
        }
    }

    protected void clearCallbacks() {
        // Clears the static last online request and response and the scenario config;
        // ScenarioSettings.getConfig() then returns null until it is set again, and the request
        // validators receive that null.
        InputParamsBuilder.lastRequest = null;
        InputParamsBuilder.lastResponse = null;
        ScenarioSettings.setConfig(null);
    }

    protected void startNfcReading(IUniversalNfcTag iUniversalNfcTag, RfidCompletion completion, RfidProgressListener progressListener) {
        // A call made while the processor is busy starts no read, leaves the running read's tag
        // and callbacks in place, and no callback is invoked for it.
        if (coreDataProcessor.isProcessing()) {
            return;
        }

        // The transceiver is used without a null check, so core init must have created it; all
        // three fields are set before the read starts.
        transceiver.nfcCompletion = completion;
        transceiver.nfcProgressListener = progressListener;
        transceiver.nfcTag = iUniversalNfcTag;

        // Resets the shared interrupt flag left by any earlier read.
        NfcReadState.interrupted = false;

        coreDataProcessor.readRfid(iUniversalNfcTag, (action, results, error) -> handleNfcResult(completion, action, results, error));
    }

    protected void closeLogging() {
        // Does nothing when no handler is open, which lets resetState and setupLogging call it
        // every time.
        if (logFileHandler == null)
            return;
        // Detaches the file logger from the CaptureLogger and the native bridge before the handler
        // is removed and closed.
        log.setFileLogger(null);
        NativeLogBridge.setLogger(null);
        LogManager.getLogManager().getLogger("").removeHandler(logFileHandler);
        logFileHandler.close();
        logFileHandler = null;
        logFile = null;
    }

    protected void sendFinishBroadcast(Context context) {
        Intent finishIntent = new Intent("finishActivity");
        // setPackage keeps the broadcast inside this app; resetState then runs, so the listener
        // and NFC fields are gone once the broadcast has been sent.
        finishIntent.setPackage(context.getPackageName());
        context.sendBroadcast(finishIntent);
        resetState();
    }

    /**
     * Returns the reader to idle: no pending or click listener, empty NFC fields, NFC and RFID
     * checks off, file logging closed and the earlier uncaught-exception handler back;
     * currentResult and the init fields are kept.
     */
    void resetState() {
        completionCallback = null;
        clickListener = null;
        clearTransceiver();
        nfcCheckEnabled = false;
        rfidCheckEnabled = false;
        closeLogging();
        restoreUncaughtExceptionHandler();
    }

    protected void initApplicationPaths(Context context) {
        log.debug("initApplicationPath");
        // storagePath lies in the app's external files folder and the other two lie in its
        // internal files folder; each is computed only while it is still null.
        if (this.storagePath == null)
            this.storagePath = new File(context.getExternalFilesDir(null), "Regula").getPath();
        if (this.applicationPath == null)
            this.applicationPath = new File(context.getFilesDir(), "Regula").getPath();
        if (this.processingVideoPath == null)
            this.processingVideoPath = new File(context.getFilesDir(), "ProcessingVideo").getPath();
    }

    protected void clearTransceiver() {
        if (transceiver == null)
            return;
        transceiver.nfcProgressListener = null;
        transceiver.nfcTag = null;
        transceiver.nfcCompletion = null;
    }

    protected void initialize(Context context, ReaderConfig config, InitCompletion completionCallback) {
        // With no callback there is nobody to tell, so the call is ignored apart from a debug log.
        if (completionCallback == null) {
            log.debug("===IDocumentReaderInitCompletion is null===");
            return;
        }
        // A reader that is already ready reports isReady(), which is true here, together with a
        // code 500 error.
        if (isReady()) {
            log.debug("===Document Reader initialized already===");
            completionCallback.onInitCompleted(isReady(),
                    new CaptureError(500, "Document Reader initialized already"));
            return;
        }
        log.debug("===Document Reader init started===");

        // Input validation failures use code 400.
        if (context == null) {
            log.debug("Context passed is null, exiting");
            completionCallback.onInitCompleted(isReady(),
                    new CaptureError(400, "Context passed is null"));
            return;
        }

        if (config == null) {
            log.debug("Config passed is null, exiting");
            completionCallback.onInitCompleted(isReady(),
                    new CaptureError(400, "Config passed is null"));
            return;
        }

        // A second call during a running init only swaps the listener: CoreInitListener reports
        // the final result to the newest one, while the early failures below still go to the
        // listener captured by the first call.
        boolean isPreconfiguring = this.initCompletion != null;
        this.initCompletion = completionCallback;

        if (isPreconfiguring) {
            return;
        }

        initializeAsync(context, new Runnable() {
            @Override
            public void run() {
                // Each failure branch below clears initCompletion so that a later initialize is
                // not treated as a second call.
                initNativeWrapper(context, config, (completed, prepareError) -> {
                    log.debug("completed prepareInitialization");
                    if (prepareError != null) {
                        initCompletion = null;
                        completionCallback.onInitCompleted(false,
                                new CaptureError(0, "Cannot create native wrapper"));
                        return;
                    }
                    if (!completed) {
                        initCompletion = null;
                        completionCallback.onInitCompleted(false, new CaptureError(500, "Native wrapper is not ready"));
                        return;
                    }
                    // The license and Bluetooth checks run only once the wrapper exists; a missing
                    // license, a missing device or a hardware id of 0 fails with code 400.
                    if (config instanceof LicenseConfig && ((LicenseConfig) config).getLicense() == null) {
                        log.debug("Result_License passed is null, exiting");
                        initCompletion = null;
                        completionCallback.onInitCompleted(isReady(),
                                new CaptureError(400, "License passed is null"));
                        return;
                    }
                    if (config instanceof BluetoothConfig) {
                        BluetoothConfig bluetoothConfig = (BluetoothConfig) config;
                        if (bluetoothConfig.getDevice() == null
                                || bluetoothConfig.getDevice().getHardwareId().longValue() == 0L) {
                            log.debug("Failure to get hardwareID from bluetooth device");
                            initCompletion = null;
                            completionCallback.onInitCompleted(isReady(),
                                    new CaptureError(400, "Failure to get hardwareID from bluetooth device"));
                            return;
                        }
                    }
                    // CoreInitTask runs off the main thread and reports back through
                    // CoreInitListener.
                    new Thread(new CoreInitTask(context, config, new CoreInitListener())).start();
                });
            }
        });
    }

    protected void checkDatabaseUpdate(Context context, String databaseId, DatabaseCheckCompletion dbCallback) {
        // dbBusy is set before anything can fail; the wrapper is created with a null config here
        // and in the other two database entry points.
        dbBusy = true;
        initNativeWrapper(context, null, (completed, prepareError) -> startDbCheckService(dbCallback, context, databaseId, completed, prepareError));
    }

    protected void downloadDatabase(Context context, String databaseId, PrepareCompletion callback) {
        dbBusy = true;
        initNativeWrapper(context, null, (completed, prepareError) -> downloadDbIfNeeded(callback, context, databaseId, completed, prepareError));
    }

    protected void processBitmapRequest(RecognizeRequest request, CompletionListener callback) {
        Bitmap[] bitmaps = request != null ? request.getBitmaps() : null;
        // The busy check runs only after validation passes, because && short-circuits;
        // canStartRecognition reports its own rejection to the callback.
        if (InputValidator.validateRequest(callback, ScenarioSettings.getConfig(), bitmaps) && canStartRecognition(callback))
        {
            // Used only by the local path; the online path builds its own request from the
            // request's online config.
            ProcessRequest processParams = new ProcessRequest(DocumentReaderImpl.getInstance().processParams(), request.getRequestOptions());
            if (ScenarioSettings.isOnlineMode()) {
                processBitmapsAsync(bitmaps, new ProcessRequest(request.getOnlineConfig().getProcessParams(), request.getRequestOptions()), callback);
            } else
                coreDataProcessor.recognizeBitmaps(bitmaps, processParams, callback);
        }
    }

    protected void processBytesRequest(RecognizeRequest request, CompletionListener callback) {
        byte[] bytes = request != null ? request.getImageBytes() : null;
        if (InputValidator.validateRequest(callback, ScenarioSettings.getConfig(), bytes, request) && canStartRecognition(callback))
        {
            ProcessRequest processParams = new ProcessRequest(DocumentReaderImpl.getInstance().processParams(), request.getRequestOptions());
            if (ScenarioSettings.isOnlineMode()) {
                // Online mode here takes process params from the scenario config instead of from
                // the request.
                processBytesAsync(bytes, new ProcessRequest(ScenarioSettings.getConfig().getProcessParams(), request.getRequestOptions()), callback);
            } else
                coreDataProcessor.recognizeBinary(bytes, processParams, callback);
        }
    }

    protected void processSingleBitmapRequest(RecognizeRequest request, CompletionListener callback) {
        Bitmap image = request != null ? request.getBitmap() : null;
        if (!InputValidator.validateRequest(callback, ScenarioSettings.getConfig(), image, request))
            return;
        // Image params come from the bitmap's own size; processBitmapPayload validates again and
        // does the busy check.
        ImageParams imageParams = new ImageParams(image.getWidth(), image.getHeight(), 0xFE);

        processBitmapPayload(image, new ProcessRequest(imageParams, DocumentReaderImpl.getInstance().processParams(), request.getRequestOptions()), callback);
    }

    protected void processImageDataRequest(RecognizeRequest request, CompletionListener callback) {
        ImageInputData[] imageData = request != null ? request.getImageInputData() : null;
        if (InputValidator.validateRequest(callback, ScenarioSettings.getConfig(), imageData) && canStartRecognition(callback))
        {
            if (ScenarioSettings.isOnlineMode())
                processImageDataAsync(new ProcessRequest(ScenarioSettings.getConfig().getProcessParams(), request.getRequestOptions()), imageData, callback);
            else
                coreDataProcessor.recognizeImageInputs(imageData, new ProcessRequest(DocumentReaderImpl.getInstance().processParams(), request.getRequestOptions()), callback);
        }
    }

    protected void downloadDatabaseWithProgress(Context context, String databaseIdentifier, PrepareCompletion callback) {
        // Like downloadDatabase but with no local core init first: the service is started directly
        // and progress reaches the caller through PrepareListener.
        dbBusy = true;
        initNativeWrapper(context, null, (completed, prepareError) -> postDbDownload(callback, context, databaseIdentifier, completed, prepareError));
    }

    protected void notifyResult(int status, DocumentReaderResults results, CaptureError error) {
        // The stored listener is read before deliverResult can clear it, so a finishing status
        // still reaches it: notifyResult(3, r, null) passes the listener, deliverResult resets
        // state and nulls the field, then calls the listener it was given.
        deliverResult(completionCallback, status, results, error);
    }

    protected void notifyError(int status, CaptureError error) {
        // Pairs the error with the latest results instead of null.
        notifyResult(status, currentResult, error);
    }

    protected void deliverResult(CompletionListener callback, int status, DocumentReaderResults results, CaptureError error) {
        // Statuses 3 and 6 reset state before the callback runs, so the callback sees an idle
        // reader and may start a new flow.
        if (status == 3 || status == 6) {
            resetState();
        }
        if (callback != null) {
            callback.onCompleted(status, results, error);
        }
    }

    protected void finishWithResult(Activity activity, int status, DocumentReaderResults results, CaptureError error) {
        // Captured first because resetState nulls the field.
        CompletionListener callback = completionCallback;
        resetState();
        deliverResult(callback, status, results, error);
        // The activity is finished only after the listener has run.
        activity.finish();
    }

    protected void finishWithError(Activity activity, int status, CaptureError error) {
        finishWithResult(activity, status, currentResult, error);
    }

    protected void migrateDatabase(Context context) {
        log.debug("performMigration");
        File tempStoragePath = new File(storagePath + "/db.dat");
        File tempAppPath = new File(this.applicationPath + "/db.dat");
        // A db.dat left in storagePath is moved into applicationPath only when none is there yet,
        // so an existing copy is never overwritten.
        if (tempStoragePath.exists() && !tempAppPath.exists())
            IoUtils.moveFile(storagePath, "db.dat", applicationPath);
        // resource.dat and the db folder under applicationPath are deleted on every run.
        String resourceLocation = this.applicationPath + "/resource.dat";
        IoUtils.deleteFile(resourceLocation);
        String imagesPath = this.applicationPath + "/db";
        File dirFile = new File(imagesPath);
        if (dirFile.isDirectory() && dirFile.exists())
            IoUtils.deleteDirectory(imagesPath);
    }

    protected boolean canStartRecognition(CompletionListener completionCallback) {
        // Only one recognition may run at a time
        if (this.coreDataProcessor.isProcessing()) {
            completionCallback.onCompleted(4, null, new CaptureError("Recognition already in process"));
            return false;
        }
        // Extra params are filled lazily the first time a recognition is allowed to start.
        if (processParams().extraParams == null) {
            initExtraParams();
        }
        return true;
    }

    protected void initializeAsync(Context context, Runnable task) {
        log.debug("prepareInitialization");
        // The caller returns at once; the work and the task run in the order set by initAndRun.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initAndRun(context, task);
            }
        }).start();
    }

    protected void processBitmapPayload(Bitmap bitmap, ProcessRequest processParams, CompletionListener callback) {
        if (InputValidator.validateRequest(callback, ScenarioSettings.getConfig(), bitmap, processParams) && canStartRecognition(callback)) {
            // Online mode keeps the request's image params and options but takes process params
            // from the scenario config; the local path passes 12104, as processImageDataArray
            // does, while the Sync methods pass 12101.
            if (ScenarioSettings.isOnlineMode())
                processBitmapsAsync(new Bitmap[]{bitmap}, new ProcessRequest(processParams.getImageParams(), ScenarioSettings.getConfig().getProcessParams(), processParams.getOptions()), callback);
            else
                coreDataProcessor.recognizeBitmap(12104, bitmap, processParams, callback);
        }
    }

    protected void processImageDataArray(CoreImageData[] images, ImageParams imageParams, CompletionListener callback) {
        // Unlike the request methods, these frame methods only validate the frame and do not go
        // through canStartRecognition.
        if (!InputValidator.validateFrame(callback, images, imageParams))
            return;
        ProcessRequest request = new ProcessRequest(imageParams, DocumentReaderImpl.getInstance().processParams());
        coreDataProcessor.recognizeCoreImages(12104, images, request, callback);
    }

    protected boolean processBitmapSync(Bitmap image, ImageParams imageParams, CompletionListener callback) {
        if (!InputValidator.validateFrame(callback, image, imageParams))
            return false;
        ProcessRequest request = new ProcessRequest(imageParams, DocumentReaderImpl.getInstance().processParams());
        // Returns the core's own answer; a failed validation also returns false.
        return coreDataProcessor.recognizeBitmap(12101, image, request, callback);
    }

    /**
     * @param imageInBytes byte value array
     * @param callback     Completion block which is invoked when process completed
     */
    public void processBytesSync(byte[] imageInBytes, ImageParams imageParams, CompletionListener callback) {
        if (!InputValidator.validateFrame(callback, imageInBytes, imageParams))
            return;
        // Image params go straight to the core instead of being wrapped in a ProcessRequest with
        // the global process params.
        coreDataProcessor.recognizeFrameData(imageInBytes, imageParams, callback);
    }

    /**
     * @param imageDataArray data array with Raw data inside
     * @param callback       Completion block which is invoked when process completed
     */
    protected void processImageDataSync(CoreImageData[] imageDataArray, ImageParams imageParams, CompletionListener callback) {
        if (!InputValidator.validateFrame(callback, imageDataArray, imageParams))
            return;
        ProcessRequest request = new ProcessRequest(imageParams, DocumentReaderImpl.getInstance().processParams());
        coreDataProcessor.recognizeCoreImages(12101, imageDataArray, request, callback);
    }

    protected void setPendingCallback(CompletionListener callback) {
        completionCallback = callback;
    }

    boolean isDatabaseComplete(String storagePath) {
        // Deletes the four database files in order and stops at the first deleteFile that returns
        // false, because && short-circuits; the result is true only when all four calls return
        // true.
        return IoUtils.deleteFile(storagePath + "/temp/db.dat")
                && IoUtils.deleteFile(storagePath + "/update/db.dat")
                && IoUtils.deleteFile(storagePath + "/db.dat")
                && IoUtils.deleteFile(storagePath + "/resource.dat");
    }

    protected void processImageDataAsync(ProcessingCommand processParams, ImageInputData[] images, CompletionListener completion) {
        // The processor is built on the calling thread from the scenario config of that moment;
        // the background thread reads the config again when it builds the request body.
        OnlineProcessor processor = new OnlineProcessor.Builder(ScenarioSettings.getConfig()).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                processImageDataInternal(processParams, images, completion, processor);
            }
        }).start();
        // Action 7 is reported at once on the calling thread and the real result comes later from
        // sendRequest; when this is called on the main thread, action 7 always arrives first
        // because the result is posted to the main looper.
        completion.onCompleted(7, null, null);
    }

    protected void processBytesAsync(byte[] bytes, ProcessingCommand processParams, CompletionListener completion) {
        OnlineProcessor processor = new OnlineProcessor.Builder(ScenarioSettings.getConfig()).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                processBytesInternal(bytes, processParams, completion, processor);
            }
        }).start();
        // Same immediate action 7 report as processImageDataAsync.
        completion.onCompleted(7, null, null);
    }

    protected void processBitmapsAsync(Bitmap[] bitmaps, ProcessingCommand processParams, CompletionListener completion) {
        OnlineProcessor processor = new OnlineProcessor.Builder(ScenarioSettings.getConfig()).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                processBitmapsInternal(bitmaps, processParams, completion, processor);
            }
        }).start();
        completion.onCompleted(7, null, null);
    }

    private void processImageDataInternal(ProcessingCommand processParams, ImageInputData[] images, CompletionListener completion, OnlineProcessor processor) {
        // Runs on the background thread; the request body is a string built from the params, the
        // request context, the scenario config and the image inputs.
        String inputParams = InputParamsBuilder.fromImageInputData(processParams, DocumentReaderImpl.getInstance().getRequestContext(), ScenarioSettings.getConfig(), images);
        sendRequest(inputParams, completion, processor);
    }

    private void processBytesInternal(byte[] bytes, ProcessingCommand processParams, CompletionListener completion, OnlineProcessor processor) {
        // NO_WRAP produces one line of Base64 with no newline characters, and the bytes are sent
        // as a one-element image array.
        String imageInBase64 = Base64.encodeToString(bytes, Base64.NO_WRAP);
        String inputParams = InputParamsBuilder.fromBase64Images(processParams, DocumentReaderImpl.getInstance().getRequestContext(), ScenarioSettings.getConfig(), new String[]{imageInBase64});
        sendRequest(inputParams, completion, processor);
    }

    private void processBitmapsInternal(Bitmap[] bitmaps, ProcessingCommand processParams, CompletionListener completion, OnlineProcessor processor) {
        // One encoded string per bitmap, in input order; the encoding runs on the background
        // thread.
        String[] encodedImages = new String[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++)
            encodedImages[i] = IoUtils.encodeBitmap(bitmaps[i], ScenarioSettings.getConfig());
        String inputParams = InputParamsBuilder.fromBase64Images(processParams, DocumentReaderImpl.getInstance().getRequestContext(), ScenarioSettings.getConfig(), encodedImages);
        sendRequest(inputParams, completion, processor);
    }

    // Results of the online processing are delivered on the main thread
    private void sendRequest(String inputParams, CompletionListener completion, OnlineProcessor processor) {
        // Each report from the processor is posted separately, and the main looper runs them in
        // the order they were posted.
        processor.process(inputParams, (action, results, error) -> {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatchCallback(completion, action, results, error);
                }
            });
        });
    }

    /**
     * Wraps the caller's PrepareCompletion so that completion clears dbBusy first, while progress
     * passes straight through.
     */
    private class PrepareListener implements PrepareCompletion {
        PrepareListener(PrepareCompletion callback) {
            this.callback = callback;
        }

        @Override
        public void onPrepareCompleted(boolean completed, CaptureError error) {
            log.debug("Prepare db completed: " + completed + ", error: " + error);
            dbBusy = false;
            callback.onPrepareCompleted(completed, error);
        }

        @Override
        public void onPrepareProgressChanged(int dbDownloadProgress) {
            callback.onPrepareProgressChanged(dbDownloadProgress);
        }

        final PrepareCompletion callback;
    }

    /**
     * Result of the wrapper-creation step; initialize and the database entry points each decide
     * how to handle a given success and error pair.
     */
    protected interface InitCallback {
        void onCompleted(boolean success, CaptureError error);
    }

    // Stores what the core initialization produced and reports the init result
    private class CoreInitListener implements CoreInitTask.Listener {
        @Override
        public void onTransceiverCreated(UniversalDataTransceiver result) {
            DocumentReaderImpl.getInstance().transceiver = result;
        }

        @Override
        public void onEntriesLoaded(List<CoreEntry> entries) {
            // Appends; entries from an earlier init are not removed here.
            DocumentReaderImpl.getInstance().coreEntries.addAll(entries);
        }

        @Override
        public void onInitFinished(InitResult result, InitStatus error, InitDetails details) {
            if (result != null) {
                DocumentReaderImpl.getInstance().lastResult = result;
            }

            if (error != null) {
                DocumentReaderImpl.getInstance().lastError = error;
            }

            if (details != null) {
                DocumentReaderImpl.getInstance().initDetails = details;
            }

            // With no error, the reporter gets code -1 and the text unknown.
            int resultCode = (error != null) ? error.getCode() : -1;
            String resultText = (error != null) ? error.getDescription() : "unknown";
            InitResultReporter.report(resultCode, resultText, initCompletion);
            // Cleared after reporting, so the next initialize is not mistaken for a second call
            // during a running one.
            initCompletion = null;
        }
    }

    /**
     * Handles the core init started by downloadDbIfNeeded: onError and a false done become errors,
     * while success either ends the prepare or continues into prepareDatabase when a download is
     * needed.
     */
    private class ProcessCallbackImpl implements CoreProcessor.ProcessCallback {
        ProcessCallbackImpl(final Context context, final String dbIdentifier, final PrepareCompletion prepareCallback) {
            this.context = context;
            this.databaseId = dbIdentifier;
            this.callback = prepareCallback;
        }

        @Override
        @SuppressLint("MissingPermission")
        public void onResult(boolean done, boolean dbDownloadNeeded) {
            // Cleared before any branch, including the one that continues into prepareDatabase.
            BaseDocumentReader.this.dbBusy = false;
            if (done) {
                if (dbDownloadNeeded)
                    BaseDocumentReader.this.prepareDatabase(context, databaseId, callback);
                else
                    callback.onPrepareCompleted(true, null);
            } else {
                callback.onPrepareCompleted(false, new CaptureError(500, "Processed core data cannot be null"));
            }
        }

        @Override
        public void onError(CaptureError error) {
            BaseDocumentReader.this.dbBusy = false;
            callback.onPrepareCompleted(false, error);
        }

        final Context context;
        final String databaseId;
        final PrepareCompletion callback;
    }

    // arg1 of a service message: 1 - progress, 2 - download finished, 3 - check finished
    private static class DbDownloadMessageHandler extends Handler {
        /**
         * Each constructor sets only one of these, so a handler answers only one kind of message;
         * each callback is dropped after its final message, so later repeats are ignored.
         */
        DatabaseCheckCompletion dbCallback;
        PrepareCompletion prepareCallback;

        protected DbDownloadMessageHandler(DatabaseCheckCompletion callback) {
            dbCallback = callback;
        }

        protected DbDownloadMessageHandler(PrepareCompletion callback) {
            prepareCallback = callback;
        }

        @Override
        public void handleMessage(Message message) {
            PrepareCompletion cb = prepareCallback;
            DatabaseCheckCompletion dbCb = dbCallback;
            // obj is cast to a Bundle; the check reply allows it to be missing, while the download
            // reply reads it directly and so needs one.
            Bundle bundle = (Bundle) message.obj;
            int what = message.arg1;
            if (what != 1) {
                if (what != 2) {
                    if (what == 3 && dbCb != null) {
                        DatabaseCheckResult result = DatabaseCheckResult.fromMessage(bundle != null ? bundle.getString("message") : null);
                        dbCb.onChecked(result);
                        dbCallback = null;
                    }
                } else if (cb != null) {
                    DbDownloadService.Result response = new DbDownloadService.Result(
                            bundle.getBoolean("status"),
                            bundle.getString("message"),
                            (CaptureError) bundle.getSerializable("exception_message"));

                    cb.onPrepareCompleted(response.success, response.error);
                    prepareCallback = null;
                }
            } else if (cb != null) {
                // arg2 carries the progress value.
                cb.onPrepareProgressChanged(message.arg2);
            }
        }
    }
}
