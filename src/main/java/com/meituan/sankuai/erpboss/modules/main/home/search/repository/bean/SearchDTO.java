/*
 * Models one search hit as a tree: each node has a display name, a link, marked-up text and child
 * nodes of the same type, so results can nest to any depth.
 */
package com.meituan.sankuai.erpboss.modules.main.home.search.repository.bean;

import java.util.List;

/**
 * One feature found by the app search: its name, its link, the text with the matched words
 * marked, and the features grouped under it.
 */
public class SearchDTO {

    private String moduleName;
    private String directUrl;
    private String richText;
    private List<SearchDTO> childModules;

    public String getModuleName() {
        return moduleName;
    }

    public String getDirectUrl() {
        return directUrl;
    }

    public String getRichText() {
        return richText;
    }

    public List<SearchDTO> getChildModules() {
        return childModules;
    }
}
