/*
 * Spaces and draws dividers between the items of a RecyclerView that uses a LinearLayoutManager,
 * giving chosen positions a double gap plus extraOffset. getItemOffsets reserves the space above
 * each item, or to its left when the list is horizontal. onDraw paints the divider drawable into
 * that space. Both methods throw IllegalArgumentException for any other layout manager, and
 * isExcluded decides which items get the wider gap.
 */
package com.meituan.sankuai.erpboss.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 允许部分item头部出现两倍分割线间距
 */
public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private Drawable divider;
    /**
     * Positions that get the wide gap. Null means none, and order or duplicates do not matter.
     */
    private int[] excludedPositions;

    /**
     * excludedPositions头部间距额外再加一个extraOffset(根据情况)
     */
    private int extraOffset;

    /**
     * With no wide-gap positions, every item gets a single divider gap.
     */
    public DividerItemDecoration2(Drawable drawable) {
        this(drawable, null, 0);
    }

    public DividerItemDecoration2(Drawable divider, int[] excludedPositions, int extraOffset) {
        this.divider = divider;
        this.excludedPositions = excludedPositions;
        this.extraOffset = extraOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the view's adapter position. Example: with a 2-pixel divider and extraOffset 20, an
        // excluded item gets 2*2 + 20 = 24 pixels and every other item gets 2.
        int position = parent.getChildAdapterPosition(view);
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("Invalid LayoutManager, LayoutManager must be LinearLayoutManager");
        }
        // 竖向列表在顶部留出间距，横向列表在左侧留出间距
        if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
            if (isExcluded(position)) {
                outRect.set(0, divider.getIntrinsicHeight() * 2 + this.extraOffset, 0, 0);
            } else {
                outRect.set(0, divider.getIntrinsicHeight(), 0, 0);
            }
        } else {
            if (isExcluded(position)) {
                outRect.set(divider.getIntrinsicWidth() * 2 + this.extraOffset, 0, 0, 0);
            } else {
                outRect.set(divider.getIntrinsicWidth(), 0, 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("Invalid LayoutManager, LayoutManager must be LinearLayoutManager");
        }

        // Vertical lists get horizontal divider lines, and horizontal lists get vertical ones.
        if (((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent, state);
        } else {
            drawVerticalDividers(c, parent, state);
        }
    }

    private void drawVerticalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int top = parent.getTop() + parent.getPaddingTop();
        final int bottom = parent.getBottom() - parent.getPaddingBottom();

        // Draws a divider just right of each laid-out child. A second divider goes just left of
        // the first child and of excluded indices; these indices count laid-out children, not
        // adapter positions.
        for (int childPos = 0; childPos < parent.getChildCount(); childPos++) {
            final View child = parent.getChildAt(childPos);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (childPos == 0 || isExcluded(childPos)) {
                final int right = child.getLeft() - params.leftMargin;
                final int left = right - divider.getIntrinsicWidth();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Lines span the parent's padded width: one below each child, plus one above the first child
     * and above excluded indices. In an excluded item's 24-pixel gap (2-pixel divider, extraOffset
     * 20), the previous item's divider sits at the top and this item's divider at the bottom,
     * leaving 20 blank pixels between them.
     */
    private void drawHorizontalDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getLeft() + parent.getPaddingLeft();
        final int right = parent.getRight() - parent.getPaddingRight();
        for (int childPos = 0; childPos < parent.getChildCount(); childPos++) {
            final View child = parent.getChildAt(childPos);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (childPos == 0 || isExcluded(childPos)) {
                final int bottom = child.getTop() - params.topMargin;
                final int top = bottom - divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * A linear scan that returns false when the array is null or empty.
     */
    private boolean isExcluded(int position) {
        if (excludedPositions == null) {
            return false;
        }
        for (int i = 0; i < excludedPositions.length; i++) {
            if (excludedPositions[i] == position) {
                return true;
            }
        }
        return false;
    }
}
