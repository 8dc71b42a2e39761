/*
 * Maps a zoom ratio onto the camera's list of zoom steps, scanning the steps in order.
 */
package util;

import java.util.List;

import app.camera.CameraFragment;

/** Finds the camera's zoom step for a zoom ratio. */
public final class ZoomCalculator {
    private ZoomCalculator() {
    }

    /**
     * The index of the first zoom ratio (hundredths) that reaches ratio * 100, or the last index when none does;
     * 0 without ratios.
     */
    public static int findZoomIndex(CameraFragment camera, float ratio) {
        List<Integer> ratios = camera.getZoomRatios();
        if (ratios == null || ratios.isEmpty())
            return 0;
        // Example: ratios 100, 150, 200, 300 and ratio 1.7 give wanted 170, so index 2 (200) is
        // returned. Ratio 4.0 gives 400, which no step reaches, so index 3 is returned.
        int wanted = Math.round(ratio * 100);
        for (int i = 0; i < ratios.size(); i++)
            if (ratios.get(i) >= wanted)
                return i;
        return ratios.size() - 1;
    }
}
