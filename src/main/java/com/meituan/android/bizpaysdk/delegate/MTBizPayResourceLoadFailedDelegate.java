/*
 * An implementation tells core failures from other resource failures by which callback fires,
 * since both receive the same arguments; a main-frame failure gives only the URL.
 */
package com.meituan.android.bizpaysdk.delegate;

import java.util.ArrayList;

/**
 * Hears that the cashier page could not load: core or other resources (their URLs and the page's
 * raw report), or the main frame itself.
 */
public interface MTBizPayResourceLoadFailedDelegate {
    void coreResourceLoadFailed(ArrayList<String> urls, String rawData);

    void normalResourceLoadFailed(ArrayList<String> urls, String rawData);

    void mainFrameLoadFailed(String url);
}
