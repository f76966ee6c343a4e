/*
 * Adapts the ActionCallback interface to TradeNumberFragment: every onAction call invokes
 * clearEditFocus on the fragment captured at creation.
 */
package com.meituan.android.yoda.fragment;

import unnamed.ActionCallback;

final class TradeNumberFragmentActionCallback implements ActionCallback {
    private final TradeNumberFragment fragment;

    private TradeNumberFragmentActionCallback(TradeNumberFragment tradeNumberFragment) {
        this.fragment = tradeNumberFragment;
    }

    /**
     * The constructor is private, so this factory is the only entry point.
     */
    public static ActionCallback create(TradeNumberFragment tradeNumberFragment) {
        return new TradeNumberFragmentActionCallback(tradeNumberFragment);
    }

    @Override
    public void onAction() {
        this.fragment.clearEditFocus();
    }
}
