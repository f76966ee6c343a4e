/*
 * Callback receiving either a request failure's Throwable or the fetched CashierInfo.
 */
package com.meituan.android.bizpaysdk.delegate;

import com.meituan.android.bizpaysdk.model.CashierInfo;

public interface RequestCallback {
    void onRequestFailed(Throwable th);

    void onRequestFinish(CashierInfo cashierInfo);
}
