/*
 * Mutable holder for a single time value in milliseconds.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean;

public class TimeHolder {

    public long timeMillis;
}
