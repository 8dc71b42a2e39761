package com.ralnevio.documentreader.api;

/**
 * The screens' layout resource ids.
 */
public final class LayoutIds {

    public final static int captureActivity = R.layout.scanner_activity;

    public final static int captureOverlay = R.layout.scanner_overlay;
}
