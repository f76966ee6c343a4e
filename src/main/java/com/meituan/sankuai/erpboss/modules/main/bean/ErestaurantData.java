/*
 * Response tree for the e-restaurant tab: a header icon and a list of businesses. Each business
 * can hold its own list beneath it.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.util.List;

/**
 * The e-restaurant tab: its header picture and the businesses listed under it.
 */
public class ErestaurantData {

    public String icon;
    public List<SubIconsBean> subIcons;

    /**
     * One business: businessStatus 1 is open, 2 not activated, 3 coming soon; needRequestUrl 1
     * means its link must be asked for first.
     */
    public static class SubIconsBean {
        public int id;
        public String name;
        public String icon;
        public String message;
        public String bid;
        public int businessType;
        public int thirdPartyType;
        public int businessStatus;
        public int needRequestUrl;
        public String redirectUrl;
        /**
         * This list holds nested businesses of the same type, so the data can form a tree of any
         * depth; it stays null when not filled.
         */
        public List<SubIconsBean> subIcons;
    }
}
