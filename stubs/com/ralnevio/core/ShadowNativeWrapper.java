package com.ralnevio.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native core (libAndroidSdk, an engine that can't be had here): a Robolectric shadow of
 * NativeWrapper's natives. Every answer is computed from what it was sent, in the JSON shapes CoreProcessor and
 * ResultParser read; the licence check always refuses.
 */
@Implements(NativeWrapper.class)
public class ShadowNativeWrapper {
    /** The most a document on a frame may be tilted (degrees) to be read. */
    private static final int MAX_TILT = 5;

    @Implementation
    protected static String process(Context context, int command, byte[] img, String params) {
        try {
            JSONObject input = params != null ? new JSONObject(params) : new JSONObject();
            switch (command) {
                case 12100:
                    return new JSONObject().put("code", 1).put("description", "License is not valid").toString();
                case 12109:
                    JSONObject init = input.getJSONObject("initParam");
                    return new JSONObject().put("downloadDbJson", !new File(init.getString("applicationPath"), "db.dat").exists()).toString();
                case 12101:
                case 12104:
                    JSONArray positions = new JSONArray();
                    JSONObject page = null;
                    String pageImage = null;
                    if (img != null) {
                        JSONObject image = input.getJSONObject("imageParam");
                        int width = image.getInt("width"), height = image.getInt("height");
                        int[] luma = image.getInt("format") == ImageFormat.NV21
                                ? DocumentFinder.lumaOfNv21(img, width, height) : DocumentFinder.lumaOfRgba(img, width, height);
                        page = DocumentFinder.find(luma, width, height, 0);
                        String lit = command == 12101 ? Lights.frame(luma, input, page) : null;
                        if (lit != null)
                            return lit;
                        if (page != null)
                            pageImage = DocumentFinder.greyPng(luma, width, height);
                    } else if (input.has("image")) {
                        Bitmap bitmap = DocumentFinder.decodeBase64(input.getString("image"));
                        if (bitmap == null)
                            return error(400, "Image cannot be decoded");
                        page = DocumentFinder.find(DocumentFinder.lumaOfBitmap(bitmap), bitmap.getWidth(), bitmap.getHeight(), 0);
                    }
                    if (page != null)
                        positions.put(page);
                    return recognition(command, input, positions, pageImage);
                case 12105:
                case 12106:
                case 12107:
                case 12522:
                    return session(command, input);
                case 12102:
                case 12103:
                    return nextPageOrReset(command);
                case 12121:
                case 12122:
                case 12125:
                    return backend(command, img, input);
                default:
                    return null;
            }
        } catch (JSONException e) {
            return error(400, e.getMessage());
        }
    }

    @Implementation
    protected static String processImgContainer(Context context, int command, ImageResult[] images, String params, byte[] captureParams) {
        try {
            JSONObject input = params != null ? new JSONObject(params) : new JSONObject();
            JSONArray positions = new JSONArray();
            JSONObject imageParam = input.optJSONObject("imageParam");
            boolean nv21 = imageParam != null && imageParam.optInt("format") == ImageFormat.NV21;
            boolean[] found = new boolean[images.length];
            for (int i = 0; i < images.length; i++) {
                ImageResult image = images[i];
                int[] luma = nv21 ? DocumentFinder.lumaOfNv21(image.imgBytes, image.width, image.height)
                        : DocumentFinder.lumaOfRgba(image.imgBytes, image.width, image.height);
                JSONObject page = DocumentFinder.find(luma, image.width, image.height, image.pageIndex);
                found[i] = page != null;
                if (page != null)
                    positions.put(page);
            }
            return Lights.frames(images, found, recognition(command, input, positions, null));
        } catch (JSONException e) {
            return error(400, e.getMessage());
        }
    }

    /**
     * A recognition's answer: the corners the user set in the session (manual crop) win over what was found; a
     * frame (12101) with no document, or with one tilted more than MAX_TILT, asks for more frames (action 1). A page
     * found on raw image bytes comes with its picture (base64 PNG) in the results' images.
     */
    private static String recognition(int command, JSONObject input, JSONArray positions, String pageImage) throws JSONException {
        JSONObject processParam = input.optJSONObject("processParam");
        JSONObject userPosition = processParam != null ? processParam.optJSONObject("documentPosition") : null;
        if (userPosition != null)
            positions = new JSONArray().put(userPosition);
        boolean tilted = false;
        for (int i = 0; i < positions.length(); i++)
            tilted |= positions.getJSONObject(i).optDouble("angle") > MAX_TILT;
        int action = command == 12101 && (positions.length() == 0 || tilted) ? 1 : 0;
        JSONObject results = new JSONObject().put("positions", positions);
        if (pageImage != null)
            results.put("images", new JSONArray().put(pageImage));
        if (processParam != null && processParam.optBoolean("multipageProcessing") && positions.length() == 1)
            multipage(results, positions.getJSONObject(0));
        return new JSONObject().put("action", action).put("results", results).toString();
    }

    // Multi-page documents: the pages read so far. A page found is the document's current page; 12102 keeps it and
    // moves on to the next page, 12103 forgets the document.
    private static JSONArray pagesRead = new JSONArray();
    private static JSONObject currentPage;

    /** The results of a page found: every page read so far plus this one; after page 0 another page is reported. */
    private static synchronized void multipage(JSONObject results, JSONObject page) throws JSONException {
        currentPage = page.put("pageIndex", pagesRead.length());
        JSONArray all = new JSONArray();
        for (int i = 0; i < pagesRead.length(); i++)
            all.put(pagesRead.get(i));
        all.put(currentPage);
        results.put("positions", all).put("morePagesAvailable", pagesRead.length() == 0 ? 1 : 0)
                .put("documentInfo", new JSONObject().put("pageCount", all.length()));
    }

    private static synchronized String nextPageOrReset(int command) {
        if (command == 12103)
            forgetPages();
        else if (currentPage != null) {
            pagesRead.put(currentPage);
            currentPage = null;
        }
        return "{}";
    }

    private static synchronized void forgetPages() {
        pagesRead = new JSONArray();
        currentPage = null;
    }

    /** The core's way out, handed over by SetSender: a NativeWrapper$RequestResponseTransceiver. */
    private Object sender;

    @Implementation
    protected void setSender(@ClassName("com.ralnevio.core.NativeWrapper$RequestResponseTransceiver") Object transceiver) {
        sender = transceiver;
    }

    /** A chip read through the sender (RfidReading). */
    @Implementation
    protected String readRfid(String params) {
        try {
            return RfidReading.read(sender, new JSONObject(params));
        } catch (JSONException e) {
            return error(400, e.getMessage());
        }
    }

    static String error(int code, String message) {
        try {
            return new JSONObject().put("action", 4).put("error", new JSONObject().put("code", code).put("message", message)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // region session: certificates, session log folder, TCC params, shutdown

    /** The PKD certificates the core was given, until cleared or shut down. */
    private static final List<PKDCertificate> certificates = new ArrayList<>();

    public static int getCertificateCount() {
        synchronized (certificates) {
            return certificates.size();
        }
    }

    @Implementation
    protected void addPKDCertificates(PKDCertificate[] added) {
        synchronized (certificates) {
            for (PKDCertificate certificate : added)
                if (certificate != null && certificate.binaryData != null)
                    certificates.add(certificate);
        }
    }

    @Implementation
    protected void clearPKDCertificates() {
        synchronized (certificates) {
            certificates.clear();
        }
    }

    @Resetter
    public static void reset() {
        synchronized (certificates) {
            certificates.clear();
        }
        forgetPages();
        closeTransaction();
        finalizedPackage = null;
    }

    /**
     * 12105: the session's log folder, named after the scenario under the params' logsPath (none without one);
     * 12106: ends the session; 12107: shuts down and forgets everything; 12522: takes TCC params only with both
     * service URLs.
     */
    private static String session(int command, JSONObject input) throws JSONException {
        JSONObject processParam = input.optJSONObject("processParam");
        switch (command) {
            case 12105:
                JSONObject folder = new JSONObject();
                String logsPath = processParam != null ? processParam.optString("logsPath", null) : null;
                if (logsPath != null)
                    folder.put("sessionLogFolder", logsPath + "/session_" + processParam.optString("scenario", "none"));
                return folder.toString();
            case 12106:
                return processParam != null ? new JSONObject().put("action", 0).toString() : error(400, "processParam is missing");
            case 12107:
                reset();
                return new JSONObject().put("action", 0).toString();
            default:
                JSONObject tcc = input.optJSONObject("tccParams");
                for (String url : new String[]{"serviceUrlTA", "serviceUrlPA"})
                    if (tcc == null || tcc.optString(url).isEmpty())
                        return error(400, url + " is empty");
                return new JSONObject().put("action", 0).toString();
        }
    }
    // endregion

    // region backend package: 12125 opens a transaction, 12121 adds data to its package, 12122 finalises it

    private static int transactions;
    private static String transactionId;
    private static JSONArray packageItems;
    private static JSONObject finalizedPackage;

    /** The last package finalised: its transaction and the names and sizes of what was added. */
    public static synchronized JSONObject getFinalizedPackage() {
        return finalizedPackage;
    }

    /**
     * 12125 opens a transaction at the process params' backend (backendProcessing.serviceURL); 12121 adds the data
     * sent, whose size must be the sizeBytes given; 12122 closes the transaction, listing what its package holds.
     */
    private static synchronized String backend(int command, byte[] data, JSONObject input) throws JSONException {
        if (command == 12125) {
            JSONObject processParam = input.optJSONObject("processParam");
            JSONObject backend = processParam != null ? processParam.optJSONObject("backendProcessing") : null;
            if (backend == null || backend.optString("serviceURL").isEmpty())
                return error(400, "backendProcessing.serviceURL is empty");
            transactionId = backend.getString("serviceURL") + "/transactions/" + ++transactions;
            packageItems = new JSONArray();
            return new JSONObject().put("transactionId", transactionId).toString();
        }
        if (transactionId == null)
            return error(400, "No backend transaction is open");
        if (command == 12122) {
            finalizedPackage = new JSONObject().put("action", 0).put("transactionId", transactionId).put("items", packageItems);
            closeTransaction();
            return finalizedPackage.toString();
        }
        int size = data != null ? data.length : 0;
        if (size != input.optInt("sizeBytes", -1))
            return error(400, "sizeBytes " + input.opt("sizeBytes") + " but " + size + " bytes sent");
        JSONObject item = new JSONObject().put("dataName", input.optString("dataName")).put("sizeBytes", size);
        packageItems.put(item);
        return new JSONObject(item.toString()).put("action", 0).toString();
    }

    private static synchronized void closeTransaction() {
        transactionId = null;
        packageItems = null;
    }
    // endregion
}
