/*
 * Shows every workbench module as one grid list. onCreate sets up the screen, hands loadIcons to
 * useDefaultState and runs it once; the presenter answers with showIconList or showNetWorkError.
 * The static helpers grid, menuItems and item are shared with the scan-order and level-two
 * screens, which flatten one menu into typed rows and lay them out on the same four-column grid.
 */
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

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.CollectionUtils;
import unnamed.IconListContract;
import unnamed.MenuIconItem;
import unnamed.MenuIconListPresenter;

/**
 * All of the workbench's modules, as MenuIconListPresenter loads them from the server: each menu
 * as a category title with its entries in a grid of four; an entry opens its screen.
 */
public class TabWorkbenchL1Activity extends BossBaseActivity<IconListContract.Presenter> implements IconListContract.View2 {

    @BindView(R.id.rv_tab_workbench_cate_list)
    RecyclerView rvTabWorkbenchCateList;

    /**
     * The home's "all modules" entry passes its menus; the screen loads the full list itself.
     */
    public static void launch(Context context, ArrayList<MenuIcon> menus) {
        context.startActivity(new Intent(context, TabWorkbenchL1Activity.class));
    }

    @Override
    protected IconListContract.Presenter presenterImpl() {
        return new MenuIconListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_tab_workbench_l1, true);
        setToolbarTitle(R.string.boss_all_modules);
        // The same load is both given to useDefaultState and run once right away.
        useDefaultState(presenter::loadIcons);
        presenter.loadIcons();
    }

    @Override
    public void showIconList(List<BaseMultiItem> icons) {
        // The layout manager and adapter are rebuilt on every call, so a reload replaces the whole
        // list.
        rvTabWorkbenchCateList.setLayoutManager(grid(this, icons));
        rvTabWorkbenchCateList.setAdapter(new TabWorkbenchL1Adapter(this, icons, null));
    }

    @Override
    public void showNetWorkError() {
        setUIStateToErr();
    }

    /** Four columns; each row spans as its item says. */
    static GridLayoutManager grid(Context context, List<BaseMultiItem> items) {
        // With four columns, an item spanning 4 takes a whole line and items spanning 1 sit four
        // to a line.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup holds on to the list it was given, so grid must be called with the
                // same list the adapter shows, or the positions disagree.
                return items.get(position).spanSize();
            }
        });
        return layoutManager;
    }

    /**
     * One menu's page: its title and description, the extra row if any, then each group's title
     * with its entries (a group without entries is an entry itself).
     */
    static List<BaseMultiItem> menuItems(MenuIcon menu, MenuIcon extra) {
        // Rows are typed by number: 2 for the menu's title, 1 for its description, 6 for the extra
        // row, 4 for a group title and 3 for an entry. For a menu with group A (entries a1, a2)
        // and group B (no entries) and no extra, the list is 2, 1, 4:A, 3:a1, 3:a2, 3:B.
        List<BaseMultiItem> items = new ArrayList<>();
        items.add(item(2, menu));
        items.add(item(1, menu));
        if (extra != null) {
            items.add(item(6, extra));
        }
        // A menu without sub-icons yields only its two header rows, or three with an extra.
        if (menu.getSubIcons() != null) {
            for (MenuIcon group : menu.getSubIcons()) {
                // A group whose sub-icon list CollectionUtils reports as empty is added as a type
                // 3 entry itself, with no title row.
                if (CollectionUtils.isEmpty(group.getSubIcons())) {
                    items.add(item(3, group));
                    continue;
                }
                items.add(item(4, group));
                for (MenuIcon entry : group.getSubIcons()) {
                    items.add(item(3, entry));
                }
            }
        }
        return items;
    }

    /**
     * Every row of menuItems is built here, so the type the caller picks is all that tells one row
     * from another.
     */
    static MenuIconItem item(int type, MenuIcon icon) {
        MenuIconItem item = new MenuIconItem(type);
        item.setData(icon);
        return item;
    }
}
