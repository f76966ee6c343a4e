/*
 * Serializable recommendation item whose fields RecommendAdapter binds into one card and its click
 * event.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import java.io.Serializable;

/**
 * 推荐提升
 */

public class RecommendBean implements Serializable {


    public int iconId;

    public String name;

    public String message;

    public String imgUrl;

    public String redirectUrl;

}
