/*
 * Turns taps on a RecyclerView into item clicks with data positions. Every intercepted touch goes
 * through a gesture detector. On a single tap up, it finds the child under the finger and
 * subtracts the adapter's header count. It calls onSimpleItemClick only for positions inside the
 * data list. Touches are never consumed, so scrolling and the children's own clicks keep working.
 */
package com.meituan.sankuai.cep.component.recyclerviewadapter.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;

/**
 * Added to a RecyclerView whose adapter is a BaseQuickAdapter, it reports a tap on an item with
 * the item's position in the data.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * Built on the first touch, because it needs the RecyclerView's context, which only arrives
     * with the event.
     */
    private GestureDetector gestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                    if (child == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
                        return false;
                    }
                    BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                    // Example: with 2 headers, the child at adapter position 5 is data item 3. A
                    // header gives a negative number and a footer a number past the data; both are
                    // ignored.
                    int position = recyclerView.getChildAdapterPosition(child) - adapter.getHeaderLayoutCount();
                    if (position < 0 || position >= adapter.getData().size()) {
                        return false;
                    }
                    onSimpleItemClick(adapter, child, position);
                    return true;
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
