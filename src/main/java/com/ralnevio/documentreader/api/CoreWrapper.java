/*
 * Bridges the API layer to NativeWrapper entirely through reflection, finding its methods by name
 * and parameter types. API-side certificates and image data are converted into core classes by
 * field copying. createInstance must run first: its constructor loads the native library through
 * initNativeWrapper and throws if that yields null. Every later operation fetches the native
 * singleton through getNativeWrapper and throws NullPointerException when it is absent. setSender
 * adapts a DataTransceiver to the core's callback, converting RequestResponseData in both
 * directions.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import androidx.annotation.Keep;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.core.NativeWrapper;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import reflection.ReflectionUtils;

import org.json.JSONException;

class CoreWrapper {

    private final String nativeWrapperClassName = "com.ralnevio.core.NativeWrapper";

    /**
     * The anonymous implementation in setSender declares send(Object) on its own class, which the
     * core's getDeclaredMethod lookup requires, so the name and the single Object parameter must
     * stay.
     */
    @Keep
    interface DataTransceiverWrapper {
        Object send(Object reqData) throws JSONException;
    }

    /**
     * Implemented by API callers. It receives the request already converted from the core object,
     * and its reply is converted back.
     */
    @Keep
    public interface DataTransceiver {
        RequestResponseData send(RequestResponseData reqData) throws JSONException;
    }

    private static CoreWrapper instance;

    /**
     * Throwing here keeps createInstance from storing an instance when the library could not be
     * loaded.
     */
    private CoreWrapper() {
        final Object nativeWrapper = initNativeWrapper();
        if (nativeWrapper == null)
            throw new NullPointerException("Core was not initialized. API and Core versions are not compatible");

    }

    /**
     * Uses the same copy scheme as CoreImageData.toImageResult: each public non-final field goes
     * to the same-named field of a new core certificate, missing fields are logged and skipped,
     * and the result is null when instantiation fails.
     */
    static Object toCoreCertificate(PKDCertificate certificate) {
        Object coreCertificate = null;

        try {
            coreCertificate = getCoreCertificateClass().newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            DocumentReaderImpl.getInstance().logger.log(e);
        }

        if (coreCertificate != null) {
            for (Field field : certificate.getClass().getFields()) {

                if (!Modifier.isFinal(field.getModifiers())) {
                    try {
                        getCoreCertificateClass()
                                .getField(field.getName()).set(coreCertificate, field.get(certificate));
                    } catch (IllegalAccessException | NoSuchFieldException e) {
                        DocumentReaderImpl.getInstance().logger.log(e);
                    }
                }
            }
        }
        return coreCertificate;
    }

    /**
     * The next createInstance builds a fresh wrapper whose initNativeWrapper call returns the
     * native singleton already loaded, if there is one.
     */
    public static void resetInstance() {
        instance = null;
    }

    static Class getCoreCertificateClass() {
        return com.ralnevio.core.PKDCertificate.class;
    }

    public static CoreWrapper getInstance() {
        return instance;
    }

    /**
     * Throws rather than returning null, so every operation below fails at once when the core was
     * never initialized.
     */
    private Object getNativeWrapperObject() {
        final Object nativeWrapper = ReflectionUtils.invoke(null, ReflectionUtils.findMethod(NativeWrapper.class, "getNativeWrapper"));
        if (nativeWrapper == null)
            throw new NullPointerException("API and Core versions are not compatible");
        return nativeWrapper;
    }

    /**
     * If the constructor throws, instance stays null and a later call tries again.
     */
    protected static void createInstance() {
        if (instance == null) {
            instance = new CoreWrapper();
        }
    }

    private Object initNativeWrapper() {
        return ReflectionUtils.invoke(null, ReflectionUtils.findMethod(NativeWrapper.class, "initNativeWrapper"));
    }

    /**
     * The array is typed as the core certificate class rather than Object[] because its runtime
     * class is what matches AddPKDCertificates(PKDCertificate[]). For example, two certificates
     * give a core array of length 2. An element stays null if its conversion failed.
     */
    void addCertificates(List<PKDCertificate> certificates) {
        Object [] coreCertificates = (Object[]) Array.newInstance(CoreWrapper.getCoreCertificateClass(), certificates.size());

        for (int i=0; i<certificates.size();i++){
            Array.set(coreCertificates, i, toCoreCertificate(certificates.get(i)));
        }

        final Object nativeWrapper = getNativeWrapperObject();
        Method method = ReflectionUtils.findInstanceMethod(nativeWrapper, "AddPKDCertificates", coreCertificates.getClass());
        // the array is the single argument, not the argument list
        ReflectionUtils.invoke(nativeWrapper, method, new Object[]{coreCertificates});
    }

    void clearCertificates() {
        final Object nativeWrapper = getNativeWrapperObject();
        ReflectionUtils.invoke(nativeWrapper, ReflectionUtils.findInstanceMethod(nativeWrapper, "ClearPKDCertificates"));
    }

    /**
     * Passes a null Context to the byte[] overload.
     */
    String process(int command, byte[] img, String params) {
        return processCommand(null, command, img, params);
    }

    /**
     * Three CoreImageData entries give an ImageResult[3] whose element i comes from images[i]. The
     * array's class selects the five-parameter Process overload, and context and captureParams are
     * passed as null.
     */
    String processImages(int command, CoreImageData[] images, String params) {
        Object imageResults = Array.newInstance(CoreImageData.getResultClass(), images.length);
        for (int i = 0; i < images.length; i++) {
            Array.set(imageResults, i, images[i].toImageResult());
        }
        final Object nativeWrapper = getNativeWrapperObject();
        Method method = ReflectionUtils.findInstanceMethod(nativeWrapper, "Process", Context.class, int.class, imageResults.getClass(), String.class, byte[].class);
        return (String) ReflectionUtils.invoke(nativeWrapper, method, null, command, imageResults, params, null);
    }

    /**
     * These four parameter types select the byte[] overload rather than the image-container one;
     * NativeWrapper returns null when the native call throws.
     */
    String processCommand(Context context, int command, byte[] bytes, String params) {
        final Object nativeWrapper = getNativeWrapperObject();
        Method method = ReflectionUtils.findInstanceMethod(nativeWrapper, "Process", Context.class, int.class, byte[].class, String.class);
        return (String) ReflectionUtils.invoke(nativeWrapper, method, context, command, bytes, params);
    }

    String readRfid(String params) {
        final Object nativeWrapper = getNativeWrapperObject();
        Method method = ReflectionUtils.findInstanceMethod(nativeWrapper, "ReadRFID", String.class);
        return (String) ReflectionUtils.invoke(nativeWrapper, method, params);
    }

    /**
     * The wrapper rebuilds a RequestResponseData from the core request, hands it to the
     * transceiver and converts the reply back with toCoreObject, so a null reply throws
     * NullPointerException there.
     */
    void setSender(final DataTransceiver transceiver) {
        final Object nativeWrapper = getNativeWrapperObject();

        DataTransceiverWrapper dataTransceiverWrapper = new DataTransceiverWrapper() {
            @Override
            public Object send(Object reqData) throws JSONException {
                final RequestResponseData data = new RequestResponseData();
                data.fromCoreObject(reqData);
                return transceiver.send(data).toCoreObject();
            }
        };

        Method method = ReflectionUtils.findInstanceMethod(nativeWrapper, "SetSender", Object.class);

        ReflectionUtils.invoke(nativeWrapper, method, dataTransceiverWrapper);

    }

    /**
     * Goes through NativeWrapper.setEnableLogs, which sets the static Logger2 flag.
     */
    public void setEnableLogs(boolean enableLogs) {
        final Object nativeWrapper = getNativeWrapperObject();
        Method method = ReflectionUtils.findInstanceMethod(nativeWrapper, "setEnableLogs", boolean.class);
        ReflectionUtils.invoke(nativeWrapper, method, enableLogs);
    }

}
