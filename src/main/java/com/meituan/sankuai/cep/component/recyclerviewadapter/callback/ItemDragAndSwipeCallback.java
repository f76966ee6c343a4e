/*
 * Tells the platform's ItemTouchHelper which rows of a draggable adapter may be dragged, and in
 * which directions, then passes each accepted move back to the adapter. The helper calls
 * isLongPressDragEnabled before starting a drag and getMovementFlags for the held row. It then
 * calls onMove for each row the held row passes over, and onMoved once a move is accepted. Only
 * onMoved changes the adapter. Swiping is switched off, so onSwiped never runs.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter.callback;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseItemDraggableAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;

/**
 * Lets the user drag the items of a draggable adapter after a long press: up and down in a list,
 * every way in a grid, unless the directions are fixed. Headers, footers and the empty view stay put.
 */
public class ItemDragAndSwipeCallback extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter<?, ?> mAdapter;

    /**
     * The directions an item may be dragged in; -1 picks them from the layout.
     */
    private int dragMoveFlags = -1;

    public ItemDragAndSwipeCallback(BaseItemDraggableAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    /**
     * Fixes the drag directions (ItemTouchHelper.UP | DOWN ... flags) whatever the layout.
     */
    public void setDragMoveFlags(int dragMoveFlags) {
        this.dragMoveFlags = dragMoveFlags;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Read on each long press, so a change to the adapter's flag takes effect without a new
        // callback.
        return mAdapter.isItemDraggable();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int type = viewHolder.getItemViewType();
        // These rows get no directions, so they are never picked up. A row held over one of them
        // is never accepted either, because onMove asks for matching view types.
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW) {
            return makeMovementFlags(0, 0);
        }
        // Fixed flags apply to every ordinary row whatever the layout; setDragMoveFlags(0) turns
        // dragging off for all of them.
        if (dragMoveFlags != -1) {
            return makeMovementFlags(dragMoveFlags, 0);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Example: a LinearLayoutManager gives UP | DOWN only, while a GridLayoutManager or
        // StaggeredGridLayoutManager adds LEFT | RIGHT so items can move between columns.
        boolean grid = layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager;
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | (grid ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true makes the helper call onMoved, which does the actual reordering.
        return source.getItemViewType() == target.getItemViewType();
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos,
            RecyclerView.ViewHolder target, int toPos, int x, int y) {
        super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
        // Both holders go to the adapter, which reorders its data; fromPos and toPos are not
        // passed on.
        mAdapter.onItemDragMoving(source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
