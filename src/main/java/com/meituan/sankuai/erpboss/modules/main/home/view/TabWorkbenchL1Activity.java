package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.TabWorkbenchL1Adapter;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.CollectionUtils;
import unnamed.MenuIconItem;

/**
 * All of the workbench's modules: each menu as a category title with its entries in a grid of
 * four; an entry opens its screen.
 */
public class TabWorkbenchL1Activity extends BossBaseActivity {
    private static final String EXTRA_MENUS = "menus";

    @BindView(R.id.rv_tab_workbench_cate_list)
    RecyclerView rvTabWorkbenchCateList;

    public static void launch(Context context, ArrayList<MenuIcon> menus) {
        Intent intent = new Intent(context, TabWorkbenchL1Activity.class);
        intent.putParcelableArrayListExtra(EXTRA_MENUS, menus);
        context.startActivity(intent);
    }

    @Override
    protected Presenter presenterImpl() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_tab_workbench_l1, true);
        setToolbarTitle(R.string.boss_all_modules);
        List<BaseMultiItem> items = new ArrayList<>();
        List<MenuIcon> menus = getIntent().getParcelableArrayListExtra(EXTRA_MENUS);
        if (menus != null) {
            for (MenuIcon menu : menus) {
                items.add(item(2, menu));
                if (CollectionUtils.isEmpty(menu.getSubIcons())) {
                    items.add(item(3, menu));
                } else {
                    for (MenuIcon sub : menu.getSubIcons()) {
                        items.add(item(3, sub));
                    }
                }
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.get(position).spanSize();
            }
        });
        rvTabWorkbenchCateList.setLayoutManager(layoutManager);
        rvTabWorkbenchCateList.setAdapter(new TabWorkbenchL1Adapter(this, items, null));
    }

    static MenuIconItem item(int type, MenuIcon icon) {
        MenuIconItem item = new MenuIconItem(type);
        item.setData(icon);
        return item;
    }
}
