package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.ImageFormat;
import android.graphics.Rect;

import com.ralnevio.core.DocumentFinder;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import processing.DetectionResult;

/**
 * Stand-in for the frame detector's model (FrameProcessor's native detect): it finds the document the way the core
 * stand-in does (DocumentFinder: the region that differs from the frame's border) and reports it as one object,
 * "document", with its corners in frame pixels; nothing on a plain frame.
 */
@Implements(FrameProcessor.class)
public class ShadowFrameProcessor {
    @Implementation
    protected static DetectionResult[] detect(byte[] frame, int width, int height, int format, int rotation, int flags) {
        int[] luma = format == ImageFormat.NV21 ? DocumentFinder.lumaOfNv21(frame, width, height) : DocumentFinder.lumaOfRgba(frame, width, height);
        try {
            JSONObject page = DocumentFinder.find(luma, width, height, 0);
            if (page == null)
                return new DetectionResult[0];
            DetectionResult document = new DetectionResult();
            document.label = "document";
            document.confidence = 1;
            JSONObject topLeft = page.getJSONObject("topLeft"), bottomRight = page.getJSONObject("bottomRight");
            document.bounds = new Rect(topLeft.getInt("x"), topLeft.getInt("y"), bottomRight.getInt("x"), bottomRight.getInt("y"));
            return new DetectionResult[]{document};
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
