/*
 * Wraps one content view in a frame that fills a background color, strokes a rounded border and
 * clips everything drawn inside to the area within that border. Touch presses that land in the
 * cut-away rounded corners are swallowed, so the touchable area matches the drawn shape.
 * applyStyle reads a JSON style object, converts colors and dp lengths, and stores them through
 * the setters that draw later reads. Children added by index go into the content view when it is a
 * CoverScrollView, and the content view is also exposed as a page-back interceptor when it
 * implements that interface.
 */
package com.meituan.mmp.lib.page.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.api.coverview.CoverScrollView;
import com.meituan.mmp.lib.page.coverview.PageBackInterceptor;
import com.meituan.mmp.lib.utils.ColorUtils;
import com.meituan.mmp.lib.utils.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoverViewWrapper extends FrameLayout {

    /**
     * The single wrapped view; findChildView, getPageBackInterceptor, addView redirection and
     * padding in applyStyle all act on it, and removeFromParent sets it to null.
     */
    private View contentView;
    /**
     * Stroke-style paint that is used only for the border outline in draw; setBorderColor sets its
     * color and setBorderWidth sets its width.
     */
    private Paint strokePaint = new Paint();
    /**
     * Filled in draw only when nonzero and set only through setBgColor; applyStyle's bgColor key
     * sets the View background instead.
     */
    private int bgColor;
    private int borderColor;
    private float borderRadius;
    private float borderWidth;
    private boolean fixed = false;

    public CoverViewWrapper(Context context) {
        super(context);
        initPaint();
    }

    public CoverViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CoverViewWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoverViewWrapper(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initPaint();
    }

    /**
     * Expects to be attached to a ViewGroup parent, because the parent is cast without a check.
     */
    public void removeFromParent() {
        this.removeAllViews();
        this.contentView = null;
        ((ViewGroup)(this.getParent())).removeView(this);
    }

    /**
     * setWillNotDraw(false) makes the framework run this class's draw override instead of skipping
     * straight to the children.
     */
    private void initPaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    @Override
    public void setWillNotDraw(boolean willNotDraw) {
        super.setWillNotDraw(willNotDraw);
    }

    @Override
    public void draw(Canvas canvas) {
        // With borderRadius 20, borderWidth 4 and a 100x60 view, this clips to a radius-20 rect,
        // fills bgColor, strokes 2..98 by 2..58, restores, then clips to 4..96 by 4..56 with
        // radius 16 before the children draw.
        boolean shouldRestoreSaveCount = false;
        boolean needClip = borderRadius > 0;
        if (needClip) {
            shouldRestoreSaveCount = true;
            canvas.save();
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), borderRadius, borderRadius, Path.Direction.CW);
            canvas.clipPath(path);
        }

        if (bgColor != 0) {
            canvas.drawColor(bgColor);
        }

        if (borderWidth > 0) {
            float halfBW = borderWidth / 2;
            canvas.drawRoundRect(new RectF(halfBW, halfBW, getWidth() - halfBW, getHeight() - halfBW), borderRadius, borderRadius, strokePaint);
            // Restoring the outer clip before the inner save keeps at most one save outstanding,
            // so the single restore after super.draw balances it.
            if (needClip) {
                // 立即clip以确保内部空间完全位于border内
                shouldRestoreSaveCount = false;
                canvas.restore();
            }

            shouldRestoreSaveCount = true;
            canvas.save();
            Path path = new Path();
            // The inner radius shrinks by the border width and floors at 0; radius 3 with width 4
            // gives square inner corners.
            float borderRadiusClip = borderRadius > 0 ? (borderRadius - borderWidth > 0 ? borderRadius - borderWidth : 0) : 0;
            path.addRoundRect(new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth), borderRadiusClip, borderRadiusClip, Path.Direction.CW);
            canvas.clipPath(path);
        }

        super.draw(canvas);
        if (shouldRestoreSaveCount) {
            canvas.restore();
        }
    }

    /**
     * Returns the content view only when it is an instance of viewClass; a null content view
     * throws inside the try and yields null.
     */
    public final <T extends View> T findChildView(Class<T> viewClass) {
        try {
            if (viewClass.isAssignableFrom(contentView.getClass())) {
                return (T)contentView;
            }
        } catch (Exception ignored) {}
        return null;
    }

    public final void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        strokePaint.setColor(borderColor);
    }

    public final void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        strokePaint.setStrokeWidth(borderWidth);
    }

    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press is tested; for radius 20, the point (2,2) gives 18²+18²=648 > 400 and falls
        // outside the corner arc, while (10,10) gives 200 and passes through.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // 该View可触控区域应该小于或等于它的实际绘制区域
            // 也就是说，需要按照设定了的border-radius只接受部分圆角区以外的点击
            boolean res = true;
            float x = ev.getX();
            float y = ev.getY();
            if (borderRadius > 0) {
                double radiusSquare = Math.pow(borderRadius, 2.0d);
                float width = getWidth();
                float height = getHeight();
                if (x < borderRadius) {
                    // left top corner & left bottom corner
                    if (y < borderRadius) {
                        // left top, the center of the circle is (borderRadius, borderRadius)
                        res = !((Math.pow(borderRadius - x, 2d) + Math.pow(borderRadius - y, 2d)) > radiusSquare);
                    } else if (y > height - borderRadius) {
                        // left bottom, the center of the circle is (borderRadius, height-borderRadius)
                        res = !((Math.pow(borderRadius - x, 2d) + Math.pow(borderRadius + y - height, 2d)) > radiusSquare);
                    }
                } else if (x > width - borderRadius) {
                    // right top corner & right bottom corner
                    if (y < borderRadius) {
                        // right top, the center of the circle is (width - borderRadius, borderRadius)
                        res = !((Math.pow(borderRadius - y, 2d) +  Math.pow(x + borderRadius - width, 2d)) > radiusSquare);
                    } else if (y > height - borderRadius) {
                        // right bottom, the center of the circle is (width - borderRadius, height - borderRadius)
                        res = !((Math.pow(borderRadius + y - height, 2d) +  Math.pow(x + borderRadius - width, 2d)) > radiusSquare);
                    }
                }
            }
            // The press is reported as handled, so neither the children nor this view's
            // onTouchEvent receive it.
            if (!res) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null style does nothing, and any key that is absent leaves the current value unchanged.
     */
    public void applyStyle(JSONObject style) {
        if (style == null) {
            return;
        }
        String bgColor = style.optString("bgColor", null);
        if (!TextUtils.isEmpty(bgColor)) {
            this.setBackgroundColor(ColorUtils.parseColorWithAlpha(bgColor));
        }
        String borderColor = style.optString("borderColor", null);
        if (!TextUtils.isEmpty(borderColor)) {
            this.setBorderColor(ColorUtils.parseColorWithAlpha(borderColor));
        }
        String borderRadius = "borderRadius";
        // The radius is changed only when the key is present.
        if (style.has(borderRadius)) {
            // The value is read in dp and rounded to pixels; a key whose value is not numeric
            // becomes 0, which turns clipping off.
            this.setBorderRadius(ScreenUtils.roundDpToPx((float)style.optDouble("borderRadius", 0)));
        }
        if (style.has("borderWidth")) {
            this.setBorderWidth(ScreenUtils.roundDpToPx((float)style.optDouble("borderWidth", 0)));
        }

        boolean needInvalidate = false;

        if (style.has("opacity")) {
            getBackground();
            setAlpha((float) style.optDouble("opacity"));
        }
        JSONArray padding = style.optJSONArray("padding");
        // Padding is applied only with exactly four entries, taken in left, top, right, bottom
        // order, and goes on the content view rather than on this frame.
        if (padding != null && padding.length() == 4) {
            contentView.setPadding((int) ScreenUtils.getPxFromArray(padding, 0), (int) ScreenUtils.getPxFromArray(padding, 1),
                    (int) ScreenUtils.getPxFromArray(padding, 2), (int) ScreenUtils.getPxFromArray(padding, 3));
        }
        if (style.has("rotate")) {
            setRotation((float) style.optDouble("rotate"));
        }
        if (style.has("scaleX")) {
            setScaleX((float) style.optDouble("scaleX", 1));
        }
        if (style.has("scaleY")) {
            needInvalidate = true;
            setScaleY((float) style.optDouble("scaleY", 1));
        }

        if (needInvalidate) {
            invalidate();
        }
    }

    @Override
    public void addView(View child, int index) {
        // 将子View添加到ScrollView的contentView中
        if (contentView instanceof CoverScrollView) {
            ((CoverScrollView)contentView).addView(child, index);
        } else {
            // When the content view is not a CoverScrollView, the child becomes a sibling of it
            // inside this frame.
            super.addView(child, index);
        }
    }

    /**
     * Callers must handle null when the content view does not implement PageBackInterceptor.
     */
    public final PageBackInterceptor getPageBackInterceptor() {
        if (contentView instanceof PageBackInterceptor) {
            return (PageBackInterceptor)contentView;
        }
        return null;
    }

    /**
     * Only stored here; nothing in this class's drawing or touch handling reads it.
     */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isFixed() {
        return this.fixed;
    }

}
