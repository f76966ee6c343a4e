/*
 * Checks that pools built by JarvisExecutors with a priority run their tasks on threads of that
 * priority, named after the pool, and that a one-thread pool keeps submission order. Three tasks
 * go to the low pool and one to the high pool, and a latch of four waits for all of them. The high
 * entry is then checked and removed, and the low entries are compared in order.
 */
package com.sankuai.android.jarvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JarvisExecutorsTest {

    @Test
    public void poolsRunTasksInOrderAtTheirPriority() throws Exception {
        // Core and maximum sizes of 1 with an unbounded queue give a single thread, so the three
        // low tasks run one after another in the order given.
        ThreadPoolExecutor low = JarvisExecutors.newThreadPoolWithPriority("low", 1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), JarvisThreadPriority.PRIORITY_LOW);
        ThreadPoolExecutor high = JarvisExecutors.newThreadPoolWithPriority("high", 1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), JarvisThreadPriority.PRIORITY_HIGH);
        final List<String> ran = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(4);
        for (int i = 0; i < 3; i++) {
            final int n = i;
            low.execute(() -> {
                // Each entry records the running thread's priority and its name, for example
                // low0:10:low.
                ran.add("low" + n + ":" + Process.getThreadPriority(Process.myTid()) + ":" + Thread.currentThread().getName());
                done.countDown();
            });
        }
        high.execute(() -> {
            ran.add("high:" + Process.getThreadPriority(Process.myTid()));
            done.countDown();
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // The two pools run in parallel, so the high entry's place among the low ones varies. It
        // is therefore checked by presence and then removed.
        assertTrue(ran.contains("high:" + Process.THREAD_PRIORITY_FOREGROUND));
        ran.remove("high:" + Process.THREAD_PRIORITY_FOREGROUND);
        // 10 is the priority every low-pool thread reports, and "low" is the name given to the
        // pool.
        assertEquals("[low0:10:low, low1:10:low, low2:10:low]", ran.toString());
        low.shutdown();
        assertTrue(low.awaitTermination(10, TimeUnit.SECONDS));
    }
}
