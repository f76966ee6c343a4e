/*
 * Base class for home workbench modules; each module carries a configOrder, and modules sort in
 * ascending order of it. The six type constants serve as default positions and, minus one, as
 * indices into WorkbenchDataManager's class table.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean.workbench;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

@NoProGuard
public class WorkbenchConfig implements Comparable<WorkbenchConfig> {
    protected int configOrder;

    public static final int REAL_TIME_DATA_TYPE = 1;
    public static final int MENU_DATA_TYPE = 2;
    public static final int BANNER_DATA_TYPE = 3;
    public static final int BUSINESS_TIP_DATA_TYPE = 4;
    public static final int RECOMMEND_FOR_YOU_DATA_TYPE = 5;
    public static final int PAY_ROTATION_DATA_TYPE = 6;

    /**
     * Sorts by configOrder alone, whatever the subclass, so a menu bean at 2 comes before a banner
     * at 3.
     */
    @Override
    public int compareTo(WorkbenchConfig o) {
        if (this.configOrder > o.configOrder) {
            return 1;
        } else if (this.configOrder < o.configOrder) {
            return -1;
        }
        return 0;
    }

    /**
     * Equality needs the same concrete class and the same configOrder, but compareTo ignores the
     * class, so two different modules with equal orders compare as 0 yet are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WorkbenchConfig that = (WorkbenchConfig) o;
        return configOrder == that.configOrder;
    }

    @Override
    public int hashCode() {
        return configOrder;
    }
}
