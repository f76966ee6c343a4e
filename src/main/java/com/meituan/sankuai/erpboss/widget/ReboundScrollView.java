/*
 * A ScrollView whose single child can be dragged past the top or bottom edge and springs back when
 * released. onFinishInflate captures the first child and onLayout records its resting bounds.
 * dispatchTouchEvent passes touches inside the view to handleTouch, which shifts the child by half
 * the drag distance once an edge has been reached. rebound animates the child back to the recorded
 * bounds and clears the drag flags.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * Rebound Scrollview
 */
@Deprecated
public class ReboundScrollView extends ScrollView {
    /**
     * Resting bounds of the child from the last layout; every drag offset and every rebound is
     * measured against it.
     */
    private Rect originalRect = new Rect();

    /**
     * Edge flags sampled at touch down or while scrolling; a drag only shifts the child while one
     * of them is set, and rebound clears both.
     */
    private boolean wasAtTop   = false;
    private boolean wasAtBottom = false;
    /**
     * Set once the child has been shifted by hand; rebound does nothing until it is true.
     */
    private boolean moved  = false;
    private float    startY;
    private View     child;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        if (childCount > 0) {
            child = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (child == null) {
            return;
        }
        // Taken after super.onLayout, so each layout pass resets the reference to where the
        // ScrollView placed the child.
        originalRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (child == null) {
            return super.dispatchTouchEvent(ev);
        }
        // A pointer at or beyond the top or bottom edge ends the drag: the child springs back and
        // the event is consumed without reaching the ScrollView.
        boolean overScroll = ev.getY() >= this.getHeight() || ev.getY() <= 0;
        if (overScroll) {
            if (moved) {
                rebound();
            }
            return true;
        } else {
            handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                wasAtTop = isAtTop();
                wasAtBottom = isAtBottom();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                rebound();
                break;
            case MotionEvent.ACTION_MOVE:
                // Until an edge is reached, the drag origin keeps moving, so the offset counts
                // from where the edge was first hit rather than from the first touch.
                if (!wasAtTop && !wasAtBottom) {
                    startY = ev.getY();
                    wasAtTop = isAtTop();
                    wasAtBottom = isAtBottom();
                } else {
                    int deltaY = (int) (ev.getY() - startY);
                    // When both flags hold, as with a child shorter than this view, a pull in
                    // either direction moves it.
                    boolean shouldMove = (wasAtTop && deltaY > 0) ||
                            (wasAtBottom && deltaY < 0) ||
                            (wasAtBottom && wasAtTop);
                    if (shouldMove) {
                        // Half the finger travel, so a 100 px pull moves the child 50 px.
                        int offset = (int) (deltaY * 0.5f);
                        child.layout(originalRect.left, originalRect.top + offset, originalRect.right, originalRect.bottom + offset);
                        moved = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void rebound() {
        if (!moved) {
            return;
        }

        // The animation runs from the child's current top to its resting top, and layout then
        // snaps the child back; the animation alone would not change where the child is laid out.
        TranslateAnimation ta = new TranslateAnimation(0, 0, child.getTop(), originalRect.top);
        ta.setDuration(300);
        child.startAnimation(ta);
        child.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);

        wasAtTop = false;
        wasAtBottom = false;
        moved = false;
    }

    private boolean isAtTop() {
        return getScrollY() == 0 || child.getHeight() < getHeight() + getScrollY();
    }

    private boolean isAtBottom() {
        // True once the viewport's lower edge reaches the end of the child, e.g. a 1000 px child
        // in a 600 px view at scrollY 400.
        return child.getHeight() <= getHeight() + getScrollY();
    }

}
