/*
 * Implements the resource-failure delegate by logging each callback and re-sending it through the
 * MTBizPayHandleUtils singleton. That singleton delivers it on the main thread to the delegate
 * registered there. It can therefore be handed to code that reports from a background thread, such
 * as CashierJsBridge.
 */
package com.meituan.android.bizpaysdk.utils;

import com.meituan.android.bizpaysdk.delegate.MTBizPayResourceLoadFailedDelegate;

import java.util.ArrayList;

import unnamed.BizPayLogger;

public class ResourceLoadFailedForwarder implements MTBizPayResourceLoadFailedDelegate {
    public ResourceLoadFailedForwarder() {
    }

    @Override
    public void coreResourceLoadFailed(ArrayList<String> urls, String rawData) {
        BizPayLogger.info("coreResourceLoadFailed-1:{0}", rawData);
        MTBizPayHandleUtils.getInstance().notifyCoreResourceLoadFailed(urls, rawData);

    }

    @Override
    public void normalResourceLoadFailed(ArrayList<String> urls, String rawData) {
        BizPayLogger.info("normalResourceLoadFailed-1:{0}", rawData);
        MTBizPayHandleUtils.getInstance().notifyNormalResourceLoadFailed(urls, rawData);
    }

    @Override
    public void mainFrameLoadFailed(String url) {
        BizPayLogger.info("mainFrameLoadFailed-1:{0}", url);
        MTBizPayHandleUtils.getInstance().notifyMainFrameLoadFailed(url);
    }
}
