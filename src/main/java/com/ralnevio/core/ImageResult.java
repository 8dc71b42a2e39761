/*
 * Plain data holder. @Keep keeps its name and fields through code shrinking, so they can still be
 * reached by name.
 */
package com.ralnevio.core;

import androidx.annotation.Keep;

/** An image as the core takes it: raw pixels with their size, light and page. */
@Keep
public class ImageResult {
    public byte[] imgBytes;
    public int width;
    public int height;
    public int light;
    public int exposure;
    public double exposureTime;
    public int iso;
    public int type;
    public int pageIndex;
}
