/*
 * Wraps one native detection call. The static block tries to load the library once, when the class
 * loads. process hands the frame's backing array to the native code and always returns an array;
 * it is empty when nothing is found, when the native result is null or when the library is absent.
 * The constructor, reset and release keep no state.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;

import java.nio.ByteBuffer;

import processing.DetectionResult;

/**
 * Finds objects on a frame before recognition, with the device's detection model run by the detector library
 * (libFrameDetector). The model can't be had here: under the tests a stand-in model answers in its place
 * (stubs/.../ShadowFrameProcessor); where the library is missing, nothing is found.
 */
public class FrameProcessor {
    static {
        try {
            System.loadLibrary("FrameDetector");
        } catch (UnsatisfiedLinkError e) {
            // No model on this device: process finds nothing.
        }
    }

    public FrameProcessor(Context context) {
    }

    public DetectionResult[] process(ByteBuffer frame, int width, int height, int format, int rotation, int flags) {
        try {
            DetectionResult[] found = detect(frame.array(), width, height, format, rotation, flags);
            return found != null ? found : new DetectionResult[0];
        } catch (UnsatisfiedLinkError e) {
            return new DetectionResult[0];
        }
    }

    public void reset() {
    }

    public void release() {
    }

    private static native DetectionResult[] detect(byte[] frame, int width, int height, int format, int rotation, int flags);
}
