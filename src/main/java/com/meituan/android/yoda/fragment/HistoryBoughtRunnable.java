/*
 * Runnable that calls HistoryBoughtFragment.requestRecords when run, so the request can be queued
 * and started later instead of at once.
 */
package com.meituan.android.yoda.fragment;

final class HistoryBoughtRunnable implements Runnable {

    private final HistoryBoughtFragment fragment;

    private HistoryBoughtRunnable(HistoryBoughtFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HistoryBoughtFragment fragment) {
        return new HistoryBoughtRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.requestRecords();
    }
}
