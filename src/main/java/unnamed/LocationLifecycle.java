/*
 * Lifecycle contract for locators: start, stop, destroy, and replay the result.
 */
package unnamed;

public interface LocationLifecycle {
    void onStart();

    void onStop();

    /**
     * 生命周期结束
     */
    void onDestroy();

    /**
     * 对lcoation立即报告结果，location需要保持在内存中
     */
    void reportResult();

}
