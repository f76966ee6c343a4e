/*
 * Runnable that calls HistoryAddressFragment.requestAddresses when run, so the request can be
 * queued and started later instead of at once.
 */
package com.meituan.android.yoda.fragment;

final class HistoryAddressRunnable implements Runnable {

    private final HistoryAddressFragment fragment;

    private HistoryAddressRunnable(HistoryAddressFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HistoryAddressFragment fragment) {
        return new HistoryAddressRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.requestAddresses();
    }
}
