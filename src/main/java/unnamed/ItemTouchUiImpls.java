/*
 * Two renderers for dragged or swiped RecyclerView items. The default one moves the item view by
 * translation on each draw and resets that translation in clearView. The elevation variant also
 * lifts the view above its siblings when a drag becomes active. It stores the old elevation in a
 * view tag so the lift happens once per gesture, and restores it in clearView before the
 * translation reset.
 */
package unnamed;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.recyclerview.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ItemTouchUiImpls {
    static class DefaultTouchUi implements ItemTouchUi {

        @Override
        public void clearView(View view) {
            // Undoes what draw applied, so the view is no longer left offset after the gesture.
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        }

        @Override
        public void select(View view) {

        }

        @Override
        public void draw(Canvas c, RecyclerView recyclerView, View view,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The offsets are set as translation on every draw call, replacing the previous
            // frame's values.
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }

        @Override
        public void drawOver(Canvas c, RecyclerView recyclerView,
                View view, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }
    }

    /**
     * A UI implementation that modifies the elevation attribute of the View. It first checks the
     * highest elevation value in the parent and raises the current View above it. The previous
     * elevation is restored in clearView.
     */
     static class ElevationTouchUi extends DefaultTouchUi {

        @Override
        public void draw(Canvas c, RecyclerView recyclerView, View view,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Make sure the dragging View is higher than the other views.
            if (isCurrentlyActive && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                // The tag doubles as a once-per-gesture flag: only the first active draw records
                // the original elevation, so later frames do not stack further raises.
                Float previous = ViewCompat.getElevation(view);
                // Example: siblings at elevation 2 and 4 lift this view to 5; with no other
                // children the maximum stays 0 and the view gets 1.
                ViewCompat.setElevation(view, 1f + findMaxElevation(recyclerView, view));
                view.setTag(R.id.item_touch_helper_previous_elevation, previous);
            }
            super.draw(c, recyclerView, view, dX, dY, actionState, isCurrentlyActive);
        }

        /**
         * The dragged view itself is skipped so its own raised elevation cannot push it higher;
         * the maximum starts at 0, so negative sibling elevations never lower the result.
         */
        private float findMaxElevation(RecyclerView recyclerView, View itemView) {
            final int childCount = recyclerView.getChildCount();
            float max = 0;
            for (int i = 0; i < childCount; i++) {
                final View child = recyclerView.getChildAt(i);
                if (child == itemView) {
                    continue;
                }
                final float elevation = ViewCompat.getElevation(child);
                if (elevation > max) {
                    max = elevation;
                }
            }
            return max;
        }

        @Override
        public void clearView(View view) {
            final Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
            // Restores only when a Float was stored, so clearing a view that was never raised
            // leaves its elevation unchanged.
            if (tag != null && tag instanceof Float) {
                ViewCompat.setElevation(view, (Float) tag);
            }
            // Clearing the tag lets the next drag record a fresh previous elevation.
            view.setTag(R.id.item_touch_helper_previous_elevation, null);

            super.clearView(view);
        }
    }
}
