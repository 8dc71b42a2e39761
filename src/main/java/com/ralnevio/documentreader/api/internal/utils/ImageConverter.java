/*
 * Turns a camera frame into the ImageParams the recogniser takes. createParams fills in size,
 * format, light, rotation, mirroring and the camera's exposure readings. applyCrop may then narrow
 * the params to a region of the preview.
 */
package com.ralnevio.documentreader.api.internal.utils;

import android.graphics.Rect;

import app.camera.CameraFragment;
import processing.ImageParams;
import rotation.RotationMapper;
import util.CameraUtils;

/** Builds the image params of a camera frame. */
public class ImageConverter {
    /**
     * A frame's params: its size and format, the light it was taken in, how far it must turn to stand upright for the
     * screen orientation bucket (degrees), and the camera's ISO, exposure time and brightness when it reports them.
     */
    public static ImageParams createParams(CameraFragment camera, int width, int height, int format, int screenOrientation, int light) {
        ImageParams params = new ImageParams(width, height, format);
        params.light = light;
        // Java's % keeps the sign of the dividend, so adding 360 and taking %360 again brings the
        // result into 0..359. For example, a sensor at 90 with a bucket of 270 degrees gives (-180
        // % 360 + 360) % 360 = 180.
        params.rotation = ((camera.getSensorAngle() - RotationMapper.toDegrees(screenOrientation)) % 360 + 360) % 360;
        params.mirror = camera.isFrontCamera();
        Integer iso = camera.getIso();
        Float exposure = camera.getExposureTime();
        // A missing ISO or exposure is stored as 0, but calculateBrightness receives the raw
        // values, nulls included.
        params.iso = iso != null ? iso : 0;
        params.exposureTime = exposure != null ? exposure : 0;
        params.brightness = CameraUtils.calculateBrightness(exposure, iso, camera.getAperture());
        return params;
    }

    /** Limits the params to a region given in preview-view pixels, scaled to frame pixels and kept inside the frame. */
    public static void applyCrop(ImageParams params, Rect region, int frameWidth, int frameHeight, int previewWidth, int previewHeight) {
        if (region == null || previewWidth <= 0 || previewHeight <= 0)
            return;
        // For example, a 1080x1920 preview over a 720x1280 frame gives sx = sy = 2/3, so the
        // region (108,192,972,1728) becomes the crop (72,128,648,1152).
        float sx = (float) frameWidth / previewWidth, sy = (float) frameHeight / previewHeight;
        Rect crop = new Rect(Math.round(region.left * sx), Math.round(region.top * sy), Math.round(region.right * sx), Math.round(region.bottom * sy));
        // intersect clips crop to the frame. With no overlap it returns false, and any earlier
        // params.crop is left as it was.
        if (crop.intersect(0, 0, frameWidth, frameHeight))
            params.crop = crop;
    }
}
