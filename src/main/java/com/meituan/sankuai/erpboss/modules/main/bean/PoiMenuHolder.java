/*
 * Plain pair that joins two separate results so they can travel as one value.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.util.List;

/**
 * The settings tab's two answers taken together: its menu and the chosen store.
 */
public class PoiMenuHolder {
    public List<MenuIcon> menuIcons;
    public SettingPoi settingPoi;
}
