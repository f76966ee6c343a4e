/*
 * Reorders the items of a multi-type list adapter when a drag callback reports a move. It shifts
 * the items in between and tells the view about one single move. It also holds a drag-enabled
 * flag, and changing that flag rebinds every row.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.drakeet.multitype.MultiTypeAdapter;

public class DraggableAdapter extends MultiTypeAdapter implements ItemTouchCallback.OnItemMoveListener {

    public AtomicBoolean dragEnabled = new AtomicBoolean(false);

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        List<?> items = getItems();
        if (items == null || items.size() == 0) {
            return;
        }

        // Adjacent swaps carry the item one step at a time. Moving 1 to 3 swaps 1↔2 and then 2↔3,
        // so the old items 2 and 3 each move up by one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        }
        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled.set(dragEnabled);
        notifyDataSetChanged();
    }

}
