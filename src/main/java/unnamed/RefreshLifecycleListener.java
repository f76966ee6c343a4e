package unnamed;

/**
 * 刷新监听接口
 */
public interface RefreshLifecycleListener extends RefreshEventListener, RefreshEndListener {

}
