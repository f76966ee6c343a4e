/*
 * Decodes an animated WebP image frame by frame into ARGB_8888 bitmaps. setData loads the bytes
 * into a native WebPImage and resets state. Callers then step with advanceFrame and fetch each
 * frame with getFrameBitmap, which draws onto one persistent frameBitmap so blended frames build
 * on the previous result. The composited pixels are copied into a single cached bitmap or into one
 * taken from the BitmapPool. release frees the native image and drawing bitmaps and stops decoding
 * until setData succeeds again.
 */
package com.dianping.animated.webp;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.dianping.animated.base.AnimatedImageFrameInfo;
import com.dianping.animated.base.AnimatedImageFrameInfo.BlendOperation;
import com.dianping.animated.base.AnimatedImageFrameInfo.DisposalMethod;
import com.dianping.animated.base.BitmapPool;

public class AnimatedWebPDecoder {
    private static final String LOG_TAG;
    /**
     * 0 after a successful setData and at the start of each decode, 1 when no frame can be
     * decoded, 2 when setData fails, and 4 after release.
     */
    protected int status;
    /**
     * -1 means no frame is selected yet; the first advanceFrame moves it to 0.
     */
    protected int frameIndex;
    protected int width;
    protected int height;
    protected Canvas canvas;
    protected Bitmap frameBitmap;
    /**
     * Scratch bitmap of image size that each frame is rendered into before being drawn onto
     * frameBitmap; reused across frames.
     */
    protected Bitmap tempBitmap;
    /**
     * Output bitmap reused on every call when no pool is set, so a returned bitmap is overwritten
     * by the next getFrameBitmap.
     */
    protected Bitmap cachedBitmap;
    protected int[] pixels;
    protected BitmapPool bitmapPool;
    /**
     * Transparent fill with the SRC transfer mode, so clearFrameRect replaces pixels with
     * transparent instead of painting over them.
     */
    protected final Paint paint;
    protected WebPImage image;

    public AnimatedWebPDecoder() {
        this.frameIndex = -1;
        this.width = 0;
        this.height = 0;
        this.paint = new Paint();
        this.paint.setColor(0);
        this.paint.setStyle(Style.FILL);
        this.paint.setXfermode(new PorterDuffXfermode(Mode.SRC));
    }

    public void advanceFrame() {
        // Wraps to 0 after the last frame: with 3 frames, -1 goes to 0, 1, 2 and then 0. With no
        // image the divisor is zero and this throws ArithmeticException.
        this.frameIndex = (this.frameIndex + 1) % this.getFrameCount();
    }

    public int getFrameDuration(int frameIndex) {
        if (this.image != null && frameIndex >= 0) {
            // Indices past the end wrap: with 4 frames, index 5 reads the duration of frame 1.
            return this.image.getFrameDurations()[frameIndex % this.image.getFrameCount()];
        } else {
            return 0;
        }
    }

    public int getCurrentFrameDuration() {
        if (this.getFrameCount() > 0 && this.frameIndex >= 0) {
            return this.getFrameDuration(this.frameIndex);
        } else {
            return 0;
        }
    }

    public int getFrameCount() {
        return this.image != null ? this.image.getFrameCount() : 0;
    }

    public int getCurrentFrame() {
        return this.frameIndex;
    }

    public int getLoopCount() {
        return this.image != null ? this.image.getLoopCount() : 0;
    }

