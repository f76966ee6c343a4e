/*
 * Runnable that calls MerchantTradeNumber.submitPayOrder when run, so the submission can be queued
 * on a Handler or view and happen later.
 */
package com.meituan.android.yoda.fragment;

final class MerchantTradeNumberRunnable implements Runnable {

    private final MerchantTradeNumber fragment;

    private MerchantTradeNumberRunnable(MerchantTradeNumber fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(MerchantTradeNumber fragment) {
        return new MerchantTradeNumberRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.submitPayOrder();
    }
}
