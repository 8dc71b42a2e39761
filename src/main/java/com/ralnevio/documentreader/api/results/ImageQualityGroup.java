/*
 * count is a separate field, so nothing here keeps it equal to the list's size.
 */
package com.ralnevio.documentreader.api.results;

import java.util.List;

/**
 * The image quality checks of one page and their overall result.
 */
public class ImageQualityGroup {
    public int count;
    public int result;
    public int pageIndex;
    public List<ImageQuality> imageQualityList;
}
