/*
 * Drag callback for a list whose items can be reordered but not swiped. It picks the drag
 * directions from the layout type and refuses drops before a fixed position or onto the last item.
 * It passes accepted moves to the draggable adapter and posts an event when a drag ends. A long
 * press does not start a drag here.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.meituan.sankuai.erpboss.modules.setting.doublescreen.DoubleScreenActivity;

import unnamed.DoubleScreenEvent;
import unnamed.DragItemTouchHelper;
import unnamed.EventBus;

public class ItemTouchCallback extends DragItemTouchHelper.Callback {

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags;
        // 网格型 和 瀑布流型
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = 51;  // 上下及左右拖动
        } else {
            dragFlags = 3;  // 线性列表，只需要上下拖动
        }
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Example: with sFixedPosition 2 and six items, targets 0, 1 and 5 are refused and the
        // item stays where it is. Targets 2 to 4 are accepted.
        if (toPosition < DoubleScreenActivity.sFixedPosition|| toPosition == recyclerView.getAdapter().getItemCount()-1) {
            return false;
        }

        // With any other adapter the move is still reported as done, but the data is not
        // reordered.
        if (recyclerView.getAdapter() instanceof DraggableAdapter) {
            ((DraggableAdapter) recyclerView.getAdapter()).onItemMove(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // ignore
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the dragged view is released, so the event fires once per finished drag rather
        // than once per step.
        super.clearView(recyclerView, viewHolder);
        EventBus.getInstance().post(new DoubleScreenEvent(0));
    }

}
