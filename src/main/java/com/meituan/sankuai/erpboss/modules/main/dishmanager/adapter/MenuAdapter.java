/*
 * Shows option items as text buttons, each with an optional icon above its centred title.
 * Subclasses such as MenuClickAdapter add the click behaviour.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    /**
     * 选项集合
     */
    public List<DishOptionBean> items;

    /**
     * 构造方法
     *
     * @param items 选项集合
     */
    public MenuAdapter(List<DishOptionBean> items) {
        this.items = items;
    }

    /**
     * 创建 ViewHolder
     */
    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.boss_item_menu, parent, false);
        return new MenuViewHolder(view);
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        final DishOptionBean item = items.get(position);
        // The layout's root view must be a TextView, because the whole row is cast to one.
        TextView itemView = (TextView) holder.itemView;
        itemView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // A null title leaves whatever text the view already had.
        if (item.title != null) {
            itemView.setText(item.title);
        }
        // index is used as a drawable resource id placed above the text, and 0 means no icon.
        if (item.index != 0) {
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, item.index, 0, 0);
        }
    }

    /**
     * 获取数量
     */
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Holds no extra fields, because the row view itself is the TextView.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public MenuViewHolder(View itemView) {
            super(itemView);
        }
    }
}
