/*
 * The fields have getters only and nothing here sets them; the id is a number here, while AdsUtils
 * keeps an ad id as text.
 */
package com.meituan.sankuai.erpboss.modules.ads;

/**
 * The splash ad: its picture, link, name and how many seconds it shows.
 */
public class NewAdsBean {

    private long id;
    private String name;
    private String imgSrc;
    private String url;
    private int showSecond;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getUrl() {
        return url;
    }

    public int getShowSecond() {
        return showSecond;
    }
}
