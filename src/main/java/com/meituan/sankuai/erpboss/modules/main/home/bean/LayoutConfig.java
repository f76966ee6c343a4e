/*
 * Serializable wrapper for the home page configuration list; the getter returns the stored list
 * itself, which is null until setHomeConfigList is called.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.io.Serializable;
import java.util.List;

@NoProGuard
public class LayoutConfig implements Serializable {
    /**
     * 首页配置列表
     */
    private List<MenuIconConfig> homeConfigList;

    public List<MenuIconConfig> getHomeConfigList() {
        return homeConfigList;
    }

    public void setHomeConfigList(List<MenuIconConfig> homeConfigList) {
        this.homeConfigList = homeConfigList;
    }
}
