/*
 * Workbench module for recommended icons, placed by default at RECOMMEND_FOR_YOU_DATA_TYPE (5).
 * The int constructor, reached through reflection in createConfig, sets a layout-driven position
 * instead.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.main.home.bean.RecommendBean;

import java.util.ArrayList;
import java.util.List;

@NoProGuard
public class RecommendConfigBean extends WorkbenchConfig {

    public List<RecommendBean> recommendIconList = new ArrayList<>();

    public RecommendConfigBean() {
        configOrder = RECOMMEND_FOR_YOU_DATA_TYPE;
    }

    public RecommendConfigBean(int configOrder) {
        this.configOrder = configOrder;
    }
}
