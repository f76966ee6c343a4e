/*
 * Enables drag-to-reorder on a RecyclerView: the constructor hands a DefaultItemDragCallback to
 * DragItemTouchHelper. The callback allows drag directions according to the layout manager, allows
 * no swipe, and forwards each move to the adapter when the adapter implements OnItemMoveListener.
 * The adapter, not the callback, reorders the data.
 */
package com.meituan.sankuai.cep.component.recyclerviewkit;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import unnamed.DragItemTouchHelper;

/**
 * RecyclerView item 拖动排序，Adapter 实现 OnItemMoveListener 即可收到位置变化回调
 */
public class ItemDragCallback extends DragItemTouchHelper {

    public ItemDragCallback() {
        super(new DefaultItemDragCallback());
    }

    /**
     * item move listener
     */
    public interface OnItemMoveListener {
        /**
         * item move event callback.
         *
         * @param fromPosition From position
         * @param toPosition To position
         */
        void onMove2(int fromPosition, int toPosition);
    }

    /**
     * RecyclerView 拖动排序事件回调
     *
     */

    public static class DefaultItemDragCallback extends DragItemTouchHelper.Callback {
        /**
         * Grid and staggered managers are tested before the linear one because GridLayoutManager
         * extends LinearLayoutManager; any other manager gets flags 0 and cannot drag.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Grid/Staggered 支持上下左右四个方向拖动(15)，Linear 只支持上下拖动(3)
            int dragFlags = (recyclerView.getLayoutManager() instanceof GridLayoutManager
                    || recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) ?
                    15 :
                    (recyclerView.getLayoutManager() instanceof LinearLayoutManager ?
                            3 : 0);

            //不支持侧滑删除
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        /**
         * Positions come from getAdapterPosition at call time; an adapter that does not implement
         * the interface leaves the list unchanged.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 位置变化交给实现了 OnItemMoveListener 的 Adapter 处理，这里始终返回false
            final int fromPosition = srcHolder.getAdapterPosition();
            final int toPosition = targetHolder.getAdapterPosition();
            if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
                ((OnItemMoveListener)recyclerView.getAdapter()).onMove2(fromPosition, toPosition);
            }
            return false;
        }

        /**
         * Left empty because the swipe flags are 0, so no swipe can start.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    }

}
