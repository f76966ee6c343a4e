/*
 * Adds drag reordering to BaseQuickAdapter. Dragging counts as on only after enableDragItem has
 * been given a helper. onItemDragMoving takes the two holders of a drag step and turns their
 * adapter positions into data positions by subtracting the header row. It then reorders mData and
 * tells the RecyclerView about the move.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * An adapter whose items the user can drag into another order; the data list follows the drag.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private ItemTouchHelper mItemTouchHelper;
    private boolean itemDragEnabled;

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    /**
     * Items are dragged after a long press, through the helper attached to the list.
     */
    public void enableDragItem(ItemTouchHelper itemTouchHelper) {
        mItemTouchHelper = itemTouchHelper;
        itemDragEnabled = true;
    }

    public boolean isItemDraggable() {
        return itemDragEnabled && mItemTouchHelper != null;
    }

    /**
     * Moves the dragged item one step at a time towards the target, in the data and on screen.
     */
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Adapter positions count the header row; subtracting it gives indexes into mData.
        int from = source.getAdapterPosition() - getHeaderLayoutCount();
        int to = target.getAdapterPosition() - getHeaderLayoutCount();
        // Rows outside the data (header, footer, load-more) stop here. So do holders with no
        // position: -1 minus the header count is negative.
        if (from < 0 || to < 0 || from >= mData.size() || to >= mData.size()) {
            return;
        }
        // The adjacent swaps shift every item between the two by one, the same as removing at from
        // and inserting at to. For example, [A,B,C,D] moved from 0 to 2 becomes [B,A,C,D] and then
        // [B,C,A,D].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // Notified with adapter positions, header row included, so the change matches the rows on
        // screen.
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }
}
