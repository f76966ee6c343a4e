/*
 * Probes whether a camera can be opened by opening it and releasing it straight away.
 */
package com.meituan.sankuai.erpboss.utils;

import android.hardware.Camera;

/**
 * Camera checks.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /**
     * Whether a camera can be opened now; one that is missing or in use by another app is not.
     */
    public static boolean isCameraAvailable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none.
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Released in finally, so the probe never keeps the camera held, which would leave it
            // busy for the app's own later open.
            if (camera != null) {
                camera.release();
            }
        }
    }
}
