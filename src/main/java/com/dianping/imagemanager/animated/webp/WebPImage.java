/*
 * Java handle on a native animated WebP decoder. createFromBytes loads the native library and
 * hands the encoded bytes to native code, and the returned object answers size, frame count,
 * duration and per-frame queries by delegating to native methods. Frames returned by getFrame are
 * native resources that callers must dispose; getFrameInfo disposes its own after copying the
 * frame's geometry and flags into a plain AnimatedWebpFrameInfo.
 */
package com.dianping.imagemanager.animated.webp;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class WebPImage {
    public int[] getFrameDurations() {
        return nativeGetFrameDurations();
    }

    public WebPFrame getFrame(int frameNumber) {
        return nativeGetFrame(frameNumber);
    }

    public AnimatedWebpFrameInfo getFrameInfo(int frameNumber) {
        WebPFrame frame = getFrame(frameNumber);
        try {
            return new AnimatedWebpFrameInfo(frameNumber,
                    frame.getXOffset(),
                    frame.getYOffset(),
                    frame.getWidth(),
                    frame.getHeight(),
                    frame.isBlendWithPreviousFrame() ? AnimatedWebpFrameInfo.BlendOperation.BLEND_WITH_PREVIOUS : AnimatedWebpFrameInfo.BlendOperation.NO_BLEND,
                    frame.shouldDisposeToBackgroundColor() ? AnimatedWebpFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND : AnimatedWebpFrameInfo.DisposalMethod.DISPOSE_DO_NOT
            );
        } finally {
            frame.dispose();
        }
    }

    public int getWidth() {
        return nativeGetWidth();
    }

    public int getHeight() {
        return nativeGetHeight();
    }

    public int getFrameCount() {
        return nativeGetFrameCount();
    }

    public boolean supportsFrameOffset() {
        return true;
    }

    @Override
    protected void finalize() {
        nativeFinalize();
    }

    public static WebPImage createFromBytes(byte[] bytes) {
        WebPNativeLoader.loadNativeLibrary();
        // A direct buffer lets native code address the bytes in place. After put leaves the
        // position at the end, rewind moves it back to 0 so reading starts at the first byte.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        ((Buffer) buffer).rewind();
        return nativeCreateFromDirectByteBuffer(buffer);
    }

    private static native WebPImage nativeCreateFromDirectByteBuffer(ByteBuffer buffer);

    private native void nativeFinalize();

    private native int nativeGetWidth();

    private native int nativeGetHeight();

    private native int nativeGetFrameCount();

    private native int[] nativeGetFrameDurations();

    private native WebPFrame nativeGetFrame(int index);
}
