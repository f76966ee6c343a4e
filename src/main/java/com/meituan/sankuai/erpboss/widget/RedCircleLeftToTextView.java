/*
 * Draws a small filled circle in the warning colour at the top-left of the text view, over its
 * normal content, whenever setShowDot(true) has been called.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;

/**
 * draw a red circle
 */

public class RedCircleLeftToTextView extends TextView {
    /**
     * Radius of 4 dp, so the dot is 8 dp across.
     */
    private static final int radius = ScreenUtils.dpToPx(4);

    private Paint   paint;
    private boolean showDot = false;

    public RedCircleLeftToTextView(Context context) {
        super(context);
        initPaint();
    }

    public RedCircleLeftToTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors create the paint, so the dot can be drawn however the view is built.
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.boss_brand_text_color_warning));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            canvas.save();
            // Moves the origin to the circle's centre, so the dot's left edge touches x = 0 and
            // its top edge sits 2 dp below the view's top.
            canvas.translate(radius, radius + ScreenUtils.dpToPx(2));
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    public void setShowDot(boolean show) {
        showDot = show;
        // postInvalidate schedules a redraw so the new flag shows on the next draw, and it may be
        // called off the UI thread.
        postInvalidate();
    }
}
