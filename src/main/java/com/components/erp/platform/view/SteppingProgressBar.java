/*
 * A custom View whose state is a step count, a current step and a progress value in step units
 * that onDraw reads. setCurrentStep sets progress at once, or runs it through a ValueAnimator when
 * animation is on and the step moves forward. The track and the fill each use one fixed color.
 */
package com.components.erp.platform.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 分步进度条: draws the steps as equal segments and fills them up to the current step.
 */
public class SteppingProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stays at least 1, which keeps the segment-width division in onDraw from dividing by zero.
     */
    private int step = 1;
    private int currentStep;
    private boolean animated;
    /**
     * Counted in steps and fractional during an animation; onDraw fills segment i by progress
     * minus i, clamped to 0..1.
     */
    private float progress;

    public SteppingProgressBar(Context context) {
        this(context, null);
    }

    public SteppingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the number of steps.
     */
    public void setSetp(int step) {
        // Clamped to 1 so onDraw never divides by zero. currentStep and progress are left as they
        // are, and onDraw's clamp keeps extra progress from overfilling.
        this.step = Math.max(1, step);
        invalidate();
    }

    public int getStep() {
        return step;
    }

    public void setCurrentStep(int currentStep) {
        final int from = this.currentStep;
        // Only the upper bound is clamped; a negative value passes through and simply fills
        // nothing.
        this.currentStep = Math.min(currentStep, step);
        // Only forward moves animate, from the old step to the new one. Going back, or any move
        // with animation off, jumps straight there. Example: moving from 1 to 3 animates progress
        // from 1.0 to 3.0, so segments 2 and 3 fill gradually.
        if (animated && from < this.currentStep) {
            ValueAnimator animator = ValueAnimator.ofFloat(from, this.currentStep);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = this.currentStep;
            invalidate();
        }
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The gap between segments equals the view's height. Example: width 320, height 8 and 4
        // steps give a segment width of (320 − 24) / 4 = 74, with segments starting at 0, 82, 164
        // and 246.
        float gap = getHeight();
        float width = (getWidth() - gap * (step - 1)) / step;
        for (int i = 0; i < step; i++) {
            float left = i * (width + gap);
            paint.setColor(Color.parseColor("#E5E5E5"));
            canvas.drawRect(left, 0, left + width, getHeight(), paint);
            // How much of segment i is filled. With progress 2.5, segments 0 and 1 are full,
            // segment 2 is half full and segment 3 is empty.
            float filled = Math.max(0, Math.min(1, progress - i));
            if (filled > 0) {
                paint.setColor(Color.parseColor("#FF6000"));
                canvas.drawRect(left, 0, left + width * filled, getHeight(), paint);
            }
        }
    }
}
