/*
 * Adapts the untyped ResultCallback to MerchantTradeNumber.showInputDelayed by casting the
 * delivered result to Boolean.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class MerchantTradeNumberBooleanCallback implements ResultCallback {

    private final MerchantTradeNumber fragment;

    private MerchantTradeNumberBooleanCallback(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(MerchantTradeNumber fragment) {
        return new MerchantTradeNumberBooleanCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A result that is not a Boolean throws ClassCastException at this cast, before
        // showInputDelayed is reached.
        fragment.showInputDelayed((Boolean) obj);
    }
}
