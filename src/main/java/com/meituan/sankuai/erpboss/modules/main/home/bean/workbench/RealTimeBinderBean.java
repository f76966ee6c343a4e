/*
 * Workbench module for the real-time summary, placed by default at REAL_TIME_DATA_TYPE (1).
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class RealTimeBinderBean extends WorkbenchConfig {

    /**
     * updateRealTimeData fills these fields: the three realAmount fields come from the first card,
     * and each of the other three fields joins a card's title and count with a space.
     */
    public String notBillOrderCount;
    public String notRecyclerAmount;
    public String orderCount;
    public String realAmount;
    public String realAmountMsg;
    public String realAmountTitle;

    public RealTimeBinderBean() {
        configOrder = REAL_TIME_DATA_TYPE;
    }

    public RealTimeBinderBean(int configOrder) {
        this.configOrder = configOrder;
    }
}
