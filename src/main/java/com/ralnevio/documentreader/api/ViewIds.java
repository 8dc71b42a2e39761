/*
 * Exposes the scanner layout's view ids as public constants, each holding the matching R.id value,
 * so code outside this package can find those views.
 */
package com.ralnevio.documentreader.api;

/**
 * The screens' view ids.
 */
public final class ViewIds {

    public final static int rootView = R.id.scanner_root;

    public final static int cameraContainer = R.id.scanner_camera_container;

    public final static int overlayContainer = R.id.scanner_overlay_container;

    public final static int captureButton = R.id.capture_button;

    public final static int closeButton = R.id.scanner_close_button;

    public final static int flashButton = R.id.scanner_flash_button;

    public final static int switchCameraButton = R.id.scanner_switch_camera_button;

    public final static int frameModeButton = R.id.scanner_frame_mode_button;

    public final static int skipButton = R.id.scanner_skip_button;
}
