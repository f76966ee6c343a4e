/*
 * One help link keyed by identification. HelpResponse wraps the whole list in a single object.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.util.List;

/**
 * One help link: the screen it belongs to (identification), its title and its page.
 */
public class HelpBean {

    public String identification;
    public String name;
    public String redirectUrl;

    /**
     * All help links.
     */
    public static class HelpResponse {
        public List<HelpBean> helpIcons;
    }
}
