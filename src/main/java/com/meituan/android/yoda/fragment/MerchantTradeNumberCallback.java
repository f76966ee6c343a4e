/*
 * ActionCallback that runs MerchantTradeNumber.hideInput whenever the action fires; it carries no
 * data of its own, only the fragment reference given to create.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class MerchantTradeNumberCallback implements ActionCallback {

    private final MerchantTradeNumber fragment;

    private MerchantTradeNumberCallback(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    public static ActionCallback create(MerchantTradeNumber fragment) {
        return new MerchantTradeNumberCallback(fragment);
    }

    @Override
    public void onAction() {
        fragment.hideInput();
    }
}
