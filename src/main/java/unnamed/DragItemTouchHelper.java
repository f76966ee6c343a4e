/*
 * Adds no behaviour of its own; the given callback decides which moves are allowed.
 */
package unnamed;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drags list items with the support library's ItemTouchHelper and the callback it is given.
 */
public class DragItemTouchHelper extends ItemTouchHelper {

    public DragItemTouchHelper(Callback callback) {
        super(callback);
    }
}
