/*
 * Maps a child view's bounds into an ancestor's coordinates by subtracting the two views'
 * positions in the window.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Where a view lies inside one of its ancestors.
 */
public final class ViewRectUtils {

    private ViewRectUtils() {
    }

    /**
     * The child's bounds in the parent's coordinates.
     */
    public static Rect getRelativeRect(View parent, View child) {
        int[] parentLocation = new int[2];
        int[] childLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        child.getLocationInWindow(childLocation);
        // Both positions are window-relative, so their difference is the offset: a parent at
        // (0,100) and a 50×30 child at (20,180) give Rect(20,80,70,110).
        int left = childLocation[0] - parentLocation[0];
        int top = childLocation[1] - parentLocation[1];
        return new Rect(left, top, left + child.getWidth(), top + child.getHeight());
    }
}
