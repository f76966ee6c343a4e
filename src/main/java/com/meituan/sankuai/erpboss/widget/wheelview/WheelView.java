/*
 * Shows a vertical column of rows built from a WheelViewAdapter, centred on currentItem. Every
 * change of item, adapter, count or cyclic mode discards all rows and asks the adapter for them
 * again through rebuildItems. Touch drags build up in dragged and turn into one-item steps each
 * time they cover a row's height; each step calls setCurrentItem, which notifies the changing
 * listeners. Scroll listeners bracket a drag that stepped at least once, and an observer on the
 * adapter rebuilds the rows whenever its data changes.
 */
package com.meituan.sankuai.erpboss.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: shows the current item in the middle with the neighbouring items above and
 * below it; dragging up or down by one row's height moves the current item by one.
 */
public class WheelView extends LinearLayout {

    private WheelViewAdapter adapter;
    private int currentItem;
    /**
     * Rows shown are 2 * (visibleItems / 2) + 1, so an even count such as 4 gives 5 rows.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private float lastTouchY;
    /**
     * Drag distance not yet turned into steps; positive means downward.
     */
    private float dragged;
    /**
     * Whether onScrollingStarted has been sent for the current drag.
     */
    private boolean scrolling;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // Unregisters from the old adapter so its data changes no longer rebuild this wheel.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // currentItem is not reset here; rebuildItems clamps it if the new adapter is shorter.
        rebuildItems();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuildItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item; out of range it wraps on a cyclic wheel and is clamped otherwise. The
     * changing listeners are told only when the item really changes.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            // With count 10 on a cyclic wheel, -1 becomes 9 and 23 becomes 3; without cycling,
            // they become 0 and 9.
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Rows are rebuilt before notifying, so listeners calling getItemView see the new
            // rows.
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        } else {
            rebuildItems();
        }
    }

    public void setCurrentItem(int index, boolean animated) {
        setCurrentItem(index);
    }

    /**
     * The shown row of the item, or null when it is not on screen.
     */
    public View getItemView(int index) {
        // Child i shows item first + i. With currentItem 1 and 5 rows, the children are items -1
        // to 3, and the blank row -1 never matches a valid index.
        int first = currentItem - visibleItems / 2;
        int count = itemsCount();
        for (int i = 0; i < getChildCount(); i++) {
            int item = first + i;
            if (cyclic && count > 0) {
                item = ((item % count) + count) % count;
            }
            if (item == index) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so a listener may remove itself while being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * Lays out visibleItems rows centred on the current item; places before the first or after the
     * last item get blank rows.
     */
    protected void rebuildItems() {
        removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        // Clamps an index left beyond a shrunken adapter, without telling the listeners.
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int item = cyclic ? ((i % count) + count) % count : i;
            // On a non-cyclic wheel, places before 0 or at count and beyond get the adapter's
            // empty row.
            View row = item >= 0 && item < count ? adapter.getItem(item, null, this) : adapter.getEmptyItem(null, this);
            // A null row is replaced by an empty TextView so the row count, and with it rowHeight,
            // stays right.
            if (row == null) {
                row = new TextView(getContext());
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(row, params);
        }
    }

    private float rowHeight() {
        // Assumes the rows share the height equally: 500 px over 5 rows gives 100 px per step.
        return getChildCount() == 0 ? 0 : (float) getHeight() / getChildCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                dragged = 0;
                if (getParent() != null) {
                    // Keeps enclosing scroll views from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                float row = rowHeight();
                // One event may cover several rows: dragged 250 with 100 px rows steps twice and
                // keeps 50.
                while (row > 0 && Math.abs(dragged) >= row) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // Dragging down brings the items above into the middle.
                    int step = dragged > 0 ? -1 : 1;
                    dragged -= step * -row;
                    int next = currentItem + step;
                    // At either end of a non-cyclic wheel the row's distance is still used up, so
                    // dragging past the end doesn't build up.
                    if (cyclic || (next >= 0 && next < itemsCount())) {
                        setCurrentItem(next);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onScrollingFinished is sent only when onScrollingStarted was.
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
