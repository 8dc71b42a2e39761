/*
 * Mutable holder for one frame's buffer, image params, exposure, page index and rotation, read and
 * written through package-private accessors with no checks or copies.
 */
package com.ralnevio.documentreader.api;

import java.nio.ByteBuffer;

import processing.ImageParams;

/** One camera frame as the scanner keeps it: its bytes, image params, exposure, page index and rotation (quarter turns). */
class CameraFrame {
    /**
     * Kept exactly as given, so its position and contents are whatever the caller leaves them as.
     */
    private ByteBuffer data;
    private ImageParams params;
    private int exposure;
    private int pageIndex;
    private int rotation;

    ByteBuffer getData() {
        return data;
    }

    void setData(ByteBuffer data) {
        this.data = data;
    }

    ImageParams getParams() {
        return params;
    }

    void setParams(ImageParams params) {
        this.params = params;
    }

    int getExposure() {
        return exposure;
    }

    void setExposure(int exposure) {
        this.exposure = exposure;
    }

    int getPageIndex() {
        return pageIndex;
    }

    void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    int getRotation() {
        return rotation;
    }

    void setRotation(int rotation) {
        this.rotation = rotation;
    }
}
