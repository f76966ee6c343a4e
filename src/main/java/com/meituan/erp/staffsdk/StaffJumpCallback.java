/*
 * Callback through which StaffSDK hands on KNB jump URLs and published JSON.
 */
package com.meituan.erp.staffsdk;

import org.json.JSONObject;

/**
 * 跳转到KNB并且加载对应的H5页面回调
 */
public interface StaffJumpCallback {

    void onKNBJump(String url);

    void onPublish(JSONObject jsonObject);
}
