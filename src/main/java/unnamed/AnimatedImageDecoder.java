/*
 * Contract only, with no implementation here: bytes go in through setData, whose return code says
 * whether decoding can go on, and each frame is then reached by advanceFrame followed by
 * getNextFrame.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Plays an animated image frame by frame. setData takes the file's bytes (0 on success, 2 when
 * they cannot be decoded); advanceFrame moves to the next frame, wrapping after the last, and
 * getNextFrame draws it. getStatus is 0 while frames decode, 1 or 2 after a failure.
 */
public interface AnimatedImageDecoder {
    int getWidth();

    int getHeight();

    int getStatus();

    void advanceFrame();

    int getCurrentFrameDuration();

    int getFrameCount();

    void resetFrameIndex();

    Bitmap getNextFrame();

    void release();

    int setData(byte[] data);

    Bitmap getFirstFrame();
}
