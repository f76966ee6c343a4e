/*
 * find walks the tree depth first from the root and returns the deepest visible view whose
 * on-screen rect holds the point. All calls share one Rect, so both methods lock the class.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Finds the innermost visible view under a screen point, to tell which element a touch was on.
 */
final class TouchTargetFinder {

    /**
     * Reused by every recursive call. Each call reads it right after filling it and before
     * recursing, so the reuse does not mix results.
     */
    private static final Rect BOUNDS = new Rect();

    private TouchTargetFinder() {
    }

    static synchronized View find(View root, float rawX, float rawY) {
        // A view is rejected if it isn't VISIBLE, has no visible area on screen, or doesn't
        // contain the point. The point is truncated to whole pixels, so 10.9 checks pixel 10.
        if (root == null || root.getVisibility() != View.VISIBLE || !root.getGlobalVisibleRect(BOUNDS)
                || !BOUNDS.contains((int) rawX, (int) rawY)) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are tried last first, the order in which they are drawn on top, so
            // overlapping siblings resolve to the topmost. If no child is hit, the group itself is
            // the target.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = find(group.getChildAt(i), rawX, rawY);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return root;
    }

    static synchronized void reset() {
        BOUNDS.setEmpty();
    }
}
