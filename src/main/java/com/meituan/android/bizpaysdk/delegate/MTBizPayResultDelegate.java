/*
 * Callback passed to MTBizPayManager.pay for receiving a CashierResult.
 */
package com.meituan.android.bizpaysdk.delegate;

import com.meituan.android.bizpaysdk.model.CashierResult;

public interface MTBizPayResultDelegate {
    void mtBizPayResult(CashierResult cashierResult);
}
