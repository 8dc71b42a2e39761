package com.ralnevio.documentreader.api;

/**
 * The screens' integer resource ids.
 */
public final class IntegerIds {

    /** One animation step, in milliseconds. */
    public final static int animationDuration = R.integer.scanner_animation_duration;
}
