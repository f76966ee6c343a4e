/*
 * Single-field response holding the link to open for the requested business.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

/**
 * The page of one e-restaurant business.
 */
public class ErestaurantUrlResp {

    public String redirectUrl;
}
