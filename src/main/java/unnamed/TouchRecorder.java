/*
 * recordTouch is called for each MotionEvent along with whether a view consumed it. reset releases
 * everything the shared TouchTracker holds.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches a wrapped window sees into samples of the running verification: presses and
 * lifts with the element they were on, and the points of drags.
 */
final class TouchRecorder {

    private TouchRecorder() {
    }

    static void recordTouch(View decorView, MotionEvent event, boolean consumed) {
        int action = event.getActionMasked();
        // Moves are stored as points only, while presses and lifts also look up the view under the
        // finger. Other actions, such as cancel or extra pointers, are not recorded.
        if (action == MotionEvent.ACTION_MOVE) {
            TouchTracker.getInstance().addMove(MoveSample.obtain(event));
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            View target = TouchTargetFinder.find(decorView, event.getRawX(), event.getRawY());
            // The target is found from the screen point within the decor view's tree; find returns
            // null when no visible view is under the point.
            TouchTracker.getInstance().addTouch(TouchSample.obtain(event, consumed, ViewUtils2.getViewId(target)));
        }
    }

    static void reset() {
        TouchTracker.getInstance().release();
    }
}
