/*
 * Gives RecyclerView items vertical gaps chosen by adapter view type. Type 3 gets a 20dp gap
 * below, type 4 gets a 15dp gap below, and type 5 gets 15dp above and below. Every other view type
 * keeps the offsets set by the base class.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.sankuai.erpboss.utils.ScreenUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both gaps are converted to pixels once, when the class loads.
     */
    private static final int LARGE_GAP = ScreenUtils.dpToPx(20);
    private static final int SMALL_GAP = ScreenUtils.dpToPx(15);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        int itemType = parent.getAdapter().getItemViewType(position);
        switch (itemType) {
            case 3:
                outRect.bottom = LARGE_GAP;
                break;

            case 4:
                outRect.bottom = SMALL_GAP;
                break;

            case 5:
                outRect.top = SMALL_GAP;
                outRect.bottom = SMALL_GAP;
                break;
        }
    }
}
