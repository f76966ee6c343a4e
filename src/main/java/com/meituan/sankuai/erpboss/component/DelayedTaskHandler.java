/*
 * Wraps an Android Handler so that delayed runnables can be cancelled by the runnable the caller
 * passed in. Each post gets a TaskNode in a doubly linked list hung off the sentinel mHead, and
 * the Handler receives the node's TaskRunnable wrapper instead of the caller's object. The wrapper
 * unlinks its node before running, and removeCallbacks unlinks every node holding that runnable
 * and cancels each wrapper. A single ReentrantLock, shared by all nodes, guards the links.
 */
package com.meituan.sankuai.erpboss.component;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DelayedTaskHandler
{
    /**
     * Must be reentrant: remove holds it while calling detach, which locks it again.
     */
    private Lock mLock = new ReentrantLock();
    private final CallbackHandler mHandler;
    private final Handler.Callback mCallback;
    /**
     * Sentinel with a null runnable. It is never posted or detached, and the newest node sits at
     * mHead.prev.
     */
    final TaskNode mHead = new TaskNode(mLock, null);

    public DelayedTaskHandler()
    {
        this.mCallback = null;

        // A no-argument Handler binds to the calling thread's Looper, so this must be built on a
        // thread that has one, and tasks run on that thread.
        mHandler = new CallbackHandler();
    }

    public final boolean postDelayed(Runnable runnable, long delayTime)
    {
        // Returns Handler.postDelayed's result. The node is linked before the post happens.
        return mHandler.postDelayed(wrapTask(runnable), delayTime);
    }

    public final void removeCallbacks(Object token)
    {
        // A posted runnable is matched through its node, which is unlinked and whose wrapper is
        // removed; other tokens are removed as message objects.
        if (token instanceof Runnable) {
            TaskRunnable task;
            // Loops because one runnable may be posted several times. Each pass unlinks the newest
            // match; for example, after two posts it runs twice and the third search returns null.
            while ((task = mHead.remove((Runnable) token)) != null)
                mHandler.removeCallbacks(task);
        }
        // Also removes messages whose obj is the token. A null token makes the Handler drop all of
        // its callbacks and messages.
        mHandler.removeCallbacksAndMessages(token);
    }

    private TaskRunnable wrapTask(final Runnable task)
    {
        if (task == null)
        {
            throw new NullPointerException("Runnable can't be null");

        }

        // The node holds the runnable strongly and stays reachable from mHead while linked, so the
        // wrapper's weak references cannot be cleared before it runs or is removed.
        TaskNode node = new TaskNode(mLock, task);
        mHead.insertAfter(node);
        return node.task;

    }

    /**
     * List entry that pairs the caller's runnable with the wrapper actually posted to the Handler.
     */
    static class TaskNode
    {
        final Runnable runnable;

        final TaskRunnable task;

        TaskNode prev;

        TaskNode next;

        Lock lock;

        public TaskNode(Lock lock, Runnable runnable)
        {

            this.runnable = runnable;
            this.lock = lock;
            this.task = new TaskRunnable(new WeakReference<Runnable>(runnable),
                    new WeakReference<TaskNode>(this));

        }

        /**
         * Splices the node out and clears its own links, so a second detach touches no neighbours.
         * It returns the wrapper so the caller can cancel it.
         */
        public TaskRunnable detach()
        {

            lock.lock();

            try {
                if (next != null)
                    next.prev = prev;
                if (prev != null)
                    prev.next = next;

                prev = next = null;

            }
            finally {
                lock.unlock();
            }
            return task;

        }

        /**
         * Called on mHead and walks the prev links from newest to oldest, matching by identity
         * (==), not equals.
         */
        private TaskRunnable remove(Runnable obj)
        {
            lock.lock();
            try {
                for (TaskNode curr = prev; curr != null; curr = curr.prev) {
                    if (curr.runnable == obj)
                        return curr.detach();
                }
            }
            finally {
                lock.unlock();
            }
            return null;
        }

        /**
         * Links node between this node and its current prev. On mHead, this makes node the newest
         * entry.
         */
        public void insertAfter(TaskNode node)
        {

            lock.lock();

            try {
                if (prev != null)
                    prev.next = node;

                node.prev = prev;
                prev = node;
                node.next = this;

            }
            finally {
                lock.unlock();
            }

        }

    }

    /**
     * Forwards a message only when a weakly held Callback is set and still reachable; otherwise
     * the message is dropped.
     */
    private static class CallbackHandler extends Handler
    {

        private WeakReference<Callback> mCallback;

        CallbackHandler()
        {
            this.mCallback = null;
        }

        public void handleMessage(Message msg) {
            if (this.mCallback == null)
                return;

            Callback cb = mCallback.get();
            if (cb == null) {
                return;
            }

            cb.handleMessage(msg);
        }
    }
    static class TaskRunnable implements Runnable
    {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        TaskRunnable(WeakReference<Runnable> runnableRef,
                WeakReference<TaskNode> nodeRef)
        {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run()
        {
            // The node is unlinked before the task runs, so once a task starts, removeCallbacks no
            // longer finds it. A cleared reference just skips that step.
            Runnable r = runnableRef.get();
            TaskNode node = nodeRef.get();

            if (node != null)

                node.detach();

            if (r != null)
                r.run();

        }
    }

}
