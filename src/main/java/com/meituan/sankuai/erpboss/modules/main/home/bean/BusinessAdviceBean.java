/*
 * Serializable advice item whose id, name, message and redirect URL fill one advice card.
 */
package com.meituan.sankuai.erpboss.modules.main.home.bean;

import java.io.Serializable;

/**
 * 运营建议
 */

public class BusinessAdviceBean implements Serializable{

    public int id;

    public String name;

    public String message;

    public String redirectUrl;
}
