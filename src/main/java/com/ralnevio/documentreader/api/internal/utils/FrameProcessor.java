package com.ralnevio.documentreader.api.internal.utils;

import android.content.Context;

import java.nio.ByteBuffer;

import processing.DetectionResult;

/**
 * Finds objects on a frame before recognition. Its detection model cannot be had here; the stand-in model is issue
 * "Scanner with authenticity lights". Until then it finds nothing.
 */
public class FrameProcessor {
    public FrameProcessor(Context context) {
    }

    public DetectionResult[] process(ByteBuffer frame, int width, int height, int format, int rotation, int flags) {
        return new DetectionResult[0];
    }

    public void reset() {
    }

    public void release() {
    }
}
