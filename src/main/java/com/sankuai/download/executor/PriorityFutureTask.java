/*
 * Future that keeps its result object so that a priority queue can order tasks. When both results
 * are DownloadThreads it defers to comparePriority; any other pair compares equal.
 */
package com.sankuai.download.executor;

import java.util.concurrent.FutureTask;

/**
 * 带优先级的FutureTask
 */
public class PriorityFutureTask<T> extends FutureTask<T> implements Comparable<T> {

    /**
     * Holds the DownloadThread passed as the result; the other task's compareTo reads it.
     */
    private T result;

    public PriorityFutureTask(Runnable runnable, T result) {
        super(runnable, result);
        this.result = result;
    }

    @Override
    public int compareTo(T obj) {
        if (result != null && result instanceof DownloadManager.DownloadThread && obj instanceof PriorityFutureTask){
            return ((DownloadManager.DownloadThread) this.result).comparePriority(
                    (DownloadManager.DownloadThread) ((PriorityFutureTask) obj).result);
        }
        return 0;
    }

    @Override
    public String toString() {
        return "CustomFutureTask{" +
                "result=" + result +
                '}';
    }
}
