/*
 * A FrameLayout module that inflates a header, a title, a RecyclerView and a divider into itself
 * and keeps list settings for subclasses. Each constructor ends in initView, which fills in a
 * default layout manager, divider decoration and color. The setters only replace these stored
 * values and apply nothing to the views. Items reach the list only through setupRecyclerList,
 * which needs an adapter set first.
 */
package com.meituan.sankuai.cep.component.recyclerviewkit;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerDecoration;

import java.util.List;

import unnamed.GenericListAdapter;

public abstract class BaseModuleRecyclerView<T> extends FrameLayout {
    private ViewSwitcher viewSwitcher;
    protected View headerView;
    private TextView titleView;//标题
    private RecyclerView recyclerView;
    private View driverView;

    private GenericListAdapter<T> adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private int moduleColor;

    public BaseModuleRecyclerView(Context context) {
        this(context, null);
    }

    public BaseModuleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseModuleRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the returned view is this layout itself and every lookup
     * searches its children.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.component_base_module_recyclerview, this, true);
        viewSwitcher = (ViewSwitcher) view.findViewById(R.id.module_view_switcher);
        headerView = view.findViewById(R.id.home_recycler_header);
        titleView = (TextView) headerView.findViewById(R.id.tv_header_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.home_recycler_view);
        driverView = view.findViewById(R.id.wide_driver);
        layoutManager = new LinearLayoutManager(getContext());
        itemDecoration = new DividerDecoration.Builder(getContext())
                .setDividerColor(getResources().getColor(R.color.biz_recy_list_driver_bg)).build();
        // Holds a color resource id, not a resolved color value.
        moduleColor = R.color.white;
    }

    public void setRecyclerAdapter(GenericListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        this.itemDecoration = itemDecoration;
    }

    public void setModuleColor(int color) {
        this.moduleColor = color;
    }

    /**
     * Replaces the adapter's items with the list. A null or empty list leaves the current items
     * untouched, so this method cannot clear the module.
     */
    public void setupRecyclerList(List<T> list) {
        if (null != list && list.size() > 0) {
            adapter.clearItems();
            adapter.addItems(list);
        }
    }
}
