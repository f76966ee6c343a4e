/*
 * Makes one pass over the supported sizes and keeps the closest match to a screen width. It
 * compares each size's long side, so portrait and landscape sizes are treated alike.
 */
package com.meituan.sankuai.cep.component.nativephotokit.utils;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks a camera size for a screen width.
 */
public final class CameraSizeChooser {

    private CameraSizeChooser() {
    }

    /**
     * The size whose long side is nearest the screen width, preferring the larger; null when there
     * are none.
     */
    public static Camera.Size getBestPreviewSize(List<Camera.Size> sizes, int screenWidth) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int diff = Math.abs(longSide - screenWidth);
            // bestDiff starts at Integer.MAX_VALUE, so the first size wins the first test and the
            // tie test, which reads best, is not reached while best is null; e.g. width 1500 with
            // long sides 1280 and 1720 ties at 220 and keeps 1720.
            if (diff < bestDiff || (diff == bestDiff && longSide > Math.max(best.width, best.height))) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
