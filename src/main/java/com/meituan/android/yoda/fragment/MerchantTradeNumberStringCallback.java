/*
 * Adapts the untyped ResultCallback to MerchantTradeNumber.setInputText by casting the delivered
 * result to String.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ResultCallback;

final class MerchantTradeNumberStringCallback implements ResultCallback {

    private final MerchantTradeNumber fragment;

    private MerchantTradeNumberStringCallback(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    public static ResultCallback create(MerchantTradeNumber fragment) {
        return new MerchantTradeNumberStringCallback(fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A non-String result throws ClassCastException here; null passes the cast and reaches
        // setInputText unchanged.
        fragment.setInputText((String) obj);
    }
}
