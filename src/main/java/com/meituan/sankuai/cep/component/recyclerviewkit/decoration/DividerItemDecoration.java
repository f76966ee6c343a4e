/*
 * Reserves space below each row of a RecyclerView and paints a divider into it. getItemOffsets and
 * onDraw apply the same rule: adapter positions from 0 up to the item count minus two. So a
 * painted line always sits in a gap reserved for it. Rows with no adapter position, such as ones
 * being removed, get neither a gap nor a line.
 */
package com.meituan.sankuai.cep.component.recyclerviewkit.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line between the rows of a vertical list: the given drawable, or a one-pixel light grey line
 * when none is given. The last row has none below it.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int height;

    public DividerItemDecoration(Context context) {
        this(context, null);
    }

    public DividerItemDecoration(Context context, Drawable divider) {
        this.divider = divider != null ? divider : new ColorDrawable(Color.parseColor("#E5E5E5"));
        int intrinsic = this.divider.getIntrinsicHeight();
        // A ColorDrawable reports no intrinsic height, so the default line and any colour drawable
        // come out one pixel high.
        this.height = intrinsic > 0 ? intrinsic : 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Example: with 5 items, positions 0 to 3 get the gap and 4 gets none. With no adapter or
        // no items, count - 1 is -1 and nothing gets a gap.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? height : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            // The line starts below the child's bottom margin, where the reserved offset begins,
            // and spans the list's width inside its padding.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(left, top, right, top + height);
            divider.draw(canvas);
        }
    }
}
