/*
 * Runnable that calls HistoryAddressFragment.refresh when run, so the refresh can be queued on a
 * Handler or view and happen later.
 */
package com.meituan.android.yoda.fragment;

final class HistoryAddressRefreshRunnable implements Runnable {

    private final HistoryAddressFragment fragment;

    private HistoryAddressRefreshRunnable(HistoryAddressFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HistoryAddressFragment fragment) {
        return new HistoryAddressRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
