/*
 * Combined refresh listener: it inherits the event, completion and state-change callbacks and adds
 * header and footer callbacks for moving, finishing, releasing, dragging and settling. Each
 * callback carries the offsets and heights that apply to it.
 */
package unnamed;

public interface RefreshFullListener extends RefreshLifecycleListener, RefreshStateListener {
    void onHeaderMoving(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
    void onHeaderFinish(RefreshHeader header, int headerHeight, int extendHeight);
    void onHeaderReleased(RefreshHeader header, boolean fromClick);
    void onFooterMoving(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight);
    void onFooterFinish(RefreshFooter footer, int footerHeight, int extendHeight);
    void onFooterReleased(RefreshFooter footer, boolean fromClick);
    void onHeaderDragged(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
    void onHeaderSettled(RefreshHeader header, int offset, int headerHeight);
    void onFooterDragged(RefreshFooter footer, float percent, int offset, int footerHeight, int extendHeight);
    void onFooterSettled(RefreshFooter footer, int offset, int footerHeight);
}
