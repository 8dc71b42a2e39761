package com.ralnevio.documentreader.api;

/** Layout resource ids of the library's screens. */
final class LayoutIds {
    static final int activityCrop = R.layout.rdw_activity_crop;
}
