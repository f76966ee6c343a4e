/*
 * A thin Java face over a native frame. Every public method forwards its arguments unchanged to a
 * private native method of the same shape, and the native side finds the frame through
 * mNativeContext. The Java object keeps no other state, so its answers are exactly what the
 * library reports for that handle, and the offsets, size, blend flag and disposal flag together
 * describe how the frame sits on the animation canvas.
 */
package com.dianping.animated.webp;

import android.graphics.Bitmap;

/**
 * One frame of an animated WebP, made and drawn by the native animated-webp library that
 * {@link WebPImage} loads; dispose frees it.
 */
public class WebPFrame {

    /** The frame's native handle, set by the library that creates the frame. */
    private long mNativeContext;

    /**
     * The caller supplies and owns the bitmap that receives the frame's pixels.
     */
    public void renderFrame(int width, int height, Bitmap bitmap) {
        nativeRenderFrame(width, height, bitmap);
    }

    public int getXOffset() {
        return nativeGetXOffset();
    }

    public int getYOffset() {
        return nativeGetYOffset();
    }

    public int getWidth() {
        return nativeGetWidth();
    }

    public int getHeight() {
        return nativeGetHeight();
    }

    /**
     * The same facts AnimatedWebpFrameInfo holds as plain values, here read live from the native
     * frame.
     */
    public boolean isBlendWithPreviousFrame() {
        return nativeIsBlendWithPreviousFrame();
    }

    public boolean shouldDisposeToBackgroundColor() {
        return nativeShouldDisposeToBackgroundColor();
    }

    /**
     * Goes through the same native handle as every other method, so it belongs after the last
     * render or query.
     */
    public void dispose() {
        nativeDispose();
    }

    private native void nativeRenderFrame(int width, int height, Bitmap bitmap);

    private native int nativeGetXOffset();

    private native int nativeGetYOffset();

    private native int nativeGetWidth();

    private native int nativeGetHeight();

    private native boolean nativeIsBlendWithPreviousFrame();

    private native boolean nativeShouldDisposeToBackgroundColor();

    private native void nativeDispose();
}
