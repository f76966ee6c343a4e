/*
 * Turns sideways drags on a row into a horizontal scroll of this layout, which slides the second
 * child, laid out just past the right edge, into view. onInterceptTouchEvent watches a gesture
 * until it passes the touch slop sideways and then takes it over. onTouchEvent moves scrollX with
 * the finger, within 0 to the menu width, and on release hands a settle to the OverScroller, which
 * computeScroll steps on each frame. The scroll offset is the only open or closed state: 0 is
 * closed and the menu's measured width is fully open.
 */
package com.meituan.sankuai.erpboss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * A list row whose menu slides out from the right: its first child is the row, its second the
 * menu, laid out just past the row's right edge. Swiping left (or open()) shows the menu, swiping
 * right (or close()) hides it; a swipe that stops half way settles to the nearer end.
 */
public class SwipeItemLayout extends ViewGroup {

    private final OverScroller scroller;
    private final int touchSlop;
    private boolean swipeEnable = true;
    /**
     * X of the gesture's down event; the slop test measures from here.
     */
    private float downX;
    /**
     * X of the last event already turned into scroll, so each move scrolls only by the new
     * distance.
     */
    private float lastX;
    /**
     * Set once a gesture has moved past the slop sideways; while it is true, onInterceptTouchEvent
     * takes the events away from the children.
     */
    private boolean dragging;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * With swiping off the menu is closed and stays closed until swiping is on again.
     */
    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
        if (!enable) {
            // Jumps straight to closed and drops any settle still running, so that settle can't
            // scroll the menu back out.
            scroller.abortAnimation();
            scrollTo(0, 0);
        }
    }

    public void open() {
        if (swipeEnable) {
            settleTo(menuWidth());
        }
    }

    public void close() {
        // Closing works even with swiping off.
        settleTo(0);
    }

    private int menuWidth() {
        View menu = getChildCount() > 1 ? getChildAt(1) : null;
        // A missing or gone menu counts as width 0, which pins the scroll at 0 so nothing opens.
        return menu == null || menu.getVisibility() == GONE ? 0 : menu.getMeasuredWidth();
    }

    private void settleTo(int x) {
        // Starts from wherever the row is now, even mid-settle: at scrollX 40 settling to 120, it
        // scrolls 80 px over 200 ms.
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; each step applies the scroller's position and asks for another
        // frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            return;
        }
        // The row is measured once to learn its wanted size, then again at exactly the resolved
        // size so it fills the layout.
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // The menu may be at most as wide as the row and always matches its height.
            menu.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, height);
        }
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            // Placed off the right edge, so it shows only when scrollX is positive.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is tested; lastX restarts at the crossing point, so the
                // slop distance itself is never scrolled.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    // Stops the enclosing list from taking the gesture once the row has claimed
                    // it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Claims the gesture when no child took the down event, so the following moves
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left scrolls right: lastX 300 to x 280 adds 20 to scrollX.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles to the nearer end: with a 120 px menu, a release at 70 opens and one at
                // 60 or less closes.
                settleTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
