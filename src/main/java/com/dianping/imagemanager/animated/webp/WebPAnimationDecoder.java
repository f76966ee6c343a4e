/*
 * Plays an animated WebP by compositing its frames onto a persistent canvas-sized bitmap,
 * following each frame's blend and disposal flags. setData parses the bytes into a WebPImage and
 * resets state. Callers then call advanceFrame before each getNextFrame. getNextFrame clears
 * disposed or non-blended areas, draws the frame through a reused scratch bitmap, and copies the
 * canvas into an output bitmap that is reused and overwritten on every call. frameStatus holds 0
 * for success or an error code that makes the frame getters return null, and release recycles the
 * internal bitmaps and frees the native image.
 */
package com.dianping.imagemanager.animated.webp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dianping.imagemanager.utils.ImageLogger;

import unnamed.AnimatedImageDecoder;

public class WebPAnimationDecoder implements AnimatedImageDecoder {
    private static final String TAG = "a";
    private WebPImage decoder;
    /**
     * -1 means no frame is selected yet, and getNextFrame refuses to draw until advanceFrame has
     * moved it to a real index.
     */
    private int frameIndex = -1;
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    private int frameStatus;
    /**
     * Paints transparent with SRC mode, so drawing with it overwrites pixels with transparency;
     * blending a transparent colour over them would leave them unchanged.
     */
    private final Paint clearPaint = new Paint();
    /**
     * Keeps the composed image between calls; each new frame is drawn on top of whatever earlier
     * frames left.
     */
    private Bitmap canvasBitmap;
    /**
     * Canvas-sized scratch bitmap that a single frame is rendered into before being drawn onto
     * canvasBitmap at the frame offset.
     */
    private Bitmap blendBitmap;
    /**
     * Reused buffer of canvasWidth*canvasHeight ARGB ints for copying canvasBitmap into
     * outputBitmap.
     */
    private int[] pixelBuffer;
    private Bitmap outputBitmap;

