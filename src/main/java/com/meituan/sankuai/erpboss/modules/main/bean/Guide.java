/*
 * Read-only banner holding a picture link and a target link. It is Serializable because MenuIcon
 * writes its list of guides into a Parcel with writeSerializable.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.io.Serializable;

/**
 * One banner of a workbench menu: its picture and the link it opens.
 */
public class Guide implements Serializable {

    private String iconUrl;
    private String redirectUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
