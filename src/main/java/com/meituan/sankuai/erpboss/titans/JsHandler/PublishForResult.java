/*
 * A mutable holder with public fields and setters. data is typed Object, so any value can be
 * attached, and its shape depends on the page's action.
 */
package com.meituan.sankuai.erpboss.titans.JsHandler;

/**
 * A result a native screen hands back to the web page that asked for it: the page's action and
 * the data.
 */
public class PublishForResult {

    public String action;
    public Object data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
