/*
 * Workbench module for business advice entries. The default constructor places it at
 * BUSINESS_TIP_DATA_TYPE (4), and the int constructor, reached through reflection in createConfig,
 * sets a layout-driven position.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;
import com.meituan.sankuai.erpboss.modules.main.home.bean.BusinessAdviceBean;

import java.util.ArrayList;
import java.util.List;

@NoProGuard
public class BusinessTipsConfigBean extends WorkbenchConfig {

    public List<BusinessAdviceBean> suggestions = new ArrayList<>();

    public BusinessTipsConfigBean() {
        configOrder = BUSINESS_TIP_DATA_TYPE;
    }

    public BusinessTipsConfigBean(int configOrder) {
        this.configOrder = configOrder;
    }
}
