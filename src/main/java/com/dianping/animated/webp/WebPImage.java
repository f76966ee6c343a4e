/*
 * Java side of a native animated WebP decoder. create copies the encoded bytes into a direct
 * buffer and has native code build the instance, and the getters read size, frame count, durations
 * and loop count from it. Per-frame offsets, size, blend and disposal flags are turned into
 * AnimatedImageFrameInfo objects and cached by index.
 */
package com.dianping.animated.webp;

import android.util.SparseArray;

import com.dianping.animated.base.AnimatedImageFrameInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class WebPImage {

    /**
     * Checked and set under the class lock in loadLibrary, so the native library is loaded once
     * per process.
     */
    private static boolean loaded;
    private SparseArray<AnimatedImageFrameInfo> frameInfoCache = new SparseArray<>();

    public static synchronized void loadLibrary() {
        if (!loaded) {
            System.loadLibrary("animated-webp");
            loaded = true;
        }

    }

    /**
     * Frees native state; AnimatedWebPDecoder.release also calls it directly, ahead of garbage
     * collection.
     */
    protected void finalize() throws Throwable {
        nativeFinalize();
        super.finalize();
    }

    public static WebPImage create(byte[] webpBytes) {
        loadLibrary();
        // Native code reads the bytes through a direct buffer. rewind sets the position back to 0
        // after put so the whole array is readable, and the cast to Buffer keeps the call on
        // Buffer.rewind.
        ByteBuffer buffer = ByteBuffer.allocateDirect(webpBytes.length);
        buffer.put(webpBytes);
        ((Buffer) buffer).rewind();
        return nativeCreateFromDirectByteBuffer(buffer);
    }

    public int getWidth() {
        return this.nativeGetWidth();
    }

    public int getHeight() {
        return this.nativeGetHeight();
    }

    public int getFrameCount() {
        return this.nativeGetFrameCount();
    }

    public int[] getFrameDurations() {
        return this.nativeGetFrameDurations();
    }

    public int getLoopCount() {
        return this.nativeGetLoopCount();
    }

    private static native WebPImage nativeCreateFromDirectByteBuffer(ByteBuffer buffer);

    private native void nativeFinalize();

    private native int nativeGetWidth();

    private native int nativeGetHeight();

    private native int nativeGetFrameCount();

    private native int[] nativeGetFrameDurations();

    private native int nativeGetLoopCount();

    private native WebPFrame nativeGetFrame(int index);

    public WebPFrame getFrame(int index) {
        return nativeGetFrame(index);
    }

    public AnimatedImageFrameInfo getFrameInfo(int index) {
        // Each index is built from a native frame once and then served from frameInfoCache for the
        // life of this image.
        AnimatedImageFrameInfo frameInfo = frameInfoCache.get(index);
        if (frameInfo == null) {
            WebPFrame frame = getFrame(index);
            try {
                // isBlendWithPreviousFrame maps to BLEND_WITH_PREVIOUS, otherwise NO_BLEND;
                // shouldDisposeToBackgroundColor maps to DISPOSE_TO_BACKGROUND, otherwise
                // DISPOSE_DO_NOT.
                frameInfo = new AnimatedImageFrameInfo(index, frame.getXOffset(), frame.getYOffset(), frame.getWidth(), frame.getHeight(), frame.isBlendWithPreviousFrame() ? AnimatedImageFrameInfo.BlendOperation.BLEND_WITH_PREVIOUS : AnimatedImageFrameInfo.BlendOperation.NO_BLEND, frame.shouldDisposeToBackgroundColor() ? AnimatedImageFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND : AnimatedImageFrameInfo.DisposalMethod.DISPOSE_DO_NOT);
                frameInfoCache.put(index, frameInfo);
            } finally {
                // The temporary native frame is disposed even if reading its fields throws.
                frame.dispose();
            }
        }
        return frameInfo;
    }

    public boolean canBlend() {
        // Always true, so AnimatedWebPDecoder draws every frame with drawFrameAtOffset.
        return true;
    }

    }
