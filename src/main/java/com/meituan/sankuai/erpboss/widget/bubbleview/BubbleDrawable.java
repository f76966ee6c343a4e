/*
 * Draws a speech-bubble shape: a rounded rectangle with a triangular arrow on one side, filled
 * with a solid color or a stretched bitmap. A Builder collects the geometry, fill and arrow side,
 * and build() passes its values to the private constructor. On each draw, drawBubble prepares the
 * paint. appendBubblePath then picks one of four path builders by arrow side, each tracing the
 * outline clockwise inside contentRect, and the path is filled. The drawable's own bounds are not
 * used; contentRect alone sets both the shape and the intrinsic size.
 */
package com.meituan.sankuai.erpboss.widget.bubbleview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 气泡绘制
 */

public class BubbleDrawable extends Drawable {

    /**
     * 气泡封闭区域
     */
    private RectF contentRect;
    /**
     * 箭头方向
     */
    private ArrowLocation arrowLocation;
    /**
     * 气泡三角形宽度
     */
    private float arrowWidth;
    /**
     * 气泡角弧度
     */
    private float cornerRadius;
    /**
     * 气泡三角形高度
     */
    private float arrowHeight;
    /**
     * 气泡三角形位置
     */
    private float arrowPosition;
    /**
     * 气泡类型，纯色与图片
     */
    private BubbleType bubbleType;
    /**
     * 气泡纯色值
     */
    private int color;
    /**
     * 气泡背景
     */
    private Bitmap bitmap;
    /**
     * 是否居中
     */
    private boolean centerArrow;

    /**
     * Reused across draws and reset before each new outline. The paint is anti-aliased, and
     * setAlpha and setColorFilter change it directly.
     */
    private Path path = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created on the first BITMAP draw and reused afterwards; only its local matrix is refreshed
     * on each draw.
     */
    private BitmapShader bitmapShader;

    /**
     * Each side carries a fixed int code from 0 to 3, and mapIntToValue turns a code back into a
     * side.
     */
    public enum ArrowLocation {
        /**
         * 左箭头
         */
        LEFT(0),
        /**
         * 右箭头
         */
        RIGHT(1),
        /**
         * 顶部箭头
         */
        TOP(2),
        /**
         * 底部箭头
         */
        BOTTOM(3);

        private int mValue;

        ArrowLocation(int v) {
            mValue = v;
        }

        /**
         * Searches the four sides in order; any code outside 0 to 3, such as 7, falls back to
         * LEFT.
         */
        public static ArrowLocation mapIntToValue(int value) {
            for (ArrowLocation al : ArrowLocation.values()) {
                if (value == al.getIntValue()) {
                    return al;
                }
            }
            return getDefault();
        }

        public static ArrowLocation getDefault() {
            return LEFT;
        }

        public int getIntValue() {
            return mValue;
        }
    }

    public enum BubbleType {
        /**
         * 纯色
         */
        COLOR,
        /**
         * 图片
         */
        BITMAP
    }

    /**
     * Copies every Builder value. contentRect is the same RectF object the builder held, not a
     * copy, so later edits to that RectF change the shape.
     */
    private BubbleDrawable(BubbleDrawable.Builder builder) {
        contentRect = builder.rect;
        cornerRadius = builder.cornerRadius;
        arrowHeight = builder.arrowHeight;
        arrowWidth = builder.arrowWidth;
        arrowPosition = builder.arrowPosition;
        color = builder.color;
        bitmap = builder.bitmap;
        arrowLocation = builder.arrowLocation;
        bubbleType = builder.bubbleType;
        centerArrow = builder.centerArrow;
    }

    /**
     * Defaults: a 25 by 25 arrow at position 50, a corner box of 20, a red solid fill, the arrow
     * on the left and not centered.
     */
    public static class Builder {
        private RectF rect;
        private float arrowWidth = 25;
        private float cornerRadius = 20;
        private float arrowHeight = 25;
        private float arrowPosition = 50;
        private int color = Color.RED;
        private Bitmap bitmap;
        private BubbleType bubbleType = BubbleType.COLOR;
        private ArrowLocation arrowLocation = ArrowLocation.LEFT;
        private boolean centerArrow;

