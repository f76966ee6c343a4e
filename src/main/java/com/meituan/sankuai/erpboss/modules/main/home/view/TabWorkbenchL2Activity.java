/*
 * Shows the one menu that launch puts in the intent under "menu_data". onCreate hands the intent
 * to the presenter and gives the same call to useDefaultState. The presenter answers with
 * loadDataAndView, or with showDishOverview, which adds an overview row. Both end in show, which
 * flattens the menu through TabWorkbenchL1Activity.menuItems and lays it out on the shared
 * four-column grid.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.adapter.TabWorkbenchL2Adapter;
import com.meituan.sankuai.erpboss.modules.main.home.bean.DishOverviewBean;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.MenuIconContract;
import unnamed.MenuIconDetailPresenter;

/**
 * One workbench menu's page, as MenuIconDetailPresenter decides from the intent: its title and
 * description (with the dish overview for the dish menu), then its entries in a grid of four; an
 * entry that has entries of its own shows as a group title (with its tip) above them.
 */
public class TabWorkbenchL2Activity extends BossBaseActivity<MenuIconContract.MenuIconPresenter>
        implements MenuIconContract.MenuIconView {

    @BindView(R.id.rv_work_bench_list)
    RecyclerView rvWorkBenchList;

    public static void launch(Context context, MenuIcon menu) {
        Intent intent = new Intent(context, TabWorkbenchL2Activity.class);
        // The MenuIcon travels as a parcelable extra under the same key that ScanOrderDishActivity
        // reads with getParcelableExtra.
        intent.putExtra("menu_data", menu);
        context.startActivity(intent);
    }

    @Override
    protected MenuIconContract.MenuIconPresenter presenterImpl() {
        return new MenuIconDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_tab_workbench_l2, true);
        useDefaultState(() -> presenter.handleIntent(getIntent()));
        // The intent is handled once right away, and the same call is kept for useDefaultState.
        presenter.handleIntent(getIntent());
    }

    @Override
    public void showDishOverview(MenuIcon menuIcon, DishOverviewBean dishBeans) {
        MenuIcon overview = null;
        // The overview row is built only when the bean is present and isExist holds. Otherwise the
        // page shows without it, exactly as loadDataAndView would.
        if (dishBeans != null && dishBeans.isExist()) {
            // A bare MenuIcon carries the overview's text and link, so menuItems can add it as the
            // type 6 extra row.
            overview = new MenuIcon();
            overview.setMessage(dishBeans.getText());
            overview.setRedirectUrl(dishBeans.getRedirectUrl());
        }
        show(menuIcon, overview);
    }

    @Override
    public void loadDataAndView(MenuIcon menuIcon) {
        show(menuIcon, null);
    }

    @Override
    public void showErrorToast() {
        ToastUtils.showMessage(getString(R.string.network_error));
    }

    private void show(MenuIcon menu, MenuIcon overview) {
        List<BaseMultiItem> items = new ArrayList<>();
        // A null menu leaves the title unchanged and shows an empty list instead of failing.
        if (menu != null) {
            setToolbarTitle(menu.getName());
            items = TabWorkbenchL1Activity.menuItems(menu, overview);
        }
        rvWorkBenchList.setLayoutManager(TabWorkbenchL1Activity.grid(this, items));
        TabWorkbenchL2Adapter adapter = new TabWorkbenchL2Adapter(this, items, 0);
        // The adapter receives the screen's cid before it is attached to the list.
        adapter.setCid(getCid());
        rvWorkBenchList.setAdapter(adapter);
    }
}
