/*
 * Animates a voice level in one of two modes: wave mode draws a centered line with 20 stacked sine
 * curves, and bar mode draws rectangles that scroll to the right. setVolume sets targetHeight and
 * marks the volume active. On each draw, updateCurves or updateBars moves currentHeight up toward
 * that target and then lets it fall back once the target is reached. onDraw always ends with
 * refresh, so drawing repeats for as long as the view is drawn. Wave mode needs curvePaths, which
 * only the one-argument constructor and initAttributes in wave mode create; bar mode leaves it
 * null and never reads it.
 */
package com.meituan.sankuai.erpboss.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.sankuai.erpboss.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 语音动画图
 */
public class VoiceLineAnimView extends View {
    private int mode;
    private final int MODE_WAVE = 0;
    private final int MODE_BAR = 1;

    private Paint linePaint;
    private int lineColor = Color.BLACK;
    private int curveColor = Color.BLACK;
    private float lineWidth = 4;

    private int curveCount = 4;
    private float maxVolume = 100;
    private Paint curvePaint;
    /**
     * Advances by 1.5 radians per wave update, which shifts the curves sideways.
     */
    private float phase = 0;
    /**
     * Set by setVolume and cleared as soon as currentHeight stops rising, so each volume value
     * drives one rise and then a fall.
     */
    private boolean volumeActive = false;
    private float targetHeight;
    private float currentHeight;
    List<Path> curvePaths;
    //线性动画属性
    private int step = 1;
    private float amplitude;
    //条形动画属性
    private List<Rect> barRects;
    /**
     * Horizontal scroll offset of the bars in pixels; it starts at 50 and grows by 6 on each bar
     * frame.
     */
    private long tickCount;
    private float barWidth;
    private float barSpacing;
    private float barHeight;
    //上次更新动画的时间
    private long lastUpdateTime;
    //线性动画刷新时间间隔
    private int refreshIntervalMs;

    public VoiceLineAnimView(Context context) {
        // currentHeight starts at 10, which the bar mode treats as resting height. curvePaths
        // is created here because the default mode is wave.
        super(context);
        amplitude = 1;
        currentHeight = 10;
        targetHeight = 1;
        tickCount = 50;
        barWidth = 25;
        barSpacing = 5;
        barHeight = 4;
        lastUpdateTime = 0;
        refreshIntervalMs = 90;
        curvePaths = new ArrayList<>(20);
        for (int i = 0; i < 20; i++) {
            curvePaths.add(new Path());
        }
    }

