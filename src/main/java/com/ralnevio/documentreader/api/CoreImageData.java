/*
 * Holds one captured image with its capture metadata and turns it into the core ImageResult by
 * copying fields through reflection. Each public non-final field is written to the public field of
 * the same name on a new ImageResult. A field with no counterpart is logged and skipped. If
 * ImageResult cannot be instantiated, null is returned.
 */
package com.ralnevio.documentreader.api;

import androidx.annotation.Keep;

import com.ralnevio.core.ImageResult;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Mirrors com.ralnevio.core.ImageResult. The public field names must match there, or the copy skips
 * them.
 */
class CoreImageData {
    /**
     * Lets CoreWrapper build an array typed as the core class, which the image-container Process
     * overload expects.
     */
    static Class getResultClass() {
        return com.ralnevio.core.ImageResult.class;
    }

    @Keep
    public byte[] imgBytes;
    @Keep
    public int width;
    @Keep
    public int height;
    @Keep
    public int light;
    @Keep
    public int exposure;
    @Keep
    public double exposureTime;
    @Keep
    public int iso;
    @Keep
    public int type;
    @Keep
    public int pageIndex;

    /**
     * Fields must match in type as well as in name: a type mismatch makes Field.set throw
     * IllegalArgumentException, which is not caught here.
     */
    Object toImageResult() {
        Object imageResult = null;
        try {
            imageResult = com.ralnevio.core.ImageResult.class.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            DocumentReaderImpl.getInstance().logger.log(e);
        }

        if (imageResult != null) {
            for (Field field : getClass().getFields()) {

                if (!Modifier.isFinal(field.getModifiers())) {
                    try {
                        com.ralnevio.core.ImageResult.class
                                .getField(field.getName()).set(imageResult, field.get(this));
                    } catch (IllegalAccessException | NoSuchFieldException e) {
                        DocumentReaderImpl.getInstance().logger.log(e);
                    }
                }
            }
        }
        return imageResult;
    }
}
