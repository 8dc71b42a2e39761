/*
 * Loads the native processing library and exposes its entry points for document image processing,
 * RFID reading, a PKD certificate store and image retrieval through one process-wide singleton.
 * initNativeWrapper must succeed before getNativeWrapper returns anything but null; a failed
 * library load leaves the singleton null, so a later call tries again. The processing and image
 * getters log and return null when native code throws. SetSender wraps any object in an inner
 * transceiver that native code calls, and each of its sends is forwarded by reflection to that
 * object's own send(Object) method.
 */
package com.ralnevio.core;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.Logger2;

@Keep
public class NativeWrapper {

    /**
     * Set only by initNativeWrapper once the library has loaded; null before that and after a
     * failed load.
     */
    private static NativeWrapper instance;

    private final String TAG = "NativeWrapper";

    /**
     * Passed to native code by setSender, so native code reaches the caller's callback only
     * through send below.
     */
    @Keep
    private class RequestResponseTransceiver {

        Object callback;

        RequestResponseTransceiver(Object callback) {
            this.callback = callback;
        }

        /**
         * The callback's send(Object) is looked up again on every call. It must return a
         * RequestResponse or null, or the cast throws. A failed invocation yields null, while a
         * missing method throws NullPointerException from getExecutionCallbackMethod.
         */
        RequestResponse send(RequestResponse requestResponse) {

            return (RequestResponse) executeCallback(callback,
                    getExecutionCallbackMethod(callback, "send", Object.class), requestResponse);
        }
    }

    /**
     * These are implemented in the library loaded by init; calling any of them before that load
     * succeeds throws UnsatisfiedLinkError.
     */
    private native String readRfid(String params);

    private native void setSender(RequestResponseTransceiver transceiver);

    private native void addPKDCertificates(PKDCertificate[] certificates);

    private native void clearPKDCertificates();

    private static native String process(Context context, int processingParam, byte[] img, String scenario);

    private static native String processImgContainer(Context context, int processingParam, ImageResult[] imageResults, String scenario, byte[] captureParams);

    private static native Bitmap getImageResults(Context context);

    private static native Bitmap[] getDocumentImages(Context context);

    private static native ImageResult[] getRichDocumentImages(Context context);

    /**
     * Returns the method's result, or logs and returns null when access is refused or the invoked
     * method itself throws.
     */
    private Object executeCallback(Object target, Method method, Object... args) {
        try {
            // The callback's class is another package's non-public class: ART lets its public method through, a JVM
            // (host tests) does not without this.
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (IllegalAccessException | InvocationTargetException ex) {
            Logger2.log(TAG, "callback method has not been called: " + ex.getMessage());
            return null;
        }
    }

    /**
     * getDeclaredMethod sees only methods declared on the callback's own class, not inherited
     * ones, so send must be declared there. Both lookup failures are rethrown as
     * NullPointerException carrying a hint message.
     */
    private Method getExecutionCallbackMethod(Object callback, String methodName, Class<?>... parameterTypes) {
        try {
            return Class.forName(callback.getClass().getName()).getDeclaredMethod(methodName, parameterTypes);

        } catch (ClassNotFoundException ex) {
            throw new NullPointerException("Make sure that class '" + callback.getClass().getName() + "' is exist");
        } catch (NoSuchMethodException ex) {
            throw new NullPointerException("Make sure that called method '" + methodName + "' is implemented");
        }
    }

    /**
     * On a failed load the new instance is dropped again, so the caller gets null and a later call
     * retries the load.
     */
    public static NativeWrapper initNativeWrapper() {
        if (instance == null) {
            instance = new NativeWrapper();
            if (!instance.init()) {
                instance = null;
            }
        }
        return instance;
    }

    /**
     * Never loads the library itself; it returns null until initNativeWrapper has succeeded.
     */
    public static NativeWrapper getNativeWrapper() {
        return instance;
    }


    /**
     * Catches Throwable because a missing or incompatible library surfaces as an Error such as
     * UnsatisfiedLinkError, not as an Exception.
     */
    private boolean init() {

        try {
            System.loadLibrary("AndroidSdk");
            Logger2.log(TAG, "Native wrapper created v.7.1.10517");
            return true;
        } catch (Throwable tr) {
            Logger2.log(TAG, "NativeWrapper creating failed!");
            tr.printStackTrace();
            return false;
        }
    }

    /**
     * The certificate and RFID wrappers catch nothing, so anything thrown by native code reaches
     * the caller.
     */
    public void AddPKDCertificates(PKDCertificate[] pkdCertificates) {
        addPKDCertificates(pkdCertificates);
    }

    public void ClearPKDCertificates() {
        clearPKDCertificates();
    }

    public String ReadRFID(String params) {
        return readRfid(params);
    }


    /**
     * Any object is accepted here; its send(Object) is looked up only when native code sends, so a
     * callback without it fails at that point, not now.
     */
    public void SetSender(Object callback) {
        setSender(new RequestResponseTransceiver(callback));
    }

    /**
     * Catches Throwable, so a native failure on this command becomes null after the command number
     * is logged.
     */
    public String Process(Context context, int processingParam, byte[] img, String scenario) {
        try {
            return process(context, processingParam, img, scenario);
        } catch (Throwable tr) {
            Logger2.log(TAG, "Failed on command:" + processingParam);
            tr.printStackTrace();
            return null;
        }
    }

    public String Process(Context context, int processingParam, ImageResult[] imageResults, String scenario, byte[] captureParams) {
        try {
            return processImgContainer(context, processingParam, imageResults, scenario, captureParams);
        } catch (Throwable tr) {
            Logger2.log(TAG, "Failed on command:" + processingParam);
            tr.printStackTrace();
            return null;
        }
    }

    /**
     * These getters catch only Exception, unlike Process, so an Error thrown from native code
     * propagates.
     */
    public Bitmap GetImageResults(Context context) {
        try {
            return getImageResults(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public Bitmap[] GetDocumentImages(Context context) {
        try {
            return getDocumentImages(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public ImageResult[] GetRichDocumentImages(Context context) {
        try {
            return getRichDocumentImages(context);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Logger2.enabled is a static flag, so the setting is process-wide rather than tied to this
     * instance.
     */
    public void setEnableLogs(boolean enable) {
        Logger2.enabled = enable;
    }
}
