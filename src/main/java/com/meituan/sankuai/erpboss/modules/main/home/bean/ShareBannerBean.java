/*
 * Wraps the list of sharing banners, each carrying an id, an image address and a link. The outer
 * list is a public field, while each item is read through its getters.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import java.util.List;

/**
 * The sharing-activity banners of the workbench.
 */
public class ShareBannerBean {

    public List<ShareBannerItemBean> sharingActivityIcons;

    /**
     * One banner: its picture and the page it opens.
     */
    public static class ShareBannerItemBean {
        private long id;
        private String imgUrl;
        private String redirectUrl;

        public long getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }
    }
}
