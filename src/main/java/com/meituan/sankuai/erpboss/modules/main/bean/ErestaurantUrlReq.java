/*
 * Request for one business's page. The business is identified by its public id, business type and
 * third-party type; reqSource and wmTypeList can only be set through setters.
 */
package com.meituan.sankuai.erpboss.modules.main.bean;

import java.util.List;

/**
 * Asks for the page of one e-restaurant business.
 */
public class ErestaurantUrlReq implements java.io.Serializable {

    public int id;
    public int businessType;
    public int thirdPartyType;
    private String reqSource;
    private List<String> wmTypeList;

    public void setReqSource(String reqSource) {
        this.reqSource = reqSource;
    }

    public void setWmTypeList(List<String> wmTypeList) {
        this.wmTypeList = wmTypeList;
    }
}
