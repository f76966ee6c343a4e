/*
 * Base for per-page share hooks: subclasses supply the page url and the content for each channel,
 * and onShareStatus turns a share result into an analytics event.
 */
package com.meituan.sankuai.erpboss.share;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.StatsTracker;
import com.sankuai.android.share.interfaces.OnShareListener;

import java.util.HashMap;

public abstract class ShareTracker {
    //业务方的url
    abstract public String getUrl();

    abstract public ShareContent getContent(int type);
    /***
     * @param type 分享渠道
     * @param status 分享状态
     */
    public void onShareStatus(int type, OnShareListener.ShareStatus status) {
        // CANCEL logs the cancel event. COMPLETE logs "success", and every other status, null
        // included, logs "failure" under the channel's key.
        if (status == OnShareListener.ShareStatus.CANCEL) {
            reportCancel();
        } else {
            String result = status == OnShareListener.ShareStatus.COMPLETE ? "success" : "failure";
            reportStatus(type, getUrl(),result);
        }

    }
    //取消分享打点
    private void reportCancel(){
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", getUrl());
        StatsTracker.trackEventWithMap("c_802p77gs", "b_lixk447y",params);
    }
    /**
     * 分享状态
     * @param shareChannel 分享渠道
     * @param url 分享url
     * @param status 状态
     */
    private void reportStatus(int shareChannel, String url, String status) {
        String key = ShareChannels.getAnalyticsKey(shareChannel);
        HashMap<String, Object> params = new HashMap<>();
        // From onShareStatus only "success" or "failure" arrive, so sharestatus is always set on
        // that path. url is stored even when null, which HashMap allows.
        if (!TextUtils.isEmpty(status)) {
            params.put("sharestatus", status);
        }
        params.put("url", url);
        StatsTracker.trackEventWithMap("c_802p77gs", key, params);
    }

}
