/*
 * Callback that receives the RefreshLayout when a refresh completes.
 */
package unnamed;

/**
 * 刷新结果监听接口
 */
public interface RefreshEndListener {
    void onComplete(RefreshLayout refreshLayout);
}
