/*
 * Plain data holder for a titled, typed group of key/value share items.
 */
package com.sankuai.android.share.bean;

import java.util.List;

public class ShareGroup {

    public String title;

    public int type;

    public List<GroupItem> items;

    public static class GroupItem {

        public String key;

        public String value;
    }
}
