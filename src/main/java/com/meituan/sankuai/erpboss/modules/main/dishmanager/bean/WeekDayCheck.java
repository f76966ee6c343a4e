/*
 * Pairs one WeekEnum day with a checked flag; both public fields are set by the constructor and
 * may be changed afterwards.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.WeekEnum;

public class WeekDayCheck {

    public WeekEnum weekDay;
    public boolean checked;

    public WeekDayCheck(WeekEnum weekDay, boolean checked) {
        this.weekDay = weekDay;
        this.checked = checked;
    }
}
