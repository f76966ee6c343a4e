/*
 * Callback that receives a RefreshLayout with both its old and new RefreshState.
 */
package unnamed;

import com.sankuai.erp.widget.refreshlayout.constant.RefreshState;

public interface RefreshStateListener {

    /**
     * 状态改变事件
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
