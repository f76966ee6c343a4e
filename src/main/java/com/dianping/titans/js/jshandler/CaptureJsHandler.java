/*
 * Holds only the one-method CaptureCallback interface, which receives a Bitmap; the class itself
 * cannot be instantiated.
 */
package com.dianping.titans.js.jshandler;

import android.graphics.Bitmap;

/**
 * Holds the callback a page registers to receive a capture of its view.
 */
public final class CaptureJsHandler {

    public interface CaptureCallback {
        void onCapture(Bitmap bitmap);
    }

    private CaptureJsHandler() {
    }
}
