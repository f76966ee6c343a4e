/*
 * First-level workbench adapter that adds a category header row (type 2) to the base's menu rows.
 * A header shows the category name, plus a divider and logo when the AppConfig2 check holds and
 * the name matches a string resource. Icon taps go first to an optional ClickIconListener, and
 * only when there is none or it returns false does the adapter navigate and log the click.
 */
package com.meituan.sankuai.erpboss.modules.main.home.adapter;

import android.content.Context;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;

import java.util.List;

import unnamed.BaseMultiItem;
import unnamed.MenuIconItem;

/**
 * TabWorkBench 界面的页面adapter
 */
public class TabWorkbenchL1Adapter extends TabWorkbenchBaseAdapter {
    
    /**
     * May be null; a true result from onClickIcon means the click was handled and the default
     * navigation is skipped.
     */
    TabWorkbenchMenuListAdapter.ClickIconListener onClickIconListener;
    
    public TabWorkbenchL1Adapter(Context context, List<BaseMultiItem> data,
            TabWorkbenchMenuListAdapter.ClickIconListener clickIconListener) {
        super(context, data);
        addItemType(2, R.layout.boss_workbench_category_new);
        onClickIconListener = clickIconListener;
    }
    
    @Override
    protected void convert(BaseViewHolder helper, BaseMultiItem item) {
        super.convert(helper, item);
        if (item == null || !(item instanceof MenuIconItem)) {
            return;
        }
        MenuIcon menuIcon = ((MenuIconItem) item).getMenuIcon();
        if (menuIcon != null) {
            // Both branches set the divider and logo explicitly, so a recycled header never keeps
            // them from another category.
            if (item.getItemType() == 2) {
                helper.setText(R.id.category_title, menuIcon.getName());
                if (AppConfig2.isSabao() && menuIcon.getName().equals(mContext.getString(R.string.boss_waimai_tuangou))) {
                    helper.setVisible(R.id.category_divide, true);
                    helper.setVisible(R.id.category_logo, true);
                } else {
                    helper.setVisible(R.id.category_divide, false);
                    helper.setVisible(R.id.category_logo, false);
                }
            }
        }
    }
    
    @Override
    public void customItemClickListener(MenuIcon icon) {
        // Navigation and logging run only when no listener is set or the listener declines the
        // click.
        if ((onClickIconListener == null) || !onClickIconListener.onClickIcon(icon)) {
            handleLevel2itemClick(icon);
            // MC上报
            logMC("c_bstpclwi", icon.getBid());
        }
    }
}