        public BubbleDrawable.Builder setRect(RectF rect) {
            this.rect = rect;
            return this;
        }

        public BubbleDrawable.Builder setArrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        /**
         * The stored value is the side of the square each corner arc is drawn in, so it is twice
         * the radius. Passing 10 stores 20, which gives 10-pixel corners. The default of 20 is not
         * doubled.
         */
        public BubbleDrawable.Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius * 2;
            return this;
        }

        public BubbleDrawable.Builder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        //绘制箭头的位置
        public BubbleDrawable.Builder setArrowPosition(float arrowPosition) {
            this.arrowPosition = arrowPosition;
            return this;
        }

        /**
         * Also switches the fill to COLOR, so whichever of setColor and setBitmap runs last
         * decides the fill type.
         */
        public BubbleDrawable.Builder setColor(int color) {
            this.color = color;
            this.setBubbleType(BubbleType.COLOR);
            return this;
        }

        /**
         * Switches the fill to BITMAP; the bitmap is stretched over contentRect when drawn.
         */
        public BubbleDrawable.Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.setBubbleType(BubbleType.BITMAP);
            return this;
        }

        public BubbleDrawable.Builder setArrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public BubbleDrawable.Builder setBubbleType(BubbleType bubbleType) {
            this.bubbleType = bubbleType;
            return this;
        }

        public BubbleDrawable.Builder setCenterArrow(boolean centerArrow) {
            this.centerArrow = centerArrow;
            return this;
        }

        /**
         * Only the rect is checked here; a BITMAP fill with a null bitmap still builds but draws
         * nothing.
         */
        public BubbleDrawable build() {
            if (rect == null) {
                throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            }
            return new BubbleDrawable(this);
        }

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Bounds changes are not tracked; the outline always comes from contentRect.
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBubble(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    /**
     * Redraws with the new offset. When centerArrow is set, each draw recomputes arrowPosition, so
     * this value is overwritten.
     */
    public void setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * 根据方向获取气泡的三角部分周边图形
     */
    private void appendBubblePath(ArrowLocation arrowLocation, Path bubblePath) {
        // Each case traces the whole closed outline, not just the arrow, into the given path.
        switch (arrowLocation) {
            case LEFT:
                appendLeftArrow(contentRect, bubblePath);
                break;
            case RIGHT:
                appendRightArrow(contentRect, bubblePath);
                break;
            case TOP:
                appendTopArrow(contentRect, bubblePath);
                break;
            case BOTTOM:
                appendBottomArrow(contentRect, bubblePath);
                break;
            default:
                break;
        }
    }

    /**
     * 绘制气泡
     */
    private void drawBubble(Canvas canvas) {
        switch (bubbleType) {
            case COLOR:
                paint.setColor(color);
                break;
            case BITMAP:
                // A BITMAP bubble without a bitmap is skipped entirely for this draw.
                if (bitmap == null) {
                    return;
                }
                if (bitmapShader == null) {
                    bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                paint.setShader(bitmapShader);
                // The matrix is refreshed on every draw, so the image follows contentRect's
                // current size and position.
                updateShaderMatrix();
                break;
            default:
                break;
        }
        // The path is rebuilt from scratch on each draw, so geometry changes take effect at the
        // next invalidate.
        path.reset();
        appendBubblePath(arrowLocation, path);
        canvas.drawPath(path, paint);
    }

    /**
     * Outline for a left arrow. The body starts arrowWidth in from rect.left, and the arrow's tip
     * touches rect.left. Here arrowPosition is the arrow's upper y in canvas coordinates, not an
     * offset from rect.top.
     */
    private void appendLeftArrow(RectF rect, Path bubblePath) {
        if (centerArrow) {
            // Centering subtracts half of arrowWidth: a 100-tall rect with arrowWidth 25 gives 50
            // - 12.5 = 37.5.
            arrowPosition = ((rect.bottom - rect.top) / 2) - (arrowWidth / 2);
        }
        bubblePath.moveTo(rect.left + arrowWidth + cornerRadius, rect.top);
        bubblePath.lineTo(rect.width() - cornerRadius, rect.top);
        bubblePath.arcTo(new RectF(rect.right - cornerRadius, rect.top, rect.right, rect.top
                + cornerRadius), 270, 90);
        bubblePath.lineTo(rect.right, rect.bottom - cornerRadius);
        bubblePath.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius,
                rect.right, rect.bottom), 0, 90);
        bubblePath.lineTo(rect.left + arrowWidth + cornerRadius, rect.bottom);
        bubblePath.arcTo(new RectF(rect.left + arrowWidth, rect.bottom - cornerRadius,
                rect.left + arrowWidth + cornerRadius, rect.bottom), 90, 90);
        // Going up the left side, the path passes the lower arrow base at arrowPosition +
        // arrowHeight, the tip midway at rect.left, then the upper base at arrowPosition. With the
        // defaults that is y 75, 62.5, then 50.
        bubblePath.lineTo(rect.left + arrowWidth, arrowHeight + arrowPosition);
        bubblePath.lineTo(rect.left, arrowPosition + (arrowHeight / 2));
        bubblePath.lineTo(rect.left + arrowWidth, arrowPosition);
        bubblePath.lineTo(rect.left + arrowWidth, rect.top + cornerRadius);
        bubblePath.arcTo(new RectF(rect.left + arrowWidth, rect.top, rect.left +
                arrowWidth + cornerRadius, rect.top + cornerRadius), 180, 90);
        bubblePath.close();
    }

    /**
     * Outline for a top arrow. The body begins arrowHeight below rect.top, and arrowPosition is
     * the arrow's left base measured from rect.left.
     */
    private void appendTopArrow(RectF rect, Path bubblePath) {
        if (centerArrow) {
            // Centered example: a width of 200 with arrowWidth 25 gives 87.5, so the base spans
            // 87.5 to 112.5 and the tip sits at 100.
            arrowPosition = ((rect.right - rect.left) / 2) - (arrowWidth / 2);
        }
        // When the arrow's left base is nearer the left edge than cornerRadius, the outline starts
        // at that base instead of after the corner.
        bubblePath.moveTo(rect.left + Math.min(arrowPosition, cornerRadius), rect.top + arrowHeight);
        bubblePath.lineTo(rect.left + arrowPosition, rect.top + arrowHeight);
        bubblePath.lineTo(rect.left + (arrowWidth / 2) + arrowPosition, rect.top);
        bubblePath.lineTo(rect.left + arrowWidth + arrowPosition, rect.top + arrowHeight);
        bubblePath.lineTo(rect.right - cornerRadius, rect.top + arrowHeight);
        bubblePath.arcTo(new RectF(rect.right - cornerRadius, rect.top + arrowHeight, rect.right,
                rect.top + cornerRadius + arrowHeight), 270, 90);
        bubblePath.lineTo(rect.right, rect.bottom - cornerRadius);
        bubblePath.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius,
                rect.right, rect.bottom), 0, 90);
        bubblePath.lineTo(rect.left + cornerRadius, rect.bottom);
        bubblePath.arcTo(new RectF(rect.left, rect.bottom - cornerRadius, rect.left +
                cornerRadius, rect.bottom), 90, 90);
        bubblePath.lineTo(rect.left, rect.top + arrowHeight + cornerRadius);
        bubblePath.arcTo(new RectF(rect.left, rect.top + arrowHeight, rect.left + cornerRadius,
                rect.top + cornerRadius + arrowHeight), 180, 90);
        bubblePath.close();
    }

    /**
     * Outline for a right arrow. The body ends arrowWidth before rect.right, the tip touches
     * rect.right, and arrowPosition is an absolute y as in the left case.
     */
    private void appendRightArrow(RectF rect, Path bubblePath) {
        if (centerArrow) {
            arrowPosition = ((rect.bottom - rect.top) / 2) - (arrowWidth / 2);
        }
        bubblePath.moveTo(rect.left + cornerRadius, rect.top);
        bubblePath.lineTo(rect.width() - cornerRadius - arrowWidth, rect.top);
        bubblePath.arcTo(new RectF(rect.right - cornerRadius - arrowWidth, rect.top,
                rect.right - arrowWidth, rect.top + cornerRadius), 270, 90);
        bubblePath.lineTo(rect.right - arrowWidth, arrowPosition);
        bubblePath.lineTo(rect.right, arrowPosition + (arrowHeight / 2));
        bubblePath.lineTo(rect.right - arrowWidth, arrowPosition + arrowHeight);
        bubblePath.lineTo(rect.right - arrowWidth, rect.bottom - cornerRadius);
        bubblePath.arcTo(new RectF(rect.right - cornerRadius - arrowWidth, rect.bottom -
                cornerRadius, rect.right - arrowWidth, rect.bottom), 0, 90);
        bubblePath.lineTo(rect.left + arrowWidth, rect.bottom);
        bubblePath.arcTo(new RectF(rect.left, rect.bottom - cornerRadius, rect.left +
                cornerRadius, rect.bottom), 90, 90);
        // arcTo without forceMoveTo first draws a straight line from the current point to the
        // arc's start, and that line forms the left edge here.
        bubblePath.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius, rect.top +
                cornerRadius), 180, 90);
        bubblePath.close();
    }

    /**
     * Outline for a bottom arrow. The body ends arrowHeight above rect.bottom and the tip touches
     * rect.bottom; arrowPosition is the left base's offset from rect.left.
     */
    private void appendBottomArrow(RectF rect, Path bubblePath) {
        if (centerArrow) {
            arrowPosition = ((rect.right - rect.left) / 2) - (arrowWidth / 2);
        }
        bubblePath.moveTo(rect.left + cornerRadius, rect.top);
        bubblePath.lineTo(rect.width() - cornerRadius, rect.top);
        bubblePath.arcTo(new RectF(rect.right - cornerRadius, rect.top, rect.right, rect.top +
                cornerRadius), 270, 90);
        bubblePath.lineTo(rect.right, rect.bottom - arrowHeight - cornerRadius);
        bubblePath.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius -
                arrowHeight, rect.right, rect.bottom - arrowHeight), 0, 90);
        // The bottom edge runs right to left, so the arrow's right base comes first, then the tip,
        // then the left base.
        bubblePath.lineTo(rect.left + arrowWidth + arrowPosition, rect.bottom - arrowHeight);
        bubblePath.lineTo(rect.left + arrowPosition + (arrowWidth / 2), rect.bottom);
        bubblePath.lineTo(rect.left + arrowPosition, rect.bottom - arrowHeight);
        // Mirrors the top case: the edge resumes at whichever is nearer the left edge, the corner
        // or the arrow base.
        bubblePath.lineTo(rect.left + Math.min(cornerRadius, arrowPosition), rect.bottom -
                arrowHeight);
        bubblePath.arcTo(new RectF(rect.left, rect.bottom - cornerRadius - arrowHeight, rect.left +
                cornerRadius, rect.bottom - arrowHeight), 90, 90);
        bubblePath.lineTo(rect.left, rect.top + cornerRadius);
        bubblePath.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius, rect.top +
                cornerRadius), 180, 90);
        bubblePath.close();
    }

    /**
     * Stretches the bitmap to fill contentRect, then moves it to the rect's top-left corner. A 50
     * by 25 bitmap on a 200 by 100 rect scales by 4 in both directions. Width and height scale
     * separately, so the aspect ratio is not kept.
     */
    private void updateShaderMatrix() {
        Matrix matrix = new Matrix();
        matrix.set(null);
        float widthScale;
        float heightScale;

        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        // The scale uses the int-truncated intrinsic size, so a rect 99.6 wide scales the bitmap
        // to 99.
        widthScale = (float) getIntrinsicWidth() / bitmapWidth;
        heightScale = (float) getIntrinsicHeight() / bitmapHeight;
        matrix.postScale(widthScale, heightScale);
        matrix.postTranslate(contentRect.left, contentRect.top);

        bitmapShader.setLocalMatrix(matrix);
    }

    /**
     * The reported size follows contentRect, truncated toward zero.
     */
    @Override
    public int getIntrinsicWidth() {
        return (int) contentRect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) contentRect.height();
    }
}
