/*
 * Serializable request with a source string and a list of type strings. Java serialization only
 * succeeds when the list's own runtime class is serializable too.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.bean;

import com.meituan.sankuai.cep.component.commonkit.annotation.NoProGuard;

import java.io.Serializable;
import java.util.List;

@NoProGuard
public class WMServiceReqTO implements Serializable {
    private String reqSource;
    private List<String> wmTypeList;

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setWmTypeList(List<String> wmTypeList) {
        this.wmTypeList = wmTypeList;
    }

    public void setReqSource(String reqSource) {
        this.reqSource = reqSource;
    }

    public String getReqSource() {
        return this.reqSource;
    }

    public List<String> getWmTypeList() {
        return this.wmTypeList;
    }
}
