/*
 * Wraps the list of MenuIcon entries for the more-reports screen.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.util.List;

/**
 * The entries of the "more reports" screen.
 */
public class MoreReportIcon {

    public List<MenuIcon> moreReportIcons;
}
