/*
 * Lets the user reorder the dishes or combos of one category by dragging. Rows are inflated from
 * boss_item_dish_sort and bound by the base logic. onMove2 is the drag helper's move callback: it
 * picks the list by cate.type, moves the dragged item through adjacent swaps and tells
 * RecyclerView the item moved.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.cep.component.recyclerviewkit.ItemDragCallback;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.Collections;
import java.util.List;

public class DishSortAdapter extends DishBaseAdapter implements ItemDragCallback.OnItemMoveListener {
  public DishSortAdapter(DishCateBean cate) {
    super(cate);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((DishViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createSortViewHolder(parent, viewType);
  }

  public DishViewHolder createSortViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_dish_sort, parent, false);
    return new DishViewHolder(view);
  }

  @Override public void bindItem(DishViewHolder holder, int position) {
    super.bindItem(holder, position);
  }

  @Override public void onMove2(int fromPosition, int toPosition) {
    List list = null;
    // Type 2 reorders comboList and type 1 reorders dishSpuList; any other type leaves list null,
    // and the move is dropped without notifying the adapter.
    if (cate.type == 2) {
      list = cate.comboList;
    }
    if (cate.type == 1) {
      list = cate.dishSpuList;
    }
    if (list == null || list.size() == 0) {
      return;
    }
    //不相等的时候才需要交换位置,fromPosition是列表的角标
    if (fromPosition < toPosition) {
      // Moving from 1 to 3 swaps (1,2) and then (2,3): the item at 1 ends at 3, and the items at 2
      // and 3 shift up by one, the same result as a remove followed by an insert.
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(list, i, i + 1);
      }
    }
    if (fromPosition > toPosition) {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(list, i, i - 1);
      }
    }
    // Sent after the data change, so the view animates the same move that was just made in the
    // list.
    notifyItemMoved(fromPosition, toPosition);
  }
}
