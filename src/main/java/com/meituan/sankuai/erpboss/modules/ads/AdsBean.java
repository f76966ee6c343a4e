/*
 * The outer object holds only the list. Each Data entry keeps its id, name, picture and link
 * together with the big-event flag and the card's title and count. Each field is read through a
 * getter, and none is set in this class.
 */
package com.meituan.sankuai.erpboss.modules.ads;

import java.util.List;

/**
 * The ads the main screen pops up.
 */
public class AdsBean {

    /**
     * Null until assigned.
     */
    public List<Data> data;

    /**
     * One ad: a picture and the link it opens, or a big-event card with a title and a count.
     */
    public static class Data {
        private String id;
        private String name;
        private String icon;
        private String redirectUrl;
        private boolean bigEventAd;
        private String bigEventTitle;
        private String bigEventNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public boolean isBigEventAd() {
            return bigEventAd;
        }

        public String getBigEventTitle() {
            return bigEventTitle;
        }

        public String getBigEventNum() {
            return bigEventNum;
        }
    }
}
