/*
 * Runnable that calls execute on the TradeNumberFragment$3 instance captured at creation.
 */
package com.meituan.android.yoda.fragment;

final class TradeNumberFragmentTaskRunnable implements Runnable {
    /**
     * Despite its name, this field holds the TradeNumberFragment$3 instance.
     */
    private final TradeNumberFragment$3 fragment;

    private TradeNumberFragmentTaskRunnable(TradeNumberFragment$3 task) {
        this.fragment = task;
    }

    public static Runnable create(TradeNumberFragment$3 task) {
        return new TradeNumberFragmentTaskRunnable(task);
    }

    @Override
    public void run() {
        this.fragment.execute();
    }
}
