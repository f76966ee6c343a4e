/*
 * Workbench module for the home menu grid; by default it sits at MENU_DATA_TYPE (2).
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.util.List;

import unnamed.BaseMultiItem;

@NoProGuard
public class MenuIconBinderBean extends WorkbenchConfig {

    /**
     * Stays null until buildMenuIcons stores up to nine icons plus a final more-settings item.
     */
    public List<BaseMultiItem> multipleMenus;

    public MenuIconBinderBean() {
        configOrder = MENU_DATA_TYPE;
    }

    public MenuIconBinderBean(int configOrder) {
        this.configOrder = configOrder;
    }
}
