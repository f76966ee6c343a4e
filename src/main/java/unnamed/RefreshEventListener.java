package unnamed;

/**
 * 刷新事件接口
 */
public interface RefreshEventListener {

    /**
     * 刷新事件
     *
     * @param refreshLayout RefreshLayout
     */
    void onEvent(RefreshLayout refreshLayout);
}
