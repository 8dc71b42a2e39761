/*
 * Sends document-processing requests to a native core through CoreWrapper and delivers each answer
 * to the caller's callback. Most recognize methods first check the shared processing flag. They
 * then queue a StringSupplier on the processing executor, which turns the input into core bytes
 * and input params and calls the core with a numeric command. handleResults parses the raw
 * response with ResultParser, stores the parsed results on the DocumentReaderImpl singleton,
 * clears InputParamsBuilder's pending fields and posts the listener call to the callback executor.
 * Package, backend-session, finalize and TCC requests follow the same pattern of calling the core
 * and then posting the result, each with its own parser. Initialization runs on a thread of its
 * own.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralnevio.documentreader.api.internal.utils.ImageUtils;
import com.ralnevio.documentreader.api.internal.utils.JsonUtils;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.ImageInputData;

import processing.ImageParams;
import processing.ProcessRequest;
import coreinput.InitParams;
import processing.ProcessingCommand;
import processing.InputParamsBuilder;
import coreinput.SessionBuilder;

import errors.CaptureError;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import parser.ResultParser;

import app.ui.config.ProcessParam;

import results.DocumentReaderResults;
import results.FinalizeResponse;
import results.PackageMetadata;

import storage.ImageStorage;

import completion.CompletionListener;
import callbacks.DataAddedCallback;
import callbacks.ErrorCallback;
import callbacks.FinalizeCallback;

import tcc.TccCallback;

import tccparams.TccParams;

class CoreProcessor extends ProcessorBase
{
    // region source
    void shutdown()
    {
        // The shutdown command has to go through the current wrapper instance, so it is sent
        // before resetInstance discards that instance.
        callCore(12107, null, null);
        CoreWrapper.resetInstance();
    }

    /**
     * Runs on the caller's thread and blocks until the core answers; the response is ignored.
     */
    void endSession(ProcessParam processParam)
    {
        JSONObject object = new JSONObject();
        JsonUtils.putJson(object, "processParam", processParam.toJson());
        callCore(12106, null, object.toString());
    }

    /**
     * On success the folder reported by the core is written into the given processParam, so the
     * caller reads the result from that object rather than from a return value.
     */
    void fetchSessionLogFolder(ProcessParam processParam)
    {
        if (isProcessing()) {
            DocumentReaderImpl.getInstance().logger.log("Already in process");
        } else {
            JSONObject object = new JSONObject();
            JsonUtils.putJson(object, "processParam", processParam.toJson());
            String response = callCore(12105, null, object.toString());
            if (response != null && !response.isEmpty()) {
                try {
                    // optString yields an empty string when the key is absent. If parsing throws,
                    // the error is logged and the field keeps its old value.
                    processParam.sessionLogFolder = new JSONObject(response).optString("sessionLogFolder");
                } catch (Exception e) {
                    DocumentReaderImpl.getInstance().logger.logError(e);
                }
            }
        }
    }

    /**
     * Convert list of image inputs into core data to pass it for processing
     *
     * @param inputDatas Array of images to be handled
     */
    void recognizeImageInputs(final ImageInputData[] inputDatas, final ProcessRequest request, final CompletionListener completion)
    {
        // The busy check only sees the processing flag, which callCore and its sibling methods set
        // while a core call runs. A rejected request is logged only, and its completion is never
        // called.
        if (isProcessing()) {
            DocumentReaderImpl.getInstance().logger.log("Already in process");
        } else {
            DocumentReaderImpl.getInstance().logger.log("Recognize ImageInputData: " + inputDatas.length);
            // The supplier is run later on the processing executor, not here; this method returns
            // as soon as the work is queued.
            startProcessing(completion, new StringSupplier() {
                @Override
                public String get() {
                    return convertAndRecognize(inputDatas, completion, request);
                }
            });
        }
    }

    /**
     * Core images and the command are forwarded unchanged to processCoreImageData, without the
     * padding-free conversion that recognizeImageInputs does.
     */
    void recognizeCoreImages(final int processType, final CoreImageData[] imageDatas, final ProcessingCommand inputObject,
                             final CompletionListener completion)
    {
        if (isProcessing()) {
            DocumentReaderImpl.getInstance().logger.log("Already in process");
        } else {
            DocumentReaderImpl.getInstance().logger.log("Recognize core image data: command" + processType +
                    " core image size:" + imageDatas.length);
            startProcessing(completion, new StringSupplier() {
                @Override
                public String get() {
                    return recognizeImageDatas(imageDatas, inputObject, processType);
                }
            });
        }
    }

    void recognizeFrameData(final byte[] frame, final ImageParams imageParams, final CompletionListener completion)
    {
        if (isProcessing()) {
            DocumentReaderImpl.getInstance().logger.log("Already in process");
        } else {
            // The request is built on the caller's thread, so it captures the session record as it
            // is at call time, not when the frame is processed.
            ProcessRequest processParams = new ProcessRequest(imageParams, DocumentReaderImpl.getInstance().getSessionRecord());
            DocumentReaderImpl.getInstance().logger.log("Recognize frame");
            startProcessing(completion, new StringSupplier() {
                @Override
                public String get() {
                    return recognizeFrame(frame, processParams);
                }
            });
        }
    }

    /**
     * Unlike the recognize methods, there is no busy check here. Connecting to the tag and the
     * core read both run inside one task on the processing executor.
     */
    void readRfid(final IUniversalNfcTag nfcTag, final CompletionListener completion)
    {
        DocumentReaderImpl.getInstance().logger.log("Processing read rfid started");
        getProcessingExecutor().execute(new Runnable() {
            public void run() {
                connectAndReadRfid(nfcTag, completion);
            }
        });
    }

    /**
     * Returns false only when the processing flag was set. True means the work was queued, not
     * that recognition succeeded; the outcome arrives through completion.
     */
    boolean recognizeBitmap(final int processType, final Bitmap srcBmp, final ProcessRequest request,
                            final CompletionListener completion) {
        DocumentReaderImpl.getInstance().logger.log("recognizeBitmap | " + "Called recognize bitmap method");

        if (isProcessing()) {
            DocumentReaderImpl.getInstance().logger.log("recognizeBitmap | " + "Already in process");
            return false;
        }

        DocumentReaderImpl.getInstance().logger.log("recognizeBitmap | " + "Recognize bitmap: command=" + processType);
        startProcessing(completion, new StringSupplier() {
            @Override
            public String get() {
                return recognizeBitmapData(srcBmp, completion, request, processType);
            }
        });
        return true;
    }

    void recognizeBitmaps(Bitmap[] bitmaps, ProcessRequest request, CompletionListener completion) {
        ImageInputData[] imageInputs = new ImageInputData[bitmaps.length];

        for (int i = 0; i < bitmaps.length; i++) {
            // Each bitmap is wrapped with the fixed second argument 6 and its array index as the
            // third, so pages are numbered 0, 1, 2… in array order.
            imageInputs[i] = new ImageInputData(bitmaps[i], 6, i);
        }

        recognizeImageInputs(imageInputs, request, completion);
    }

    /**
     * The raw bytes are Base64-encoded on the executor thread and sent inside the input params
     * rather than as a byte payload.
     */
    void recognizeBinary(final byte[] data, final ProcessingCommand input, final CompletionListener completionListener) {
        if (isProcessing()) {
            DocumentReaderImpl.getInstance().logger.log("Already in process");
        } else {
            DocumentReaderImpl.getInstance().logger.log("Recognize binary data");
            startProcessing(completionListener, new StringSupplier() {
                @Override
                public String get() {
                    return recognizeBinaryEncoded(data, input);
                }
            });
        }
    }

    /**
     * Send TCC params to core and get result
     */
    public void processTccParams(TccParams tccParams, final TccCallback callback) {
        // The JSON is built on the caller's thread. No busy check is made, and the core call
        // itself is queued on the processing executor.
        JSONObject object = new JSONObject();
        JsonUtils.putJson(object, "tccParams", tccParams.toJson());

        startTccProcessing(callback, new StringSupplier() {
            @Override
            public String get() {
                return processTcc(object);
            }
        });
    }

    /**
     * Pass metadata to the core to create a backend transaction
     */
    void startBackendSession(final ProcessParam processParam, final ErrorCallback callback)
    {
        // Without a callback the request is dropped entirely, and the core is never called.
        if (callback == null) {
            return;
        }

        if (isProcessing()) {
            DocumentReaderImpl.getInstance().logger.log("Already in process");
            // The busy case is reported at once, on the caller's thread, with error code 26.
            callback.onCompleted(new CaptureError(26, "Core is already in process"));
        } else {
            // The executor task holds the callback only weakly. If it has been garbage collected
            // by the time the core answers, notifyBackendSession silently skips it.
            final WeakReference<ErrorCallback> callbackWeakReference = new WeakReference<ErrorCallback>(callback);
            getProcessingExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    createBackendTransaction(processParam, callbackWeakReference);
                }
            });
        }
    }

    /**
     * The core call runs synchronously on the caller's thread; only the callback is posted to the
     * callback executor.
     */
    void addDataToPackage(final byte[] data, final JSONObject metadata, final String dataName,
                          final DataAddedCallback callback)
    {
        JSONObject object = new JSONObject();
        // The core receives the byte count in the JSON and the bytes themselves as the payload of
        // the same call.
        JsonUtils.put(object, "sizeBytes", data.length);
        JsonUtils.put(object, "dataName", dataName);
        if (metadata != null) {
            JsonUtils.put(object, "metadata", metadata);
        }
        String response = callCore(12121, data, object.toString());
        DocumentReaderImpl.getInstance().logger.log("ePC_ProcMgr_AddDataToPackage response = " + response);

        Map<String, Object> mapResult = ResultParser.parseActionResult(response);
        // The cast unboxes the parsed action, so the parser's map is expected to always contain an
        // integer under "action".
        final int action = (int) mapResult.get("action");
        final CaptureError error;
        if (mapResult.containsKey("error")) {
            // A parsed error is rewrapped with code 27, keeping only its message. If the key is
            // present but the value is null, the new error has a null message.
            error = new CaptureError(27, mapResult.get("error") != null
                    ? ((CaptureError) mapResult.get("error")).getMessage() : null);
        } else {
            error = null;
        }

        getCallbackExecutor().execute(new Runnable() {
            public void run() {
                notifyCallback(callback, action, error);
            }
        });
    }

    /**
     * No busy check is made. The finalize call queues on the processing executor behind any
     * pending frames.
     */
    void requestFinalize(final FinalizeCallback finalizeCallback)
    {
        getProcessingExecutor().execute(new Runnable() {
            @Override
            public void run() {
                finalizePackage(finalizeCallback);
            }
        });
    }

    /**
     * The scanner's document moves to its next page (12102): the page read so far is kept and the next frames are
     * that page's. Queued behind any frame in the core.
     */
    void startNewPage()
    {
        getProcessingExecutor().execute(() -> callCore(12102, null, null));
    }

    /** Forgets the document's pages read so far (12103), queued behind any frame in the core. */
    void resetDocument()
    {
        getProcessingExecutor().execute(() -> callCore(12103, null, null));
    }

    /**
     * Initialization uses a new thread, not the processing executor, so it does not wait behind
     * queued processing tasks.
     */
    void initAsync(final InitParams params, final ProcessCallback callback)
    {
        // Initialize on a separate thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                initInBackground(params, callback);
            }
        }).start();
    }
    // endregion

    // region logic
    private void initInBackground(final InitParams params, final ProcessCallback callback) {
        // Any exception from initialize, including a JSONException from a malformed core response,
        // is reported through onError directly on this background thread rather than through the
        // callback executor.
        try {
            initialize(params, callback);
        } catch (Exception e) {
            DocumentReaderImpl.getInstance().logger.logError(e);
            callback.onError(new CaptureError(e));
        }
    }

    private void initialize(final InitParams params, final ProcessCallback callback)
            throws JSONException
    {
        JSONObject json = new JSONObject();
        JsonUtils.putJson(json, "initParam", params.toJson());

        // The init command is sent with only the JSON params and no byte payload.
        String initResultStr = callCore(12109,
                null, json.toString());
        boolean downloadDbJson = false;
        boolean hasResult = false;

        // A null or empty response leaves both flags false. For a non-empty response, hasResult
        // becomes true even when "downloadDbJson" is missing, because optBoolean then gives false.
        if (initResultStr != null && !initResultStr.isEmpty()) {
            final JSONObject result = new JSONObject(initResultStr);
            downloadDbJson = result.optBoolean("downloadDbJson");
            hasResult = true;
        }

        // The values are copied into final locals because the anonymous Runnable below can only
        // capture effectively final variables.
        final boolean finalHasResult = hasResult;
        final boolean finalDownloadDbJson = downloadDbJson;
        getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                notifyInitCompletion(callback, finalHasResult, finalDownloadDbJson);
            }
        });
    }

    private void connectAndReadRfid(final IUniversalNfcTag nfcTag, final CompletionListener completion) {
        // connect runs on the processing-executor thread, so a blocking connect delays every task
        // queued after it.
        nfcTag.connect();
        // The tag timeout is raised to 15000 only when it is lower; a larger configured value is
        // left as it is.
        if (nfcTag.getTransceiveTimeout() < 15000) {
            nfcTag.setTransceiveTimeout(15000);
        }
        // The caller's completion is wrapped so that notifyRfidCompletion can substitute any
        // pending RFID result code before the caller sees the results.
        startProcessing(new CompletionListener() {
            @Override
            public void onCompleted(int action, DocumentReaderResults results, CaptureError error) {
                notifyRfidCompletion(completion, action, results, error);
            }
        }, () -> processRfidResult());
    }

    /**
     * On a conversion failure the error is posted to completion and NOT_PROCESSED is returned, so
     * handleResults skips parsing and does not notify a second time.
     */
    private String recognizeBitmapData(Bitmap srcBmp, CompletionListener completion, ProcessRequest request, int command) {
        // The bitmap is stored as the current page before conversion, so it stays set even if the
        // conversion fails.
        DocumentReaderImpl.getInstance().currentPage = srcBmp;
        byte[] bytes = null;
        try {
            bytes = ImageUtils.toByteArray(srcBmp);
        } catch (final OutOfMemoryError oom) {
            DocumentReaderImpl.getInstance().logger.log(oom.getMessage());
            // An out-of-memory failure is reported as a CaptureError with code 1000, with the
            // original error attached as the cause.
            final CaptureError error = new CaptureError(1000);
            error.initCause(oom);
            clearResultHandlers();

            getCallbackExecutor().execute(() -> notifyError(completion, error));
        }
        catch (final Exception e) {
            DocumentReaderImpl.getInstance().logger.logError(e);
            clearResultHandlers();

            getCallbackExecutor().execute(() -> notifyException(completion, e));
        }
        if (bytes == null) return NOT_PROCESSED;
        return processFrame(bytes, request, command);
    }

    private String recognizeImageDatas(CoreImageData[] imagesData, ProcessingCommand input, int command) {
        return processCoreImageData(imagesData, input, command);
    }

    /**
     * NO_WRAP produces a single Base64 line with no line breaks, so the text can be embedded in
     * the JSON params as one string.
     */
    private String recognizeBinaryEncoded(final byte[] data, final ProcessingCommand input) {
        String encodedData = Base64.encodeToString(data, Base64.NO_WRAP);
        return processBinary(encodedData, input);
    }

    /**
     * Convert list of image inputs into core data to pass it for processing
     */
    private String convertAndRecognize(ImageInputData[] inputData, CompletionListener completion, ProcessRequest request) {
        List<CoreImageData> imageDataList = new ArrayList<>();
        for (ImageInputData inputImage : inputData) {
            if (inputImage != null) {
                CoreImageData coreData = new CoreImageData();
                // When an input has both a bitmap and raw bytes, the bitmap wins and the bytes are
                // ignored.
                if (inputImage.getBitmap() != null) {
                    // If conversion throws, the error is reported and no image goes to the core.
                    try {
                        coreData.imgBytes = ImageUtils.toByteArray(inputImage.getBitmap());
                        coreData.width = inputImage.getBitmap().getWidth();
                        coreData.height = inputImage.getBitmap().getHeight();
                    } catch (final OutOfMemoryError oom) {
                        DocumentReaderImpl.getInstance().logger.log(oom.getMessage());
                        clearResultHandlers();
                        getCallbackExecutor().execute(() -> notifyOutOfMemory(completion, oom));
                        return NOT_PROCESSED;
                    }catch (final Exception e) {
                        DocumentReaderImpl.getInstance().logger.logError(e);
                        clearResultHandlers();
                        getCallbackExecutor().execute(() -> notifyExceptionError(completion, e));
                        return NOT_PROCESSED;
                    }
                } else if (inputImage.getImgBytes() != null) {
                    coreData.imgBytes = inputImage.getImgBytes();
                    coreData.width = inputImage.getWidth();
                    coreData.height = inputImage.getHeight();
                }
                // Type, light and page index are copied whether or not image bytes were found; the
                // filter below then decides whether the entry is sent.
                coreData.type = inputImage.getType();
                coreData.light = inputImage.getLight();
                coreData.pageIndex = inputImage.getPageIndex();

                // An image is sent only with bytes and a positive width and height. A null entry
                // and an entry with neither bitmap nor bytes are dropped. If every image is
                // dropped, an empty array is still passed to the core.
                if (coreData.imgBytes != null && coreData.width > 0 && coreData.height > 0)
                    imageDataList.add(coreData);
            }
        }

        // The request is passed as the input object, and this path always uses command 12104.
        return processCoreImageData(imageDataList.toArray(new CoreImageData[imageDataList.size()]), request,
                12104);
    }

    private String recognizeFrame(byte[] frame, ProcessRequest processParams) {
        // Camera frames always use command 12101.
        return processFrame(frame, processParams, 12101);
    }

    /**
     * Serves both bitmap and frame recognition. The processing flag is set through callCore, and
     * the elapsed time logged covers parameter building plus the core call.
     */
    private String processFrame(byte[] frameData, ProcessingCommand input, int processingCommand) {
        DocumentReaderImpl.getInstance().logger.log("Process frame: Passing to CORE, command: " + processingCommand);
        long now = System.currentTimeMillis();
        String inputParams;
        // The null third argument means no Base64 data is embedded; processBinary passes its
        // encoded data in that position instead.
        inputParams = InputParamsBuilder.build(input, DocumentReaderImpl.getInstance().processParams(), null);
        DocumentReaderImpl.getInstance().logger.log("Frame | InputParams: " + inputParams);
        String response = callCore(processingCommand, frameData, inputParams);
        long then = System.currentTimeMillis();
        long elapsed = then - now;
        DocumentReaderImpl.getInstance().logger.log(String.format("Process: Received from CORE in %1$d ms", elapsed));
        return response;
    }

    /**
     * Calls CoreWrapper.processImages directly instead of callCore, so it sets and clears the
     * processing flag itself.
     */
    private String processCoreImageData(CoreImageData[] imageData, ProcessingCommand input, int processingCommand) {
        DocumentReaderImpl.getInstance().logger.log("Process core image data: Passing to CORE, command: " + input);
        processing = true;
        long now = System.currentTimeMillis();
        String inputParams = InputParamsBuilder.build(input, DocumentReaderImpl.getInstance().processParams(), null);
        DocumentReaderImpl.getInstance().logger.log("Core image data | InputParams: " + inputParams);
        String response = null;

        // Pad image data to a multiple of 4 bytes
        for (CoreImageData coreImgData : imageData) {
            // Example: 10 bytes gives 10 % 4 = 2, so extraBytes is 4 − 2 = 2 and a new 12-byte
            // array is made. The original bytes are copied to the front, and the 2 trailing bytes
            // stay zero.
            if (coreImgData.imgBytes != null && coreImgData.imgBytes.length % 4 != 0) {
                DocumentReaderImpl.getInstance().logger.log("ImageData length is not a multiple of 4");
                int extraBytes = 4 - coreImgData.imgBytes.length % 4;
                byte[] inputArray = new byte[coreImgData.imgBytes.length + extraBytes];
                ByteBuffer bb = ByteBuffer.wrap(inputArray);
                bb.put(coreImgData.imgBytes);
                // The padded copy replaces imgBytes on the caller's CoreImageData object, so the
                // change is visible to whoever owns that object.
                coreImgData.imgBytes = bb.array();
            }
        }

        try {
            // If the core call throws, the exception is logged and a null response is returned to
            // handleResults.
            response = CoreWrapper.getInstance().processImages(processingCommand, imageData, inputParams);
        } catch (Exception e) {
            DocumentReaderImpl.getInstance().logger.logError(e);
        }
        long then = System.currentTimeMillis();
        long elapsed = then - now;
        DocumentReaderImpl.getInstance().logger.log(String.format("Process: Received from CORE in %1$d ms", elapsed));
        processing = false;
        return response;
    }

    /**
     * The encoded data travels only inside inputParams; the core receives a null byte payload
     * under command 12104.
     */
    private String processBinary(String data, ProcessingCommand inputObject) {
        DocumentReaderImpl.getInstance().logger.log("Process binary: Passing to CORE");
        long now = System.currentTimeMillis();
        String inputParams = InputParamsBuilder.build(inputObject, DocumentReaderImpl.getInstance().processParams(), data);
        DocumentReaderImpl.getInstance().logger.log("Binary | InputParams: " + inputParams);
        String response = callCore(12104, null, inputParams);
        long then = System.currentTimeMillis();
        long elapsed = then - now;
        DocumentReaderImpl.getInstance().logger.log(String.format("Process: Received from CORE in %1$d ms", elapsed));
        return response;
    }

    private String processRfidResult() {
        processing = true;
        // The session input includes the current result, so RFID reading uses whatever the most
        // recent handleResults stored, possibly null.
        String inputParams = SessionBuilder.build(DocumentReaderImpl.getInstance().getSessionRecord(),
                DocumentReaderImpl.getInstance().processParams(), DocumentReaderImpl.getInstance().currentResult);

        long now = System.currentTimeMillis();
        String response = null;
        try {
            response = CoreWrapper.getInstance().readRfid(inputParams);
        } catch (Exception e) {
            DocumentReaderImpl.getInstance().logger.logError(e);
        }
        long then = System.currentTimeMillis();
        long elapsed = then - now;
        DocumentReaderImpl.getInstance().logger.log(String.format("Process core image data: Received from CORE in %1$d ms", elapsed));
        processing = false;
        return response;
    }

    private String processTcc(JSONObject tccJson) {
        // The TCC command 12522 is sent with the JSON text only and no payload.
        return callCore(12522,
                null, tccJson.toString());
    }

    /**
     * Shared path for single-command core calls. It returns null when the wrapper throws, so every
     * caller must handle a null response.
     */
    private String callCore(int command, byte[] data, String inputParams) {
        DocumentReaderImpl.getInstance().logger.log("Process data: Passing to CORE, command: " + command);
        // The flag is set at the start of the core call and cleared at the end, and the busy
        // checks in the public methods read it.
        processing = true;
        long now = System.currentTimeMillis();
        DocumentReaderImpl.getInstance().logger.log("Process data | InputParams: " + inputParams);
        String response = null;
        try {
            response = CoreWrapper.getInstance().process(command, data, inputParams);
        } catch (Exception e) {
            DocumentReaderImpl.getInstance().logger.logError(e);
        }
        long then = System.currentTimeMillis();
        long elapsed = then - now;
        DocumentReaderImpl.getInstance().logger.log(String.format("Process data: Received from CORE in %1$d ms", elapsed));
        processing = false;
        return response;
    }

    private void createBackendTransaction(ProcessParam processParam, WeakReference<ErrorCallback> callbackWeakReference) {
        JSONObject object = new JSONObject();
        JsonUtils.putJson(object, "processParam", processParam.toJson());
        PackageMetadata metadata = DocumentReaderImpl.getInstance().packageMetadata;
        // When no package metadata is set, an empty string is passed as the metadata value.
        JsonUtils.put(object, "metadata", ImageStorage.buildMetadata(null, null, null, metadata != null ? metadata.value : ""));
        JsonUtils.put(object, "tag", DocumentReaderImpl.getInstance().sessionTag);
        String response = callCore(12125, null, object.toString());
        DocumentReaderImpl.getInstance().logger.log("ePC_ProcMgr_CreateBackendTransaction response = " + response);
        // The parser may also update processParam from the response, and its returned error,
        // possibly null, is what the callback receives.
        CaptureError error = ResultParser.parseBackendTransaction(response, processParam);

        getCallbackExecutor().execute(new Runnable() {
            @Override
            public void run() {
                notifyBackendSession(callbackWeakReference, error);
            }
        });
        DocumentReaderImpl.getInstance().logger.log("startBackendSession completed");
    }

    private void finalizePackage(FinalizeCallback callback) {
        String response = callCore(12122, null, null);
        DocumentReaderImpl.getInstance().logger.log("ePC_ProcMgr_FinalizePackage response = " + response);
        // The finalize response is parsed twice: once into a FinalizeResponse for the caller, and
        // once for the action and error.
        FinalizeResponse finalizeResponse = FinalizeResponse.fromJson(response);
        Map<String, Object> mapResult = ResultParser.parseActionResult(response);
        int action = (int) mapResult.get("action");
        CaptureError error = null;
        if (mapResult.containsKey("error")) {
            // As in addDataToPackage, a parsed error is rewrapped keeping only its message, here
            // with code 28.
            error = new CaptureError(28, mapResult.get("error") != null
                    ? ((CaptureError) mapResult.get("error")).getMessage() : null);
        }

        CaptureError finalError = error;
        getCallbackExecutor().execute(new Runnable() {
            public void run() {
                notifyFinalizeCompletion(callback, action, finalizeResponse, finalError);
            }
        });
    }

    /**
     * Only queues the work. The supplier and result parsing both run on the processing executor,
     * in the order the tasks were submitted.
     */
    private void startProcessing(final CompletionListener completion, StringSupplier supplier)
    {
        DocumentReaderImpl.getInstance().logger.log("Processing started");

        getProcessingExecutor().execute(new Runnable() {
            public void run() {
                handleResults(supplier, completion);
            }
        });
    }

    private void startTccProcessing(final TccCallback callback, StringSupplier supplier)
    {
        DocumentReaderImpl.getInstance().logger.log("Processing TCC params started");

        getProcessingExecutor().execute(new Runnable() {
            public void run() {
                handleTccResults(supplier, callback);
            }
        });
    }

    private void handleResults(StringSupplier supplier, final CompletionListener completion)
    {
        long timeNow = System.currentTimeMillis();
        final String resultsAsString = supplier.get();
        // The reference comparison is deliberate. NOT_PROCESSED is a distinct String instance, so
        // only the sentinel matches, and a core response that happens to be empty is still parsed.
        if (resultsAsString == NOT_PROCESSED)
            return;
        DocumentReaderImpl.getInstance().logger.log("Processing finished in: " + (System.currentTimeMillis() - timeNow) + " ms");

        DocumentReaderImpl.getInstance().logger.log("Start parsing results started");
        timeNow = System.currentTimeMillis();
        // The raw response, which may be null after a core exception, is handed to the parser,
        // which must supply an action even then.
        Map<String, Object> mapResult = ResultParser.parseResults(resultsAsString);
        DocumentReaderImpl.getInstance().logger.log("Finish parsing results in: " + (System.currentTimeMillis() - timeNow) + " ms");

        final int action = (int) mapResult.get("action");
        final CaptureError error;
        final DocumentReaderResults dataResults;
        if (mapResult.containsKey("error")) {
            error = (CaptureError) mapResult.get("error");
        } else {
            error = null;
        }

        if (mapResult.containsKey("docReaderResults")) {
            dataResults = (DocumentReaderResults) mapResult.get("docReaderResults");
        } else {
            dataResults = null;
        }

        // The stored current result is overwritten on every completed run, including with null
        // when the response has no results; processRfidResult later reads it.
        DocumentReaderImpl.getInstance().currentResult = dataResults;

        // The pending builder state is cleared before the listener is posted, so work queued by
        // the listener starts from empty pending fields.
        clearResultHandlers();
        getCallbackExecutor().execute(new Runnable() {
            public void run() {
                notifyCompletion(action, completion, dataResults, error);
            }
        });
        DocumentReaderImpl.getInstance().logger.log("Processing completed");
    }

    /**
     * Unlike handleResults, there is no sentinel check and no stored result; every TCC response is
     * parsed and reported.
     */
    private void handleTccResults(StringSupplier supplier, final TccCallback callback)
    {
        long timeNow = System.currentTimeMillis();
        final String resultsAsString = supplier.get();
        DocumentReaderImpl.getInstance().logger.log("TCC Result: " + resultsAsString);
        DocumentReaderImpl.getInstance().logger.log("TCC Processing finished in: " + (System.currentTimeMillis() - timeNow) + " ms");

        Map<String, Object> mapResult = ResultParser.parseTccResults(resultsAsString);

        final int action = (int) mapResult.get("action");
        final CaptureError error;

        if (mapResult.containsKey("error")) {
            error = (CaptureError) mapResult.get("error");
        } else {
            error = null;
        }

        getCallbackExecutor().execute(new Runnable() {
            public void run() {
                notifyTccCompletion(action, callback, error);
            }
        });

        DocumentReaderImpl.getInstance().logger.log("TCC Processing completed");
    }

    /**
     * These are static fields, so clearing them affects every later build call, not just this
     * processor's.
     */
    private void clearResultHandlers() {
        InputParamsBuilder.pendingInput = null;
        InputParamsBuilder.pendingParams = null;
    }

    /** What a supplier returns when its input could not be converted: the completion has had that error already. */
    private static final String NOT_PROCESSED = new String();

    /**
     * The deferred work run on the processing executor. It returns the core's raw response or
     * NOT_PROCESSED after it has already notified the completion of a failure.
     */
    private interface StringSupplier
    {
        String get();
    }
    // endregion

    // region callbacks
    private static void notifyOutOfMemory(CompletionListener completion, OutOfMemoryError error) {
        // Input-conversion failures are reported with action 4 and no results, using the same
        // action value in each of the four helpers below.
        completion.onCompleted(4, null, new CaptureError(error));
    }
    private static void notifyExceptionError(CompletionListener completion, Exception e) {
        completion.onCompleted(4, null, new CaptureError(e));
    }
    private static void notifyError(CompletionListener completion, CaptureError e) {
        completion.onCompleted(4, null, e);
    }
    private static void notifyException(CompletionListener completion, Exception e) {
        completion.onCompleted(4, null, new CaptureError(e));
    }

    private static void notifyRfidCompletion(CompletionListener completion, int action, DocumentReaderResults results, CaptureError error) {
        // A code stored on RfidSession overrides the rfidResult reported by the core. Clearing it
        // afterwards makes each stored code apply to one completion only.
        RfidSession.PendingResult pendingResult = RfidSession.pendingResult;
        if (pendingResult != null) {
            int currentCode = pendingResult.code;

            if (results != null) {
                DocumentReaderImpl.getInstance().logger.log("Replaced rfidResult code from " + results.rfidResult + " to " + currentCode);
                // The override applies only when the core produced results; with null results the
                // code is still consumed and discarded.
                results.rfidResult = currentCode;
            }

            RfidSession.pendingResult = null;
        }
        completion.onCompleted(action, results, error);
    }

    private static void notifyInitCompletion(ProcessCallback callback, boolean hasResult, boolean downloadDbJson) {
        // Runs on the callback executor, so the listener is called on that executor's thread, not
        // on the init thread.
        callback.onResult(hasResult, downloadDbJson);
    }

    private static void notifyFinalizeCompletion(FinalizeCallback callback, int action, FinalizeResponse finalizeResponse, CaptureError error) {
        // A null finalize callback is allowed; the core call still happens, and only the
        // notification is skipped.
        if(callback != null)
            callback.onCompleted(action, finalizeResponse, error);
    }

    private static void notifyBackendSession(WeakReference<ErrorCallback> callbackWeakReference, CaptureError error) {
        // A null referent means the callback was collected while the core call ran, and then
        // nothing is reported.
        ErrorCallback callback = callbackWeakReference.get();
        if (callback == null)
            return;

        callback.onCompleted(error);
    }

    private static void notifyCompletion(int action, CompletionListener completion, DocumentReaderResults results, CaptureError error) {
        DocumentReaderImpl.getInstance().logger.log("Notify document reader completion with action: " + action);
        completion.onCompleted(action, results, error);
    }

    private static void notifyTccCompletion(int action, TccCallback callback, CaptureError error) {
        DocumentReaderImpl.getInstance().logger.log("Notify document reader completion with action: " + action);
        // The TCC callback gets a success flag: true only for action 0, so any other action counts
        // as failure.
        callback.onCompleted(action == 0, error);
    }

    private static void notifyCallback(DataAddedCallback callback, int action, CaptureError error) {
        // A null callback is tolerated here. The data is still added, and only the notification is
        // skipped.
        if(callback != null)
            callback.onCompleted(action, error);
    }
    // endregion

    interface ProcessCallback {
        /**
         * hasResult is false when the core gave no init response. downloadDbJson is true only when
         * the response has that flag set.
         */
        void onResult(boolean hasResult, boolean downloadDbJson);

        /**
         * Called only when initialization throws, and from the init thread rather than the
         * callback executor.
         */
        void onError(CaptureError e);
    }
}
