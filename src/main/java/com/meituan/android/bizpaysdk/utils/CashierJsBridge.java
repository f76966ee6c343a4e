/*
 * Receives reports of failed page resources from JavaScript in a WebView and hands them to a
 * native delegate. cashierResourceLoadFailedHandler parses the JSON payload with parseResourceList
 * and splits the entries into fatal and normal URL lists, logging each one. It calls the
 * delegate's core or normal callback only for a non-empty list, and always passes the raw JSON as
 * well. The delegate is a static field, so setDelegate on any bridge instance affects every
 * instance.
 */
package com.meituan.android.bizpaysdk.utils;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.meituan.android.bizpaysdk.delegate.MTBizPayResourceLoadFailedDelegate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BizPayLogger;

public class CashierJsBridge {
    /**
     * Retry details for one resource; toString serialises it with Gson, so it appears as JSON in
     * the failure logs.
     */
    private static class ResourceInfo {
        public int tryCount = 0;
        public ArrayList<String> domains = new ArrayList<>();

        public ResourceInfo() {

        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    private static class ResourceItem {
        public String url = "";
        public ResourceInfo info = new ResourceInfo();
        public boolean fatal = false;
    }

    private static class ResourceList {
        public ResourceList() {
        }

        public ArrayList<ResourceItem> items = new ArrayList<>();
    }

    private static MTBizPayResourceLoadFailedDelegate resourceFailedDelegate;

    public void setDelegate(MTBizPayResourceLoadFailedDelegate delegate) {
        resourceFailedDelegate = delegate;
    }

    /**
     * As a JavascriptInterface method this is invoked from script on a WebView background thread,
     * not the UI thread. Every exception is caught and logged, so nothing propagates back to the
     * script.
     */
    @JavascriptInterface
    public void cashierResourceLoadFailedHandler(String retValue) {
        try {
            BizPayLogger.error("Enter js-native:{0},{1}", "cashierResourceLoadFailedHandler", retValue);
            if (TextUtils.isEmpty(retValue)) {
                BizPayLogger.info("js-native, {0}", "retvalue is null");
                return;
            }

            ArrayList<String> fatalResoures = new ArrayList<>();
            ArrayList<String> normalResoures = new ArrayList<>();

            ResourceList resourceList = parseResourceList(retValue);
            if (resourceList == null || resourceList.items == null || resourceList.items.size() == 0) {
                BizPayLogger.info("js-native, {0},{1}", "resourceList is empty ", retValue);
                return;
            }

            for (ResourceItem item : resourceList.items) {
                // Entries without a URL are skipped, so they reach neither list nor the delegate.
                if (TextUtils.isEmpty(item.url)) {
                    continue;
                }
                if (item.fatal) {
                    BizPayLogger.error("CoreResourceLoadFailed:{0},{1}", item.url, item.info.toString());
                    fatalResoures.add(item.url);
                } else {
                    normalResoures.add(item.url);
                    BizPayLogger.error("ResourceLoadFailed:{0},{1}", item.url, item.info.toString());
                }
            }

            BizPayLogger.info("js-native,delegate:{0}", resourceFailedDelegate);
            if (resourceFailedDelegate != null) {
                BizPayLogger.info("js-native,Res:{0},{1}", fatalResoures.toString(), normalResoures.toString());
                // Each callback fires only when its own list has entries, so a payload with only
                // normal failures never calls coreResourceLoadFailed.
                if (!fatalResoures.isEmpty()) {
                    resourceFailedDelegate.coreResourceLoadFailed(fatalResoures, retValue);
                }
                if (!normalResoures.isEmpty()) {
                    resourceFailedDelegate.normalResourceLoadFailed(normalResoures, retValue);
                }

            }
        } catch (Throwable e) {
            BizPayLogger.error("js->native, ex:{0}", e);
        }
    }

    /**
     * Expects
     * {"resourceList":[{"isFatal":bool,"url":string,"info":{"tryCount":int,"domain":[string,...]}}]}.
     * The org.json getters throw on a missing or mistyped key, and the catch then returns null for
     * the whole payload, so one malformed entry discards every entry.
     */
    private static ResourceList parseResourceList(String retValue) {
        try {
            if (TextUtils.isEmpty(retValue)) {
                return null;
            }
            JSONObject jsonObject = new JSONObject(retValue);
            JSONArray array = jsonObject.getJSONArray("resourceList");
            if (array == null) {
                return null;
            }
            ResourceList resourceList = new ResourceList();
            for (int i = 0; i < array.length(); i++) {
                ResourceItem item = new ResourceItem();
                JSONObject key = array.getJSONObject(i);
                item.fatal = key.getBoolean("isFatal");
                item.url = key.getString("url");
                item.info = new ResourceInfo();
                JSONObject infoObject = key.getJSONObject("info");
                if (infoObject != null) {
                    item.info.tryCount = infoObject.getInt("tryCount");
                    JSONArray domainArray = infoObject.getJSONArray("domain");
                    if (domainArray != null) {
                        for (int j = 0; j < domainArray.length(); j++) {
                            String domain = domainArray.getString(j);
                            // Empty domain strings are skipped rather than stored.
                            if (TextUtils.isEmpty(domain)) {
                                continue;
                            }
                            item.info.domains.add(domain);
                        }
                    }
                }

                resourceList.items.add(item);
            }
            return resourceList;
        } catch (Throwable e) {
            BizPayLogger.error("js->native, parse string ex:{0}", e);
        }
        return null;
    }

    /**
     * Returns the same constant name on every call and for every instance.
     */
    public String getBridgeName() {
        return "_KLCustomBridge_";
    }
}
