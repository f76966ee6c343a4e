/*
 * Shows categories in a drag-sortable list, each labelled as a combo or dish category.
 * ItemDragCallback reports moves through onMove2. Each move reorders the list that was passed in,
 * in place, and then animates the row, so the caller's list always holds the current order.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewkit.ItemDragCallback;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.Collections;
import java.util.List;

public class CateSortAdapter extends RecyclerView.Adapter<CateSortAdapter.CateSortViewHolder>
        implements ItemDragCallback.OnItemMoveListener {

    /**
     * The caller's own list. Reordering here changes the list the caller keeps.
     */
    private final List<DishCateBean> cates;

    public CateSortAdapter(List<DishCateBean> cates) {
        this.cates = cates;
    }

    @Override
    public CateSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.boss_item_cate_sort, parent, false);
        return new CateSortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CateSortViewHolder holder, int position) {
        holder.nameView.setText(cates.get(position).name);
        // Type 2 is labelled as a combo category, and every other type as a dish category.
        holder.typeView.setText(cates.get(position).type == 2 ? "套餐分类" : "菜品分类");
    }

    @Override
    public int getItemCount() {
        return cates != null ? cates.size() : 0;
    }

    @Override
    public void onMove2(int fromPosition, int toPosition) {
        // Adjacent swaps carry the moved item while the others shift by one. Example: moving 1 to
        // 3 does swap(1,2) and then swap(2,3), so A,B,C,D becomes A,C,D,B.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(cates, i, i + 1);
            }
        }
        if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(cates, i, i - 1);
            }
        }

        // 更新
        notifyItemMoved(fromPosition, toPosition);
    }

    static class CateSortViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView typeView;

        public CateSortViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvCateName);
            typeView = (TextView) itemView.findViewById(R.id.tvCateType);
        }
    }
}
