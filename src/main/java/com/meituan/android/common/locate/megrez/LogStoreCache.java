/*
 * Bounded FIFO buffer of log models; add drops the oldest entry once the queue is over its limit,
 * and both add and clear lock on the queue itself.
 */
package com.meituan.android.common.locate.megrez;

import java.util.LinkedList;

public class LogStoreCache {

    private LinkedList<MegrezLogManager.MegrezLogModel> mQueue = new LinkedList<>();
    private int mMaxSize;

    public LogStoreCache(int maxSize) {
        mMaxSize = maxSize;
    }

    public void add(MegrezLogManager.MegrezLogModel log) {
        synchronized (mQueue) {
            // Eviction starts only when the size exceeds mMaxSize, so a limit of 30 keeps up to 31
            // entries.
            if (mQueue.size() > mMaxSize) {
                mQueue.poll();
            }
            mQueue.add(log);
        }
    }

    public void clear() {
        synchronized (mQueue) {
            mQueue.clear();
        }
    }

    public LinkedList<MegrezLogManager.MegrezLogModel> getQueue() {
        return mQueue;
    }
}
