/*
 * Holds one value for a waiting latch, with a skip count. skip counts only while no latch is set;
 * deliver first uses up pending skips, then stores the value and releases the latch if there is
 * one.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * 带跳过计数的结果存取器
 *
 */
public class ResultLatch<T> {
    private T value;
    private CountDownLatch latch;
    private int skipCount;

    private boolean hasLatch() {
        return latch != null;
    }

    public void skip() {
        if (!hasLatch()) {
            skipCount++;
        }
    }

    public void deliver(T t) {
        if (skipCount > 0) {
            skipCount--;
            return;
        }
        if (hasLatch()) {
            this.value = t;
            latch.countDown();
        }
    }
}
