package com.meituan.android.bizpaysdk.model;

import com.meituan.android.bizpaysdk.delegate.MTBizPayJavaObjectInterface;

import java.util.ArrayList;

/**
 * Holds the arguments for adding a JavaScript interface: a whitelist, the Java object to expose
 * and the name it appears under in JavaScript. The setter keeps the caller's list reference, so
 * later changes to that list show through getWhiteList; nothing is validated and unset fields stay
 * null.
 */
public final class MTBizPaySDKAddJavaScriptInterfaceParam {
    private ArrayList<String> whiteList;
    private MTBizPayJavaObjectInterface javaObject;
    private String jsObjectName;

    public final void setWhiteList(ArrayList<String> arrayList) {
        this.whiteList = arrayList;
    }

    public final void setJavaObject(MTBizPayJavaObjectInterface bizPayJavaObjectInterface) {
        this.javaObject = bizPayJavaObjectInterface;
    }

    public final void setJsObjectName(String str) {
        this.jsObjectName = str;
    }

    public final ArrayList<String> getWhiteList() {
        return this.whiteList;
    }

    public final MTBizPayJavaObjectInterface getJavaObject() {
        return this.javaObject;
    }

    public final String getJsObjectName() {
        return this.jsObjectName;
    }
}
