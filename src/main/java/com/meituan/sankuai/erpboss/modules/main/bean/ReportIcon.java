/*
 * Wraps the list of MenuIcon entries for the report tab.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.util.List;

/**
 * The entries of the report tab.
 */
public class ReportIcon {

    public List<MenuIcon> reportIcons;
}
