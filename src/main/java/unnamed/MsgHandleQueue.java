/*
 * Unbounded FIFO buffer between parsing and handling. enqueue offers messages, and a single task
 * on a named pool takes them one at a time and calls MsgDispatcher.dispatch. Handlers therefore
 * run in arrival order, off the caller's thread.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public class MsgHandleQueue implements Runnable {
    private ScheduledExecutorService executor;
    /**
     * Once this is true, enqueue drops new messages and run exits after its current take.
     */
    private AtomicBoolean stopped = new AtomicBoolean(false);
    private BlockingQueue<PushExtraMessage> queue = new LinkedBlockingDeque<>();

    public void enqueue(PushExtraMessage msg) {
        if (stopped.get()) {
            return;
        }
        if (msg == null) {
            return;
        }
        queue.offer(msg);
    }

    public void start() {
        stopped.compareAndSet(true, false);
        // The executor is created and the task submitted only once, so a second start does not add
        // another consumer.
        if (executor == null) {
            executor = com.sankuai.ng.common.threadpool.ExecutorFactory.newNamedThreadPool("xpush");
            executor.execute(this);
        }
    }

    @Override
    public void run() {
        while (!stopped.get()) {
            try {
                PushExtraMessage msg = queue.take();
                // A runtime exception thrown by dispatch is logged and the consumer loop keeps
                // running.
                MsgDispatcher.getInstance().dispatch(msg);
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop carries on taking while stopped is false.
                PushLogger.info("MsgHandleQueue", "get msg exception", e);
            } catch (RuntimeException e) {
                PushLogger.info("MsgHandleQueue", "dispatch msg exception", e);
            }
        }
    }
}
