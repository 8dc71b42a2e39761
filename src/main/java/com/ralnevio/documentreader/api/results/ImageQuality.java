/*
 * ImageQualityGroup.imageQualityList holds these, one for each checked feature.
 */
package com.ralnevio.documentreader.api.results;

/**
 * The result of one image quality check.
 */
public class ImageQuality {
    public int featureType;
    public int result;
    public int type;
}
