package com.meituan.met.mercury.load.core;

/**
 * 每个加载任务有自己的优先级
 */

public abstract class LoadTask {

    /**
     * 每个加载任务都有自己的优先级
     *
     * @return task priority
     */
    protected abstract int getPriority();

    /**
     * 给每个任务取一个名字
     *
     * @return task name
     */
    protected abstract String getName();

    /**
     * 当前任务是否可重试
     * @return 是否可重试
     */
    public boolean isRetryable() {
        // Tasks are not retried unless a subclass overrides this.
        return false;
    }
}
