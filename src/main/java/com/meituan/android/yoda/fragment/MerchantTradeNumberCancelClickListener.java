/*
 * Click listener that forwards every click, with its view, to MerchantTradeNumber.onCancelClick;
 * create is the only way to build one, because the constructor is private.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class MerchantTradeNumberCancelClickListener implements View.OnClickListener {

    private final MerchantTradeNumber fragment;

    private MerchantTradeNumberCancelClickListener(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MerchantTradeNumber fragment) {
        return new MerchantTradeNumberCancelClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onCancelClick(view);
    }
}
