/*
 * Holds a whitelist and a JavaScript string to evaluate; it stores the caller's list reference
 * itself, checks nothing, and leaves unset fields null.
 */
package com.meituan.android.bizpaysdk.model;

import java.util.ArrayList;

public final class MTBizPaySDKEvalJavaScriptParam {

    private ArrayList<String> whiteList;
    private String jsString;

    public final void setWhiteList(ArrayList<String> strings) {
        this.whiteList = strings;
    }

    public final void setJsString(String string) {
        this.jsString = string;
    }

    public final ArrayList<String> getWhiteList() {
        return this.whiteList;
    }

    public final String getJsString() {
        return this.jsString;
    }
}
