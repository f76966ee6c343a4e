/*
 * Runs the thread's Runnable on the shared Jarvis executor instead of starting a system thread, so
 * start() only submits this object to that executor. While run() executes, runningThread points at
 * the pool thread, and getState, interrupt and isInterrupted forward to it; before and after that,
 * they fall back to the local state and interrupted fields.
 */
package com.sankuai.android.jarvis;

/**
 * Jarvis 架构负责线程的使用。
 * <p>
 * 本类继承了 Java Thread 类，将 Thread 输入的 Runnable 实例包装成 TracedRunnable 对象，
 * 并交给 Jarvis 的线程池代理执行，而不是新建系统线程。
 */
class JarvisThread extends Thread {

    private boolean interrupted;

    private volatile Thread runningThread;

    private Thread.State state = Thread.State.NEW;

    /**
     * 指定 Runnable 对象所在的执行线程的名称 name。
     *
     * @param runnable - 定义一个准备好在该线程上执行的 Runnable 对象。
     * @param name     - 分配给当前新线程的名称。
     */
    public JarvisThread(Runnable runnable, String name) {
        super(new TracedRunnable(runnable, name));
    }

    @Override
    public synchronized void start() {
        // A second start() returns silently instead of throwing, because the first call has moved
        // state away from NEW.
        if (state != Thread.State.NEW) {
            return;
        }
        state = Thread.State.RUNNABLE;
        JarvisConfigManager.getInstance().getExecutor().execute(this);
    }

    @Override
    public void run() {
        // An interrupt() that arrives before the pool picks this task up sets interrupted, so the
        // wrapped Runnable is skipped.
        if (isInterrupted()) {
            return;
        }
        runningThread = Thread.currentThread();
        super.run();
        runningThread = null;
        state = Thread.State.TERMINATED;
    }

    @Override
    public State getState() {
        Thread thread = runningThread;
        return thread == null ? state : thread.getState();
    }

    @Override
    public void interrupt() {
        interrupted = true;
        Thread thread = runningThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public boolean isInterrupted() {
        Thread thread = runningThread;
        return thread != null ? thread.isInterrupted() : interrupted;
    }
}
