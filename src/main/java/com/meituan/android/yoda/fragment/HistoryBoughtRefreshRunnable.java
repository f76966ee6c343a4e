/*
 * Runnable that calls HistoryBoughtFragment.refresh when run, so the refresh can be queued on a
 * Handler or view and happen later.
 */
package com.meituan.android.yoda.fragment;

final class HistoryBoughtRefreshRunnable implements Runnable {

    private final HistoryBoughtFragment fragment;

    private HistoryBoughtRefreshRunnable(HistoryBoughtFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HistoryBoughtFragment fragment) {
        return new HistoryBoughtRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
