/*
 * Turns a pinch gesture into a zoom index by scaling the current zoom factor.
 */
package utils;

import app.camera.CameraFragment;
import util.ZoomCalculator;

/** Pinch zoom. */
public final class ZoomUtils {
    private ZoomUtils() {
    }

    /** The zoom step for the current zoom scaled by a pinch's scale factor, within the camera's limit. */
    public static int calculateZoom(CameraFragment camera, float scaleFactor) {
        // Example: a factor of 1.5 and a pinch of 1.2 ask for ratio 1.8. The index found for it is
        // then clamped to 0..getZoomLimit().
        int index = ZoomCalculator.findZoomIndex(camera, camera.getZoomFactor() * scaleFactor);
        return Math.max(0, Math.min(index, camera.getZoomLimit()));
    }
}
