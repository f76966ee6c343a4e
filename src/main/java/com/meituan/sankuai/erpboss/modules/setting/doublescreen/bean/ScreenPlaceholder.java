/*
 * Empty type with no fields or behavior of its own.
 */
package com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean;

public class ScreenPlaceholder {
}
