/*
 * Shows dish categories as rows with one highlighted row, and leaves what a tap means to
 * subclasses through onCategorySelected. Each bind sets the row's selected state from
 * selectedPosition and then writes the category name. A tap first moves the selection with
 * selectPosition and then calls onCategorySelected. setSelectedPosition changes only the index and
 * does not notify, so the highlight follows on the next bind; selectPosition and setCategories
 * redraw every row.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

public abstract class DishCateBaseAdapter<D extends DishCateViewHolder> extends RecyclerView.Adapter<D> {
    public List<DishCateBean> cateList;
    public int selectedPosition;

    public DishCateBaseAdapter(List<DishCateBean> cateList, int selectedPosition) {
        this.cateList = cateList;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public D onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.boss_item_dish_category_old, parent, false);
        return (D) new DishCateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(D holder, int position) {
        // Holders are recycled, so a row that showed an earlier selection would keep its highlight
        // unless it is cleared here.
        if (position == selectedPosition) {
            holder.nameView.setSelected(true);
        } else if (holder.nameView.isSelected()) {
            holder.nameView.setSelected(false);
        }
        final DishCateBean cate = cateList.get(position);
        holder.nameView.setText(cate.name);
        holder.nameView.setOnClickListener(v -> {
            // selectPosition redraws the rows so the highlight moves to the tapped row.
            selectPosition(position);
            // Runs after selectPosition, so a subclass that reads selectedPosition already sees
            // the tapped index.
            onCategorySelected(position);
        });
    }

    public abstract void onCategorySelected(int position);

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind ever reads from it.
        return cateList != null ? cateList.size() : 0;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        // An unchanged index returns early; otherwise only the field changes and the rows are not
        // notified.
        if (old == position) return;

        selectedPosition = position;
    }

    public void setCategories(List<DishCateBean> cates) {
        // setCategories notifies even when the same list instance is passed in, so changes made
        // inside that list still get redrawn.
        if (cateList != cates) {
            cateList = cates;
        }
        notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        int old = this.selectedPosition;
        if (position == old) {
            return;
        }
        this.selectedPosition = position;
        notifyDataSetChanged();
    }
}
