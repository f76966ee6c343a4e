/*
 * Takes a file lock for the process through a retrying task and lets other code block until that
 * attempt settles. acquireLock builds the task, each try storing the handle and, on success,
 * releasing the shared latch; awaitLock waits on that latch for at most five seconds.
 */
package com.sankuai.meituan.location.collector.io;

import android.content.Context;

import com.meituan.android.common.locate.util.LogUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.FileLockHelper;
import unnamed.RetryTask;

public class ProcessLockHolder {
    // Released once the self lock is held or the retry task has finished
    private static CountDownLatch lockLatch = new CountDownLatch(1);
    private RetryTask lockTask;
    private volatile FileLockHelper.LockHandle selfLock = null;

    public static void awaitLock() {
        try {
            // The boolean result is ignored, so callers go on after the timeout whether or not the
            // lock was taken.
            lockLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtils.log(e);
        }
    }

    public void acquireLock(Context context) {
        final File lockFile = CollectorFileHelper.getLockFile(context);
        if (lockFile == null) {
            LogUtils.d("ProcessLockHolder got lock fail:null");
            return;
        }
        lockTask = new RetryTask().setInterval(1000L).setTask(new Runnable() {
            @Override
            public void run() {
                // A failed try stores null here, overwriting any earlier handle.
                selfLock = FileLockHelper.tryLock(lockFile);
                if (selfLock != null) {
                    lockLatch.countDown();
                    // Stopping after success keeps later tries from replacing the held handle.
                    lockTask.stop();
                    LogUtils.d("ProcessLockHolder got self lock success");
                } else {
                    LogUtils.d("ProcessLockHolder got self lock failed,will retry");
                }
            }
        }).setOnFinish(new Runnable() {
            @Override
            public void run() {
                // Releases waiters when the tries end without a lock; after a success the count is
                // already zero.
                if (lockLatch.getCount() > 0) {
                    lockLatch.countDown();
                }
            }
        }).setRetryCount(5L);
        lockTask.start();
    }

}
