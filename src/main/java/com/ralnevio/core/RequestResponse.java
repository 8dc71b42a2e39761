/*
 * Plain data holder of four public fields, kept through code shrinking by @Keep.
 */
package com.ralnevio.core;

import androidx.annotation.Keep;

/** A request the core sends out through its sender, and the answer it gets back. */
@Keep
public class RequestResponse {
    public int type;
    public String url;
    public byte[] data;
    public int status;
}
