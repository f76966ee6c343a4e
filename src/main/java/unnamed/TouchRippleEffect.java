/*
 * Draws a growing filled circle from the point where a host view is touched. On touch down,
 * startRipple centers the circle there and sizes it to reach the farthest corner. It then runs a
 * ValueAnimator from startScale to 1, and on each frame updateRadius stores the fraction and
 * invalidates the view. The host must forward its touch events to onTouchEvent and call draw from
 * its own drawing. The circle is painted only while the drawing flag is set: the flag is raised
 * when the animation starts and cleared when it ends with the finger up, or on the up event if the
 * animation already finished.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.MotionEvent;
import android.view.View;

public final class TouchRippleEffect
{

    private Paint paint = new Paint();
    private View view;
    private ValueAnimator animator;
    private Point center;
    private int duration;
    private float startScale;
    private Animator.AnimatorListener animatorListener;
    /**
     * True while the circle should be painted; set by the start callback and cleared by end,
     * cancel, repeat or a late up event.
     */
    private boolean drawing;
    /**
     * Current animated fraction of maxRadius, moving from startScale up to 1.
     */
    private float radiusFraction;
    private float maxRadius;
    /**
     * Whether a finger is down; read when the animation ends to decide whether the circle stays
     * visible.
     */
    private boolean touchDown;

    {
        this.view = null;
        this.animator = null;
        this.center = new Point();
        // The defaults are a 100 ms animation that starts at 70% of the full radius.
        this.duration = 100;
        this.startScale = 0.7F;
        this.drawing = false;
        this.radiusFraction = 0.0F;
        this.touchDown = false;
        this.maxRadius = 0.0F;
    }

    public TouchRippleEffect(View view)
    {
        this.view = view;
        paint.setColor(Color.parseColor("#F0F0F0"));
        paint.setAntiAlias(true);
    }

    /**
     * These setters return this for chaining. Duration and start scale are read again each time
     * startRipple runs, so they only affect ripples started afterwards.
     */
    public TouchRippleEffect setDuration(int duration)
    {
        this.duration = duration;
        return this;
    }

    public TouchRippleEffect setStartScale(float startScale)
    {
        this.startScale = startScale;
        return this;
    }

    public TouchRippleEffect setAnimatorListener(Animator.AnimatorListener animatorListener)
    {
        this.animatorListener = animatorListener;
        return this;
    }

    public void draw(Canvas canvas)
    {
        if (drawing)
        {
            // The radius is maxRadius scaled by the fraction, so a 200 px maxRadius at fraction
            // 0.7 draws a 140 px circle.
            canvas.drawCircle(center.x, center.y, maxRadius * radiusFraction, paint);
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        // Actions other than down and up, including cancel, leave the ripple state untouched.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            touchDown = true;
            startRipple(motionEvent.getX(), motionEvent.getY());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP)
        {
            touchDown = false;
            // If the animation is still running, drawing stays on, and the end callback clears it
            // because touchDown is now false.
            if (animator != null && !animator.isRunning() && drawing)
            {
                drawing = false;
                view.invalidate();
            }
        }
        // Returning false never consumes the event, so the host's own touch handling continues.
        return false;
    }

    public void release()
    {
        if (animator != null)
        {
            if (animator.isRunning())
            {
                // end() runs while view is still set, because its final frame calls updateRadius,
                // which invalidates the view, and then the end callbacks run.
                animator.end();
            }
            animator.removeAllUpdateListeners();
            animator = null;
        }
        animatorListener = null;
        view = null;
    }

    private void startRipple(float x, float y)
    {
        // A touch down while a ripple is still animating is ignored, so that ripple keeps its
        // original center.
        if (animator != null && animator.isRunning())
        {
            return;
        }
        // Coordinates are truncated to whole pixels, so 12.8 becomes 12.
        center.set((int)x, (int)y);
        maxRadius = (float) getMaxRadius();
        if (animator != null)
        {
            // The finished animator is dropped; its update listeners are detached first so it no
            // longer calls updateRadius.
            animator.removeAllUpdateListeners();
        }
        // Because the animation starts at startScale rather than 0, the circle appears at that
        // share of maxRadius.
        animator = ValueAnimator.ofFloat(new float[] {
            startScale, 1.0F
        });
        animator.setDuration(duration);
        animator.setInterpolator(new LinearOutSlowInInterpolator());
        animator.addListener(new Animator.AnimatorListener() {

            public void onAnimationCancel(Animator animation)
            {
                drawing = false;
                if (animatorListener != null)
                {
                    animatorListener.onAnimationCancel(animation);
                }
            }

            public void onAnimationEnd(Animator animation)
            {
                // keep the ripple visible while the finger is still down
                if (!touchDown)
                {
                    drawing = false;
                }
                if (animatorListener != null)
                {
                    animatorListener.onAnimationEnd(animation);
                }
            }

            public void onAnimationRepeat(Animator animation)
            {
                drawing = false;
                if (animatorListener != null)
                {
                    animatorListener.onAnimationRepeat(animation);
                }
            }

            public void onAnimationStart(Animator animation)
            {
                drawing = true;
                if (animatorListener != null)
                {
                    animatorListener.onAnimationStart(animation);
                }
            }
        });
        // Both listeners are attached before start, so onAnimationStart sets drawing before the
        // first frame is drawn.
        animator.addUpdateListener(RippleUpdateListener.create(this));
        animator.start();
    }

    void updateRadius(ValueAnimator valueAnimator)
    {
        // The animated value is a Float because the animator was built with ofFloat.
        radiusFraction = ((Float)valueAnimator.getAnimatedValue()).floatValue();
        view.invalidate();
    }

    /**
     * Distance from the touch point to the corner of the view opposite to the quadrant it lies in.
     */
    private double getMaxRadius()
    {
        // In a 200x100 view, a touch at (30,20) lies in the top-left quarter, so the radius
        // reaches (200,100): sqrt(170² + 80²), about 187.9. Width and height are halved with
        // integer division, and a point on a center line takes the first branch that matches.
        if (center.x <= view.getWidth() / 2 && center.y <= view.getHeight() / 2)
        {
            return Math.sqrt(Math.pow(view.getWidth() - center.x, 2D) + Math.pow(view.getHeight() - center.y, 2D));
        }
        if (center.x >= view.getWidth() / 2 && center.y <= view.getHeight() / 2)
        {
            return Math.sqrt(Math.pow(center.x, 2D) + Math.pow(view.getHeight() - center.y, 2D));
        }
        if (center.x <= view.getWidth() / 2 && center.y >= view.getHeight() / 2)
        {
            return Math.sqrt(Math.pow(view.getWidth() - center.x, 2D) + Math.pow(center.y, 2D));
        } else
        {
            return Math.sqrt(Math.pow(center.x, 2D) + Math.pow(center.y, 2D));
        }
    }

}