    /**
     * Unlike the one-argument constructor, this one leaves curvePaths null; only initAttributes
     * creates it, and only for wave mode.
     */
    public VoiceLineAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        amplitude = 1;
        currentHeight = 10;
        targetHeight = 1;
        tickCount = 50;
        barWidth = 25;
        barSpacing = 5;
        barHeight = 4;
        lastUpdateTime = 0;
        refreshIntervalMs = 90;
        curvePaths = null;
        initAttributes(context, attrs);
    }

    public VoiceLineAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        amplitude = 1;
        currentHeight = 10;
        targetHeight = 1;
        tickCount = 50;
        barWidth = 25;
        barSpacing = 5;
        barHeight = 4;
        lastUpdateTime = 0;
        refreshIntervalMs = 90;
        curvePaths = null;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The indexes are positions within the voiceView styleable array; values for the other
        // mode are not read, so those fields keep their defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        mode = typedArray.getInt(9, MODE_WAVE);
        curveColor = typedArray.getColor(10, Color.BLACK);
        maxVolume = typedArray.getFloat(2, 100);
        curveCount = typedArray.getInt(8, 4);
        if (mode == MODE_BAR) {
            barWidth = typedArray.getDimension(7, 25);
            barSpacing = typedArray.getDimension(6, 5);
            barHeight = typedArray.getDimension(5, 4);
        } else {
            lineColor = typedArray.getColor(3, Color.BLACK);
            lineWidth = typedArray.getDimension(4, 4);
            refreshIntervalMs = typedArray.getInt(1, 90);
            step = typedArray.getInt(0, 1);
            curvePaths = new ArrayList<>(20);
            for (int i = 0; i < 20; i++) {
                curvePaths.add(new Path());
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any mode value other than MODE_BAR takes the wave branch, which matches initAttributes
        // creating curvePaths for every non-bar mode.
        if (mode == MODE_BAR) {
            drawBars(canvas);
        } else {
            drawLine(canvas);
            drawCurves(canvas);
        }
        // Called on every draw, so each frame schedules the next one.
        refresh();
    }

    /**
     * 绘制线性动画的水平线
     */
    private void drawLine(Canvas canvas) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
        }
        canvas.save();
        // A bar lineWidth thick, centered on the vertical middle; the middle comes from integer
        // division of the height.
        canvas.drawRect(0, getHeight() / 2 - lineWidth / 2, getWidth(), getHeight() / 2 + lineWidth / 2, linePaint);
        canvas.restore();

    }

    private void drawCurves(Canvas canvas) {
        // Updates phase and currentHeight first; between updates the same curves are redrawn.
        updateCurves();
        if (curvePaint == null) {
            curvePaint = new Paint();
            curvePaint.setColor(curveColor);
            curvePaint.setAntiAlias(true);
            curvePaint.setStyle(Paint.Style.STROKE);
            curvePaint.setStrokeWidth(2);
        }
        canvas.save();
        int offsetY = getHeight() / 2;
        for (int i = 0; i < curvePaths.size(); i++) {
            curvePaths.get(i).reset();
            // Each path starts at the vertical middle of the right edge and is extended leftward.
            curvePaths.get(i).moveTo(getWidth(), getHeight() / 2);
        }
        for (float x = getWidth() - 1; x >= 0; x -= step) {
            // The parabola 4h(x/W)(1 - x/W) is zero at both edges and equals currentHeight at the
            // middle; with currentHeight 10 and width 400, x = 200 gives 20 - 10 = 10.
            amplitude = 4 * currentHeight * x / getWidth() - 4 * currentHeight * x * x / getWidth() / getWidth();
            // Pulls the peak below half the height minus 1/30 so the curves stay inside the view;
            // the step is a float so it stays above 0 for views under 40 px tall, and a view with
            // no height skips the loop.
            while (getHeight() > 0 && amplitude > getHeight() / 2 - getHeight() / 30) {
                amplitude -= getHeight() / 40f;
            }
            for (int i = 1; i <= curvePaths.size(); i++) {
                // Each curve is shifted by 1.22^i degrees and scaled to i/20 of the amplitude, so
                // the last path has full amplitude and earlier ones are flatter.
                float y = amplitude * (float) Math.sin((x - Math.pow(1.22, i)) * Math.PI / 180 - phase);
                float positionY = offsetY + i * y / curvePaths.size();
                curvePaths.get(i - 1).lineTo(x, positionY);
            }
        }
        for (int i = 0; i < curvePaths.size(); i++) {
            if (i == curvePaths.size() - 1) {
                curvePaint.setAlpha(255);
            } else {
                // Alpha rises with the index: path 0 gets 0 and is skipped, path 1 gets 6, path 18
                // gets 117, and the last path is opaque.
                curvePaint.setAlpha(130 * i / curvePaths.size());
            }
            if (curvePaint.getAlpha() > 0)
                canvas.drawPath(curvePaths.get(i), curvePaint);
        }
        canvas.restore();
    }


    private void drawBars(Canvas canvas) {
        if (curvePaint == null) {
            curvePaint = new Paint();
            curvePaint.setColor(curveColor);
            curvePaint.setAntiAlias(true);
            curvePaint.setStyle(Paint.Style.STROKE);
            curvePaint.setStrokeWidth(2);
        }
        if (barRects == null) {
            barRects = new LinkedList<>();
        }
        // With the defaults 25 + 5, each bar slot is 30 px.
        int barLength = (int) (barWidth + barSpacing);
        // tickCount grows by 6, so with a 30 px slot this holds once every 5 frames; starting from
        // 50, the first bar is added at 62.
        if (tickCount % barLength < 6) {
            // Left and right are aligned to the slot start and sit 10 px left of it; at tickCount
            // 62 the bar spans -95 to -70, which the translate below moves to -33 to -8, just left
            // of the view. The height grows by currentHeight except at the resting value 10.
            Rect rect = new Rect((int) (-barWidth - 10 - tickCount + tickCount % barLength),//left
                    (int) (getHeight() / 2 - barHeight / 2 - (currentHeight == 10 ? 0 : currentHeight / 2)),//top
                    (int) (-10 - tickCount + tickCount % barLength),//right
                    (int) (getHeight() / 2 + barHeight / 2 + (currentHeight == 10 ? 0 : currentHeight / 2)));//bottom
            // With width 300 and a 30 px slot, at most 13 bars are kept; the oldest, at the front
            // of the list and farthest right, is dropped first.
            if (barRects.size() > getWidth() / (barSpacing + barWidth) + 2) {
                barRects.remove(0);
            }
            barRects.add(rect);
        }
        // Shifting by tickCount moves every stored bar 6 px right per frame without changing its
        // Rect.
        canvas.translate(tickCount, 0);
        for (int i = barRects.size() - 1; i >= 0; i--) {
            canvas.drawRect(barRects.get(i), curvePaint);
        }
        // Unlike wave mode, bar updates are not throttled: they run once per draw, and refresh
        // posts those draws 30 ms apart.
        updateBars();
    }

    /**
     * 设置实时音量
     */
    public void setVolume(int volume) {
        // Negative volumes are ignored.
        if (volume >= 0) {
            volumeActive = true;
            // Scales the volume to ten times the view height at maxVolume: volume 50, height 200
            // and maxVolume 100 give 1000. Before layout the height is 0, so the target is 0.
            targetHeight = (volume * getHeight() * 10) / maxVolume;
        }
    }

    /**
     * 更新线性动画
     */
    private void updateCurves() {
        // The first call always updates; later calls update only after more than refreshIntervalMs
        // has passed, and otherwise change nothing.
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
            phase += 1.5;
        } else {
            long timeInterval = System.currentTimeMillis() - lastUpdateTime;
            if (timeInterval > refreshIntervalMs) {
                lastUpdateTime = System.currentTimeMillis();
                phase += 1.5;
            } else {
                return;
            }
        }
        if (currentHeight < targetHeight && volumeActive) {
            // Rises by height/30 per update (10 px for height 300), but only while it is below
            // height/2 + height/30.
            if (currentHeight < getHeight() / 2 + getHeight() / 30) {
                currentHeight += getHeight() / 30;
            }
        } else {
            // Reaching the target ends the rise; from here it falls on each update until setVolume
            // is called again.
            volumeActive = false;
            // At or below 10 it settles at 5; higher values fall by height/20, or by height/40
            // when below height/30.
            if (currentHeight <= 10) {
                currentHeight = 5;
            } else {
                if (currentHeight < getHeight() / 30) {
                    currentHeight -= getHeight() / 40;
                } else {
                    currentHeight -= getHeight() / 20;
                }
            }
        }
    }

    /**
     * 更新条形动画
     */
    private void updateBars() {
        tickCount += 6;
        // The same rise as wave mode but with no upper bound; the fall uses height/30 steps, or
        // height/60 steps below height/30, and stops at the resting value 10 that drawBars checks
        // for.
        if (currentHeight < targetHeight && volumeActive) {
            currentHeight += getHeight() / 30;
        } else {
            volumeActive = false;
            if (currentHeight <= 10) {
                currentHeight = 10;
            } else {
                if (currentHeight < getHeight() / 30) {
                    currentHeight -= getHeight() / 60;
                } else {
                    currentHeight -= getHeight() / 30;
                }
            }
        }
    }

    public void refresh() {
        if (mode == MODE_BAR) {
            // Bar mode redraws every 30 ms; wave mode invalidates at once and relies on
            // updateCurves to throttle changes.
            postInvalidateDelayed(30);
        } else {
            invalidate();
        }
    }
}