    public WebPAnimationDecoder() {
        clearPaint.setColor(0);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public int getWidth() {
        return decoder != null ? decoder.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return decoder != null ? decoder.getHeight() : 0;
    }

    @Override
    public int getStatus() {
        return frameStatus;
    }

    @Override
    public void advanceFrame() {
        // Wraps to 0 after the last frame: from -1 it moves to 0, and with 3 frames index 2 goes
        // back to 0.
        frameIndex = (frameIndex + 1) % getFrameCount();
    }

    public int getFrameDuration(int index) {
        if (decoder == null || index < 0) {
            return 0;
        }
        final int[] durations = decoder.getFrameDurations();
        // The index is wrapped modulo the frame count, so with 3 frames index 5 reads
        // durations[2].
        return durations[index % decoder.getFrameCount()];
    }

    @Override
    public int getCurrentFrameDuration() {
        if (getFrameCount() > 0 && frameIndex >= 0) {
            return getFrameDuration(frameIndex);
        }
        return 0;
    }

    @Override
    public int getFrameCount() {
        return decoder != null ? decoder.getFrameCount() : 0;
    }

    @Override
    public void resetFrameIndex() {
        frameIndex = -1;
    }

    @Override
    public synchronized Bitmap getNextFrame() {
        // Status 1 is set when there are no frames or advanceFrame has not been called yet. A
        // status 2 from a failed setData is left in place and reported by the next check.
        if (frameStatus != 2 && (getFrameCount() <= 0 || frameIndex < 0)) {
            ImageLogger.log(TAG, "Unable to decode frame, frameCount=" + getFrameCount() + ", framePointer=" + frameIndex);
            frameStatus = 1;
            return null;
        }
        // statuses 1 and 2 are error states, 0 is ok
        if (frameStatus == 2) {
            ImageLogger.log(TAG, "Unable to decode frame, status=" + frameStatus);
            return null;
        }
        // Clears an earlier status 1, so a later successful call reports success.
        frameStatus = 0;
        if (canvasBitmap == null) {
            canvasBitmap = createBlankBitmap();
        }
        Canvas canvas;
        canvas = new Canvas(canvasBitmap);

        // When the frame covers or fully replaces the canvas, the whole canvas is cleared.
        // Otherwise only the previous frame's rectangle is cleared, and only if that frame asked
        // to be disposed to background, which keeps the rest of the composed image.
        if (isFullFrame(frameIndex) || canvasBitmap == null) {
            // frame is the size of the canvas so we can ignore disposal ops.
            canvas.drawColor(0x00000000, PorterDuff.Mode.SRC);
        } else {
            AnimatedWebpFrameInfo frameInfoForDispose = decoder.getFrameInfo(frameIndex - 1);
            if (frameInfoForDispose.disposalMethod == AnimatedWebpFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND) {
                clearFrameArea(canvas, frameInfoForDispose);
            }
        }

        // A NO_BLEND frame replaces its rectangle, so the area is cleared first; the frame's
        // transparent pixels then stay transparent instead of showing what was beneath them.
        AnimatedWebpFrameInfo frameInfoForBlend = decoder.getFrameInfo(frameIndex);
        if (frameInfoForBlend.blendOperation == AnimatedWebpFrameInfo.BlendOperation.NO_BLEND) {
            clearFrameArea(canvas, frameInfoForBlend);
        }
        drawFrame(frameIndex, canvas);

        if (outputBitmap == null) {
            outputBitmap = createBlankBitmap();
        }

        if (pixelBuffer == null) {
            pixelBuffer = new int[canvasWidth * canvasHeight];
        }
        // Copies the composite into outputBitmap, so the caller holds a bitmap separate from
        // canvasBitmap, which the next frame keeps drawing on.
        canvasBitmap.getPixels(pixelBuffer, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
        outputBitmap.setPixels(pixelBuffer, 0, canvasWidth, 0, 0, canvasWidth, canvasHeight);
        return outputBitmap;
    }

    @Override
    public void release() {
        if (decoder != null) {
            // Frees the native image data through WebPImage.finalize.
            decoder.finalize();
        }
        if (canvasBitmap != null) {
            canvasBitmap.recycle();
            canvasBitmap = null;
        }
        if (blendBitmap != null) {
            blendBitmap.recycle();
            blendBitmap = null;
        }
    }

    @Override
    public int setData(byte[] data) {
        try {
            // release recycles the bitmaps sized for the old image. pixelBuffer and outputBitmap
            // are dropped without recycling, so the next frame call reallocates them at the new
            // size.
            release();
            pixelBuffer = null;
            outputBitmap = null;
            decoder = WebPImage.createFromBytes(data);
            canvasWidth = decoder.getWidth();
            canvasHeight = decoder.getHeight();
            frameIndex = -1;
            frameStatus = 0;
            return 0;
        } catch (Throwable throwable) {
            decoder = null;
            frameStatus = 2;
            return 2;
        }
    }

    /**
     * Renders frame 0 straight into outputBitmap at full image size. It bypasses the compositing
     * canvas and leaves frameIndex unchanged, so it works before advanceFrame has been called.
     */
    @Override
    public synchronized Bitmap getFirstFrame() {
        if (frameStatus != 2 && getFrameCount() <= 0) {
            ImageLogger.log(TAG, "Unable to decode frame, frameCount=" + getFrameCount());
            frameStatus = 1;
            return null;
        }
        if (frameStatus == 2) {
            ImageLogger.log(TAG, "Unable to decode frame, status=" + frameStatus);
            return null;
        }
        frameStatus = 0;
        WebPFrame webpCodecFrame = decoder.getFrame(0);

        int width = decoder.getWidth();
        int height = decoder.getHeight();

        if (outputBitmap == null) {
            outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        webpCodecFrame.renderFrame(width, height, outputBitmap);
        return outputBitmap;
    }

    /**
     * True when nothing from earlier frames can show through: frame 0, a NO_BLEND frame covering
     * the whole canvas, or a frame following one that covered the whole canvas and disposes to
     * background. For example, on a 100x100 image a previous 100x100 frame at (0,0) with
     * DISPOSE_TO_BACKGROUND makes this frame full, while a previous 50x50 frame does not.
     */
    private boolean isFullFrame(int frameNumber) {
        if (frameNumber == 0) {
            return true;
        }

        AnimatedWebpFrameInfo curFrameInfo = decoder.getFrameInfo(frameNumber);
        AnimatedWebpFrameInfo prevFrameInfo = decoder.getFrameInfo(frameNumber - 1);

        if (curFrameInfo.blendOperation == AnimatedWebpFrameInfo.BlendOperation.NO_BLEND && isFullCanvasFrame(curFrameInfo)) {
            return true;
        }
        if (prevFrameInfo.disposalMethod == AnimatedWebpFrameInfo.DisposalMethod.DISPOSE_TO_BACKGROUND && isFullCanvasFrame(prevFrameInfo)) {
            return true;
        }
        return false;
    }

    private boolean isFullCanvasFrame(AnimatedWebpFrameInfo frameInfo) {
        return frameInfo.xOffset == 0 &&
                frameInfo.yOffset == 0 &&
                frameInfo.width == decoder.getWidth() &&
                frameInfo.height == decoder.getHeight();
    }

    /**
     * Fetches the native frame for this one draw and disposes it in finally, so it is freed even
     * if rendering throws. WebPImage.supportsFrameOffset always returns true, so the absolute path
     * is the one taken.
     */
    private void drawFrame(int frameNumber, Canvas targetCanvas) {
        WebPFrame webpCodecFrame = decoder.getFrame(frameNumber);
        try {
            if (decoder.supportsFrameOffset()) {
                drawFrameAbsolute(targetCanvas, webpCodecFrame);
            } else {
                drawFrameTranslated(targetCanvas, webpCodecFrame);
            }
        } finally {
            webpCodecFrame.dispose();
        }
    }

    /**
     * Renders the frame at its own width and height into the top-left of blendBitmap, then draws
     * blendBitmap at the frame offset; for example, a 40x30 frame at (10,20) lands on canvas
     * pixels 10..49 by 20..49.
     */
    private void drawFrameAbsolute(Canvas targetCanvas, WebPFrame frame) {
        int offsetX = frame.getXOffset();
        int offsetY = frame.getYOffset();
        int locationX = frame.getWidth();
        int locationY = frame.getHeight();

        // We only need one bitmap that's reused for every frame
        synchronized (this) {
            if (blendBitmap == null) {
                blendBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            }

            // The last areas we drew to need to be cleared before rendering new frames.
            blendBitmap.eraseColor(0x00000000);
            frame.renderFrame(locationX, locationY, blendBitmap);
            targetCanvas.drawBitmap(blendBitmap, offsetX, offsetY, null);
        }
    }

    /**
     * Gives the same placement as drawFrameAbsolute by translating the canvas by the offset and
     * drawing at the origin. save and restore stop the translation from affecting later draws on
     * the same canvas.
     */
    public void drawFrameTranslated(Canvas targetCanvas, WebPFrame frame) {
        int offsetX = frame.getXOffset();
        int offsetY = frame.getYOffset();
        int locationX = frame.getWidth();
        int locationY = frame.getHeight();

        // We only need one bitmap that's reused for every frame.
        synchronized (this) {
            if (blendBitmap == null) {
                blendBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            }

            // The last areas we drew to need to be cleared before rendering new frames
            blendBitmap.eraseColor(0x00000000);
            frame.renderFrame(locationX, locationY, blendBitmap);
            targetCanvas.save();
            targetCanvas.translate(offsetX, offsetY);
            targetCanvas.drawBitmap(blendBitmap, 0, 0, null);
            targetCanvas.restore();
        }
    }

    /**
     * Writes transparent pixels over the rectangle that starts at (xOffset, yOffset) and spans the
     * frame's width and height, using clearPaint's SRC mode.
     */
    private void clearFrameArea(Canvas canvas, AnimatedWebpFrameInfo frameInfoForDispose) {
        canvas.drawRect(
                frameInfoForDispose.xOffset,
                frameInfoForDispose.yOffset,
                frameInfoForDispose.xOffset + frameInfoForDispose.width,
                frameInfoForDispose.yOffset + frameInfoForDispose.height,
                clearPaint);
    }

    private Bitmap createBlankBitmap() {
        return Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
    }
}
