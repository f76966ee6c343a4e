/*
 * Renders the workbench menu-icon grid. The binder keeps one click listener and passes it to every
 * holder it creates, and each bind stores the bean on the holder. The first non-null bean builds a
 * TabWorkbenchMenuListAdapter over the bean's menus, a five-column grid that cannot scroll
 * vertically, and a span lookup based on each item's spanSize. Later non-null beans only replace
 * the adapter's data.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.TabWorkbenchBaseAdapter;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.TabWorkbenchMenuListAdapter;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.MenuIconBinderBean;

import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.CollectionUtils;

public class MenuIconsBinder extends me.drakeet.multitype.ItemViewBinder<MenuIconBinderBean, MenuIconsBinder.MenuIconsVH> {
    private TabWorkbenchMenuListAdapter.ClickIconListener menuListener;

    /**
     * The listener given here is shared by every holder this binder creates.
     */
    public MenuIconsBinder(TabWorkbenchMenuListAdapter.ClickIconListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    protected MenuIconsVH onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.boss_binder_home_menu_icon, parent, false);
        return new MenuIconsVH(view, menuListener);
    }

    @Override
    protected void onBindViewHolder(MenuIconsVH holder, MenuIconBinderBean item) {
        holder.setBean(item);
    }

    static class MenuIconsVH extends RecyclerView.ViewHolder {

        @BindView(R.id.rv_menu_icon_list)
        RecyclerView rvMenuIconList;
        TabWorkbenchBaseAdapter adapter;
        MenuIconBinderBean bean;

        private TabWorkbenchMenuListAdapter.ClickIconListener listener;

        private MenuIconsVH(View itemView, TabWorkbenchMenuListAdapter.ClickIconListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
        }

        private void setupMenus() {
            if (adapter == null) {
                List<BaseMultiItem> items = bean.multipleMenus;
                adapter = new TabWorkbenchMenuListAdapter(itemView.getContext(), items, listener);
                // Five spans per row; canScrollVertically returning false leaves all vertical
                // scrolling to the enclosing list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(itemView.getContext(), 5) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                rvMenuIconList.setLayoutManager(gridLayoutManager);
                // Span is 0 for an empty list or an out-of-range position; otherwise it is the
                // item's own spanSize, e.g. an item returning 5 fills a whole row of this grid and
                // one returning 1 takes one cell.
                adapter.setSpanSizeLookup((layoutManager, position) -> {
                    if (CollectionUtils.isEmpty(items)) {
                        return 0;
                    }
                    // 防止越界
                    if (position < 0 || position >= items.size()) {
                        return 0;
                    }
                    return items.get(position).spanSize();
                });
                rvMenuIconList.setAdapter(adapter);
                rvMenuIconList.setNestedScrollingEnabled(false);
            } else {
                // Reuses the adapter, layout manager and span lookup built on the first bind; only
                // the data is swapped.
                adapter.replaceData(bean.multipleMenus);
            }
        }

        private void setBean(final MenuIconBinderBean bean) {
            this.bean = bean;
            // A null bean is still stored, but the grid keeps showing what it had.
            if (bean == null) {
                return;
            }
            setupMenus();
        }
    }
}
