/*
 * Days Monday to Sunday, each with a short id from 1 to 7 and a string resource id for its name;
 * getWeekById maps an id back to its day.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish;

import com.meituan.sankuai.erpboss.R;

/**
 * Description:1：周一；2：周二；3：周三；4：周四；5：周五；6：周六；7：周日
 */

public enum WeekEnum {

    MONDAY((short) 1, R.string.week_monday),
    TUESDAY((short) 2, R.string.week_tuesday),
    WEDNESDAY((short) 3, R.string.week_wednesday),
    THURSDAY((short) 4, R.string.week_thursday),
    FRIDAY((short) 5, R.string.week_friday),
    SATURDAY((short) 6, R.string.week_saturday),
    SUNDAY((short) 7, R.string.week_sunday);

    private short id;
    private int name;

    WeekEnum(short id, int name) {
        this.id = id;
        this.name = name;
    }

    public short getId() {
        return id;
    }

    /**
     * Enum constants are shared by the whole process, so setId or setName changes that day for
     * every user, getWeekById included.
     */
    public void setId(short id) {
        this.id = id;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    /**
     * Scans the days in order comparing ids; e.g. 6 gives SATURDAY, while 0 or 8 gives null.
     */
    public static WeekEnum getWeekById(int id) {
        for (WeekEnum week : WeekEnum.values()) {
            if (week.getId() == id) {
                return week;
            }
        }
        return null;
    }
}
