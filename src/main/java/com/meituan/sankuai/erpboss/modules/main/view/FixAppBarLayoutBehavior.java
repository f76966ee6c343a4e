/*
 * An AppBarLayout behavior that runs the normal nested-scroll handling and then stops a
 * fling-driven nested scroll once the app bar is fully expanded while moving up or fully collapsed
 * while moving down. Touch-driven scrolls are left as they are. Both constructors pass straight
 * through, so it can be created from layout XML or in code.
 */
package com.meituan.sankuai.erpboss.modules.main.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type ) {
        super.onNestedScroll(coordinatorLayout, appBarLayout, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Passes the unconsumed distance, the movement left over after this nested scroll step.
        stopNestedFlingAtEdge(dyUnconsumed, appBarLayout, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type ) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        stopNestedFlingAtEdge(dy, abl, target, type);
    }

    // Stops a non-touch (fling) nested scroll once the app bar has reached its top or bottom edge.
    private void stopNestedFlingAtEdge(int dy, AppBarLayout abl, View target, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // The offset is 0 when fully expanded and -totalScrollRange when fully collapsed. For
            // example, with a 300px range, dy = 20 at offset -300 stops the fling, and so does dy
            // = -20 at offset 0.
            int topBottomOffset = getTopAndBottomOffset();
            boolean edgeReached = (dy < 0 && topBottomOffset == 0)
                    || (dy > 0 && topBottomOffset == -abl.getTotalScrollRange());

            if (edgeReached) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
