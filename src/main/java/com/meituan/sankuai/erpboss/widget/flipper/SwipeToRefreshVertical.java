/*
 * Follows each gesture from its down event. Once the gesture moves more than the touch slop
 * sideways, and further sideways than vertically, interception returns false for the rest of it,
 * so SwipeRefreshLayout never sees it and cannot start a pull. All other events go through the
 * normal SwipeRefreshLayout interception.
 */
package com.meituan.sankuai.erpboss.widget.flipper;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull to refresh that reacts to vertical drags only: a drag that starts sideways (a horizontal
 * list or pager inside) is left to the child.
 */
public class SwipeToRefreshVertical extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set for the rest of the gesture once it is judged sideways; cleared on down, up and cancel.
     */
    private boolean horizontal;

    public SwipeToRefreshVertical(Context context) {
        this(context, null);
    }

    public SwipeToRefreshVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With slop 16, dx 20 and dy 5 count as sideways; dx 20 and dy 30 stay with the
                // refresh.
                if (dx > touchSlop && dx > dy) {
                    horizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontal = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
