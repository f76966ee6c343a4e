/*
 * A View that draws a rounded square border and, when checked, a tick, and implements Checkable.
 * Each constructor calls initAttrs, which reads the stroke color, line width and corner radius,
 * allocates the tick points and path, and builds a single stroke Paint. onLayout records the
 * measured size and places the three tick points on a 30-unit grid scaled to that size. onDraw
 * draws the border and then the tick when checked, both with the same paint.
 */
package com.meituan.epassport.core.view.basis;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;

/**
 * 对勾自定义checkbox
 */
public class SimpleCheckbox extends View implements Checkable {

    /**
     * Default stroke color for both the border and the tick when checkbox_color is not set.
     */
    private static final int COLOR_BOARDER = Color.parseColor("#666666");

    /**
     * Changed only through setChecked or toggle. The shown code attaches no click handler.
     */
    private boolean checked;

    private Paint borderPaint;

    private int defaultColor;

    /**
     * Used both as the stroke width and to inset the border in drawBorder.
     */
    private int defaultLineWidth;

    private int defaultRoundWidth;

    private int defaultWidth;

    private int defaultHeight;

    /**
     * The three corners of the tick, recomputed on each layout pass. Allocated in initAttrs, so
     * they exist before the first onLayout.
     */
    private Point[] tickPoints;

    private Path tickPath;

    public SimpleCheckbox(Context context) {
        super(context);
        initAttrs(null);
    }

    public SimpleCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
    }

    public SimpleCheckbox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleCheckbox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Triggers onDraw so the tick appears or disappears.
        invalidate();
    }

    @Override
    public void toggle() {
        // Flips the state through setChecked, which already requests a redraw.
        setChecked( !isChecked());
        invalidate();
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setColor(defaultColor);
        borderPaint.setStrokeWidth(defaultLineWidth);
        // STROKE draws the border and the tick as outlines, not filled shapes.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        defaultWidth = getMeasuredWidth();
        defaultHeight = getMeasuredHeight();

        // Coordinates are fractions of a 30x30 grid. For a 60x60 view the scale is 2, which gives
        // points (10,28), (24,46) and (50,14): down to the bottom of the tick, then up to the
        // right.
        tickPoints[0].x = Math.round(defaultWidth / 30f * 5);
        tickPoints[0].y = Math.round(defaultHeight / 30f * 14);
        tickPoints[1].x = Math.round(defaultWidth / 30f * 12);
        tickPoints[1].y = Math.round(defaultHeight / 30f * 23);
        tickPoints[2].x = Math.round(defaultWidth / 30f * 25);
        tickPoints[2].y = Math.round(defaultHeight / 30f * 7);
    }

    private void initAttrs(AttributeSet attrs) {
        // a null AttributeSet yields the default values below
        TypedArray typedArray =  getContext().obtainStyledAttributes(attrs, R.styleable.SimpleCheckbox);
        defaultColor = typedArray.getColor(R.styleable.SimpleCheckbox_checkbox_color, COLOR_BOARDER);
        defaultLineWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleCheckbox_checkbox_line_width, ViewUtils.dp2px(getContext(), 1));
        defaultRoundWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleCheckbox_checkbox_round_width, ViewUtils.dp2px(getContext(), 2));
        typedArray.recycle();

        tickPoints = new Point[3];
        tickPoints[0] = new Point();
        tickPoints[1] = new Point();
        tickPoints[2] = new Point();

        tickPath = new Path();

        initPaint();
    }

    private void drawBorder(Canvas canvas) {
        // Insets by half the stroke plus one pixel, so a stroke centered on the rectangle edge
        // stays inside the view. For example, a 3px line gives 3/2+1 = 2px.
        int border = defaultLineWidth / 2 + 1;
        // The drawRoundRect overload taking float coordinates needs API 21, so older devices get
        // square corners.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(border, border, defaultWidth - border, defaultHeight - border, defaultRoundWidth, defaultRoundWidth, borderPaint);
        } else {
            canvas.drawRect(border, border, defaultWidth - border, defaultHeight - border, borderPaint);
        }
    }

    private void drawChecked(Canvas canvas) {
        // Cleared on every draw so segments do not pile up across redraws.
        tickPath.reset();
        tickPath.moveTo(tickPoints[0].x, tickPoints[0].y);
        tickPath.lineTo(tickPoints[1].x, tickPoints[1].y);
        // moveTo starts a new contour at the middle point, so the two strokes are drawn as
        // separate segments rather than a joined polyline.
        tickPath.moveTo(tickPoints[1].x, tickPoints[1].y);
        tickPath.lineTo(tickPoints[2].x, tickPoints[2].y);
        canvas.drawPath(tickPath, borderPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制边框
        drawBorder(canvas);
        //绘制勾
        if (isChecked()) {
            drawChecked(canvas);
        }
    }
}
