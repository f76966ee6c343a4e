/*
 * Holds a list of categories, each with a type list and a path, plus a black list.
 */
package com.meituan.android.common.kitefly;

import java.util.List;

public class ConfigBean {

    List<Category> category_list;
    List<String> black_list;

    static class Category {
        public String category;
        public List<String> type;
        public String path;
    }

}
