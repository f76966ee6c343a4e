/*
 * A single setter through which the SDK gives the page's JS object a place to report load
 * failures.
 */
package com.meituan.android.bizpaysdk.delegate;

/**
 * A JS object the host app adds to the cashier page; the SDK hands it the delegate that hears of
 * failed resource loads.
 */
public interface MTBizPayJavaObjectInterface {
    void setPayResourceLoadFailedDelegate(MTBizPayResourceLoadFailedDelegate delegate);
}
