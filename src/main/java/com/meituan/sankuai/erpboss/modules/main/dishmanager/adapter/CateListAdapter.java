/*
 * Lists category names for picking one, and passes each tapped row's index and category to a
 * CateClickListener.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;

import java.util.List;

public class CateListAdapter extends RecyclerView.Adapter<CateListAdapter.CateNameViewHolder> {
    /**
     * Read at bind time. A null list shows no rows.
     */
    List<DishCateBean> cates;
    /**
     * May be null, in which case taps are ignored.
     */
    CateClickListener listener;

    public CateListAdapter(List<DishCateBean> cates, CateClickListener listener) {
        this.cates = cates;
        this.listener = listener;
    }

    /**
     * Only swaps the reference. No notify call is made here, so the caller must refresh the view.
     */
    public void setCates(List<DishCateBean> cates) {
        this.cates = cates;
    }

    @Override
    public CateListAdapter.CateNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        return new CateNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CateNameViewHolder holder, int position) {
        final DishCateBean cate = cates.get(position);
        // Index and category are captured when the row is bound, so a click reports the values
        // that were bound, not any later state of the list.
        final int cateIndex = position;
        holder.nameView.setText(cate.name);

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(cateIndex, cate);
            }
        });
    }

    @Override
    public int getItemCount() {

        return cates != null ? cates.size() : 0;
    }

    class CateNameViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CateNameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.category_name);
        }
    }

    /**
     * Receives the row index and the category that was bound to it.
     */
    public interface CateClickListener {
        void onItemClick(int position, DishCateBean cate);
    }
}
