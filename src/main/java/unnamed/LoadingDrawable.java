/*
 * Spinner drawable: twelve rounded bars arranged in a circle, each painted with a higher alpha
 * than the last. A looping ValueAnimator moves the whole ring in 30-degree steps. The animator
 * only writes angle and calls invalidateSelf, and draw reads angle, so start and stop control the
 * motion alone. Both start and stop check isRunning, so calling either one twice is harmless.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class LoadingDrawable extends Drawable implements Animatable {

    /**
     * Always a multiple of 30 once the animator has ticked, so the bars land on the same 12 slots.
     */
    private int angle = 0;
    private Path path = new Path();
    private Paint paint = new Paint();
    private ValueAnimator animator;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xffaaaaaa);
        initAnimator();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();
        canvas.save();
        canvas.rotate(angle, w / 2, h / 2);
        // The bar radius is a twentieth of the width, at least 1. With w = 200, len = 10, and each
        // bar spans x 150 to 190 with half-height 10 and round caps.
        int len = Math.max(1, w / 20);
        for (int i = 0; i < 12; i++) {
            path.reset();
            // Geometry is in the unrotated frame, pointing right from the centre; the canvas
            // rotation places each copy.
            path.addCircle(w - len, h / 2, len, Path.Direction.CW);
            path.addRect(w - 5 * len, h / 2 - len, w - len, h / 2 + len, Path.Direction.CW);
            path.addCircle(w - 5 * len, h / 2, len, Path.Direction.CW);
            // Alpha starts at 85 for the first bar and rises by 17 per bar, giving the fading
            // tail.
            paint.setAlpha((i + 5) * 17);
            // Rotations add up inside save/restore: 12 steps of 30 degrees make one full circle,
            // and restore undoes both this and the angle rotation.
            canvas.rotate(30, w / 2, h / 2);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private void initAnimator() {
        // Runs from 30 to 3600 over 10000 ms, i.e. ten turns. Integer division snaps each value to
        // a 30-degree step, so the ring ticks about 12 times a second and each tick moves the
        // brightness pattern by one bar.
        animator = ValueAnimator.ofInt(30, 30 * 120);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                angle = 30 * (value / 30);
                invalidateSelf();
            }
        });
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        // Loops until stop cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
