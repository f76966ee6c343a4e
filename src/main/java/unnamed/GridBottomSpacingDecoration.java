/*
 * Adds bottom spacing under each grid cell that takes a single span and leaves wider items
 * untouched. For each child that RecyclerView asks about, the code first checks the adapter
 * position against the state's item count and the layout manager type, then looks up the span size
 * through the supplied lookup.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;

public class GridBottomSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private BaseQuickAdapter.SpanSizeLookup spanSizeLookup;

    public GridBottomSpacingDecoration(int spacing, BaseQuickAdapter.SpanSizeLookup spanSizeLookup) {
        this.spacing = spacing;
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This is the adapter item count, so every adapter position is in range.
        int itemCount = state.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // Skips views that have no adapter position, where getChildAdapterPosition gives -1. It
        // also skips any layout that is not a GridLayoutManager, because the span lookup needs
        // one.
        if (parent.getLayoutManager() instanceof GridLayoutManager && position >= 0 && position < itemCount) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int spanSize = spanSizeLookup.getSpanSize(gridLayoutManager, position);
            // 只处理单格元素
            if (1 == spanSize) {
                outRect.bottom = spacing;
            }
        }
    }
}
