/*
 * Copies three R.id view ids into package constants.
 */
package com.ralnevio.documentreader.api;

/** View ids the screens look up in their layouts. */
final class IdRes {
    static final int overlay = R.id.overlay;
    static final int progressBar = R.id.progressBar;
    static final int fragmentContainer = R.id.fragmentContainer;
}
