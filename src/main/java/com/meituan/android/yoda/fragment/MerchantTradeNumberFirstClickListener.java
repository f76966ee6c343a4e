/*
 * Click listener that forwards every click, with its view, to MerchantTradeNumber.onRefreshClick;
 * create is the only way to build one, because the constructor is private.
 */
package com.meituan.android.yoda.fragment;

import android.view.View;

final class MerchantTradeNumberFirstClickListener implements View.OnClickListener {

    private final MerchantTradeNumber fragment;

    private MerchantTradeNumberFirstClickListener(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MerchantTradeNumber fragment) {
        return new MerchantTradeNumberFirstClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onRefreshClick(view);
    }
}