    /**
     * Synchronized so a decode cannot interleave with release or with another decode that uses the
     * same bitmaps.
     */
    public synchronized Bitmap getFrameBitmap() {
        if (this.getFrameCount() > 0 && this.frameIndex >= 0) {
        } else {
            Log.d(LOG_TAG, "Unable to decode frame, frameCount=" + this.getFrameCount() + ", framePointer=" + this.frameIndex);
            this.status = 1;
        }

        // Once status is 1, 2 or 4, only a successful setData sets it back to 0, so this keeps
        // returning null until new data is loaded.
        if (this.status == 1 || this.status == 2 || this.status == 4) {
            Log.d(LOG_TAG, "Unable to decode frame, status=" + this.status);
            return null;
        }

        this.status = 0;

        AnimatedImageFrameInfo frameInfo;
        try {
            // frameBitmap and its canvas are created once and kept between calls, holding the
            // composited result that the next frame is drawn over.
            if (this.frameBitmap == null) {
                if (this.bitmapPool != null) {
                    this.frameBitmap = this.bitmapPool.obtain(this.width, this.height, Config.ARGB_8888);
                }
                if (this.frameBitmap == null) {
                    this.frameBitmap = this.createBlankBitmap();
                }
                this.canvas = new Canvas(this.frameBitmap);
            }
            // When the previous result must show through, only the previous frame's rectangle is
            // cleared, and only if that frame disposes to background. Otherwise the whole canvas
            // is wiped to transparent.
            if (!this.canSkipPrevious(this.frameIndex) && this.frameBitmap != null) {
                frameInfo = this.image.getFrameInfo(this.frameIndex - 1);
                if (frameInfo.disposalMethod == DisposalMethod.DISPOSE_TO_BACKGROUND) {
                    this.clearFrameRect(this.canvas, frameInfo);
                }
            } else {
                this.canvas.drawColor(0, Mode.SRC);
            }

            frameInfo = this.image.getFrameInfo(this.frameIndex);
            // A non-blending frame replaces its own rectangle, so the rectangle is cleared first
            // and its translucent pixels do not mix with older content.
            if (frameInfo.blendOperation == BlendOperation.NO_BLEND) {
                this.clearFrameRect(this.canvas, frameInfo);
            }

            this.drawFrame(this.frameIndex, this.canvas);
            if (this.pixels == null) {
                this.pixels = new int[this.width * this.height];
            }

            // Copies the composited pixels out, leaving frameBitmap untouched for the next frame;
            // pixels is allocated at width*height once per setData.
            this.frameBitmap.getPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);
            Bitmap outputBitmap;
            if (this.bitmapPool == null) {
                if (this.cachedBitmap == null) {
                    this.cachedBitmap = this.createBlankBitmap();
                }
                outputBitmap = this.cachedBitmap;
            } else {
                // With a pool, each call hands out another bitmap from it, or a new one if the
                // pool returns null.
                outputBitmap = this.bitmapPool.obtain(this.width, this.height, Config.ARGB_8888);
                if (outputBitmap == null) {
                    outputBitmap = this.createBlankBitmap();
                }
            }

            outputBitmap.setPixels(this.pixels, 0, this.width, 0, 0, this.width, this.height);
            return outputBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }

    }

    public synchronized void release() {
        if (this.image != null) {
            try {
                // Calls finalize directly so native memory is freed now instead of at garbage
                // collection.
                this.image.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // cachedBitmap and pixels are kept here; setData drops them.
        this.status = 4;
        if (this.frameBitmap != null) {
            if (this.bitmapPool != null) {
                this.bitmapPool.release(this.frameBitmap);
            } else {
                this.frameBitmap.recycle();
            }
            this.frameBitmap = null;
        }

        if (this.tempBitmap != null) {
            this.tempBitmap.recycle();
            this.tempBitmap = null;
        }

    }

    /**
     * Returns 0 on success and 2 when the bytes cannot be loaded, which also sets status to 2. The
     * previous image is released first, so a failed call leaves the decoder with no image.
     */
    public int setData(byte[] data) {
        try {
            this.release();
            this.pixels = null;
            this.cachedBitmap = null;
            this.image = WebPImage.create(data);
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
            // Reset to -1, so advanceFrame must run once before the first getFrameBitmap.
            this.frameIndex = -1;
            this.status = 0;
        } catch (Throwable e) {
            this.image = null;
            this.status = 2;
            return 2;
        }

        return 0;
    }

    /**
     * True when the previous composited content is irrelevant. That holds for frame 0, for a
     * non-blending frame covering the whole canvas, or when the previous frame covers the canvas
     * and disposes to background.
     */
    protected boolean canSkipPrevious(int frameIndex) {
        if (frameIndex == 0) {
            return true;
        } else {
            AnimatedImageFrameInfo frameInfo = this.image.getFrameInfo(frameIndex);
            AnimatedImageFrameInfo previousFrameInfo = this.image.getFrameInfo(frameIndex - 1);
            return frameInfo.blendOperation == BlendOperation.NO_BLEND && this.coversCanvas(frameInfo) ? true : previousFrameInfo.disposalMethod == DisposalMethod.DISPOSE_TO_BACKGROUND && this.coversCanvas(previousFrameInfo);
        }
    }

    protected boolean coversCanvas(AnimatedImageFrameInfo frameInfo) {
        // True only at offset 0,0 and exactly the image size: a 100x100 frame at 0,0 in a 100x100
        // image covers it, while the same frame at 1,0 does not.
        return frameInfo.xOffset == 0 && frameInfo.yOffset == 0 && frameInfo.width == this.image.getWidth() && frameInfo.height == this.image.getHeight();
    }

    protected void drawFrame(int frameIndex, Canvas canvas) {
        WebPFrame frame = this.image.getFrame(frameIndex);

        try {
            if (this.image.canBlend()) {
                this.drawFrameAtOffset(canvas, frame);
            } else {
                this.drawFrameWithTranslate(canvas, frame);
            }

        } finally {
            // The native frame is disposed even when rendering throws.
            frame.dispose();
        }
    }

    protected void drawFrameAtOffset(Canvas canvas, WebPFrame frame) {
        int frameX = frame.getXOffset();
        int frameY = frame.getYOffset();
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        synchronized (this) {
            if (this.tempBitmap == null) {
                this.tempBitmap = Bitmap.createBitmap(this.width, this.height, Config.ARGB_8888);
            }
            // Erased before each render because tempBitmap is reused; otherwise areas outside the
            // new frame would keep pixels from earlier frames.
            this.tempBitmap.eraseColor(0);
            frame.renderFrame(frameWidth, frameHeight, this.tempBitmap);
            // The frame is rendered at 0,0 of tempBitmap and placed at its offset when drawn onto
            // the canvas.
            canvas.drawBitmap(this.tempBitmap, (float) frameX, (float) frameY, null);
        }
    }

    protected void drawFrameWithTranslate(Canvas canvas, WebPFrame frame) {
        int frameX = frame.getXOffset();
        int frameY = frame.getYOffset();
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        synchronized (this) {
            if (this.tempBitmap == null) {
                this.tempBitmap = Bitmap.createBitmap(this.width, this.height, Config.ARGB_8888);
            }
            this.tempBitmap.eraseColor(0);
            frame.renderFrame(frameWidth, frameHeight, this.tempBitmap);
            canvas.save();
            // Positions the frame by translating the canvas instead; save and restore keep the
            // translation from affecting later draws.
            canvas.translate((float) frameX, (float) frameY);
            canvas.drawBitmap(this.tempBitmap, 0.0F, 0.0F, null);
            canvas.restore();
        }
    }

    protected void clearFrameRect(Canvas canvas, AnimatedImageFrameInfo frameInfo) {
        // Clears the frame rectangle to transparent, for example offset 10,20 with size 30x40
        // clears from (10,20) to (40,60).
        canvas.drawRect((float) frameInfo.xOffset, (float) frameInfo.yOffset, (float) (frameInfo.xOffset + frameInfo.width), (float) (frameInfo.yOffset + frameInfo.height), this.paint);
    }

    protected Bitmap createBlankBitmap() {
        return Bitmap.createBitmap(this.width, this.height, Config.ARGB_8888);
    }

    static {
        LOG_TAG = "";
    }
}
