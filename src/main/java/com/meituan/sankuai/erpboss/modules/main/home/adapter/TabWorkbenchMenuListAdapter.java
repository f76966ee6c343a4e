/*
 * Handles taps on first-level workbench menu icons. customItemClickListener first offers the icon
 * to an optional ClickIconListener; only when that listener is absent or returns false does
 * handleLevel1itemClick choose where to go: the all-modules screen, the icon's own redirect URL,
 * its single sub-menu's URL, or a second-level screen listing its sub-menus. Each navigation also
 * records a statistics event under the same page id.
 */
package com.meituan.sankuai.erpboss.modules.main.home.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.view.TabWorkbenchL1Activity;
import com.meituan.sankuai.erpboss.modules.main.home.view.TabWorkbenchL2Activity;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.CollectionUtils;

public class TabWorkbenchMenuListAdapter extends TabWorkbenchBaseAdapter {

    private Context context;

    private ClickIconListener clickIconListener;

    public TabWorkbenchMenuListAdapter(Context context, List<BaseMultiItem> list, ClickIconListener clickIconListener) {
        super(context, list);
        this.context = context;
        this.clickIconListener = clickIconListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseMultiItem item) {
        super.convert(helper, item);
    }

    @Override
    protected void customItemClickListener(MenuIcon menuIcon) {
        // A true return from the listener means it consumed the click, so the default navigation
        // is skipped.
        if (clickIconListener != null && clickIconListener.onClickIcon(menuIcon)) {
            return;
        }
        handleLevel1itemClick(menuIcon);
    }
    /**
     * 点击一级icon的跳转处理
     */
    private void handleLevel1itemClick(MenuIcon menuIcon) {
        // Checks run in this order, so an all-modules icon ignores any redirect URL and a redirect
        // URL wins over sub-icons; an icon with none of these does nothing.
        if (menuIcon.isAllModules()) {
            TabWorkbenchL1Activity.launch(context, menuIcon.getSubIcons());
            StatsTracker.trackEvent("c_w6wpzstn", "b_c8m8he39");
        } else if (!TextUtils.isEmpty(menuIcon.getRedirectUrl())) {
            Bundle args = new Bundle();
            args.putParcelable("menu_data", menuIcon);
            SchemaManager.INSTANCE.executeSchemaByUrl(context, menuIcon.getRedirectUrl(), args);
            logMC(menuIcon.getBid());
        } else if (!CollectionUtils.isEmpty(menuIcon.getSubIcons())) {
            ArrayList<MenuIcon> subIcons = menuIcon.getSubIcons();
            // With exactly one sub-menu the second-level screen is skipped, and the statistics
            // event uses the sub-menu's bid instead of the parent's.
            if (subIcons.size() == 1) {
                MenuIcon subMenu = subIcons.get(0);
                // 一级 tab 只有一个二级 菜单，直接跳转
                SchemaManager.INSTANCE.executeSchemaByUrl(context, subMenu.getRedirectUrl());
                logMC(subMenu.getBid());
            } else {
                TabWorkbenchL2Activity.launch(context, menuIcon);
                logMC(menuIcon.getBid());
            }
        }
    }

    /**
     * Fills in the fixed page id so callers pass only the event bid.
     */
    private void logMC(String bid) {
        logMC("c_w6wpzstn", bid);
    }

    public interface ClickIconListener {
        boolean onClickIcon(MenuIcon menu);
    }
}
