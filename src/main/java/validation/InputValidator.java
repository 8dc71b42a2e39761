/*
 * Each public method returns true when its input may go on, and false otherwise; on false, check
 * tells the callback once. The checks chain with &&, so the image check runs first and the online
 * check runs only if it passed, and at most one error reaches the callback per call. Every refusal
 * uses code 400 with a message naming what is missing.
 */
package validation;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.params.ImageInputData;

import completion.CompletionListener;
import errors.CaptureError;
import online.OnlineProcessingConfig;
import processing.ImageParams;
import processing.ProcessRequest;
import requests.RecognizeRequest;

/** Checks a request before it goes to the core; a refused request is reported to its callback as action 4. */
public class InputValidator {
    public static boolean validateContext(Context context, CompletionListener callback, boolean nfcCheck) {
        // Only a null context is refused here.
        return check(context != null, callback, 400, "Context passed is null");
    }

    public static boolean validateRequest(CompletionListener callback, OnlineProcessingConfig config, Bitmap[] bitmaps) {
        // Bitmap arrays and input-data arrays share checkImages, which looks at the array and its
        // elements, not at their type.
        return checkImages(bitmaps, callback) && checkOnline(config, callback);
    }

    public static boolean validateRequest(CompletionListener callback, OnlineProcessingConfig config, byte[] bytes, RecognizeRequest request) {
        // An empty byte array counts as no image.
        return check(bytes != null && bytes.length > 0, callback, 400, "No image passed") && checkOnline(config, callback);
    }

    public static boolean validateRequest(CompletionListener callback, OnlineProcessingConfig config, Bitmap bitmap, RecognizeRequest request) {
        return check(bitmap != null, callback, 400, "No image passed") && checkOnline(config, callback);
    }

    public static boolean validateRequest(CompletionListener callback, OnlineProcessingConfig config, ImageInputData[] images) {
        return checkImages(images, callback) && checkOnline(config, callback);
    }

    public static boolean validateRequest(CompletionListener callback, OnlineProcessingConfig config, Bitmap bitmap, ProcessRequest request) {
        // A missing request is refused with the same message as a missing bitmap.
        return check(bitmap != null && request != null, callback, 400, "No image passed") && checkOnline(config, callback);
    }

    public static boolean validateFrame(CompletionListener callback, Bitmap bitmap, ImageParams params) {
        return check(bitmap != null && params != null, callback, 400, "No frame passed");
    }

    public static boolean validateFrame(CompletionListener callback, byte[] frame, ImageParams params) {
        return check(frame != null && frame.length > 0 && params != null, callback, 400, "No frame passed");
    }

    public static boolean validateFrame(CompletionListener callback, Object[] frames, ImageParams params) {
        // Only the array is checked here; its elements may still be null, unlike with checkImages.
        return check(frames != null && frames.length > 0 && params != null, callback, 400, "No frame passed");
    }

    private static boolean checkImages(Object[] images, CompletionListener callback) {
        // Refuses a null or empty array and any null element; the loop stops at the first null.
        boolean ok = images != null && images.length > 0;
        for (int i = 0; ok && i < images.length; i++)
            ok = images[i] != null;
        return check(ok, callback, 400, "No image passed");
    }

    /** Online mode needs a server URL. */
    private static boolean checkOnline(OnlineProcessingConfig config, CompletionListener callback) {
        // A null config means offline processing and passes. A config needs a non-null url, which
        // may still be an empty string.
        return check(config == null || config.url != null, callback, 400, "Online processing URL is not set");
    }

    private static boolean check(boolean ok, CompletionListener callback, int code, String message) {
        // With a null callback the refusal is silent, and only the false return reports it.
        if (!ok && callback != null)
            callback.onCompleted(4, null, new CaptureError(code, message));
        return ok;
    }
}
