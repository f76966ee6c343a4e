/*
 * A vertical RecyclerView that advances through its items on a timer and forces its height to a
 * fixed value on every measure. A posted runnable scrolls forward scrollItemCount items every
 * flipInterval milliseconds while running is set. Only updateFlipping starts or removes that
 * chain, and it acts only on a change of state. Attach, detach and visibility changes start and
 * stop it, and a scroll listener jumps back to item 0 at the end. withLoopItems appends copies of
 * the first items so the jump shows the same content.
 */
package com.meituan.sankuai.erpboss.widget.flipper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

/**
 * 垂直上下翻动的轮播控件
 *
 * @see FlipperViewpager
 */
public class FlipperRecyclerView<T> extends RecyclerView {
    /**
     * In milliseconds, as handed to postDelayed.
     */
    private static long DEFAULT_FLIP_INTERVAL = 4000;
    private boolean running = false;

    private long flipInterval = DEFAULT_FLIP_INTERVAL;
    private int scrollItemCount = 1;
    private int showItemCount = 2;


    private SmoothScrollLinearLayoutManager layoutManager;
    private int fixedHeight;


    public FlipperRecyclerView(Context context) {
        super(context);
        initView();
    }

    public FlipperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FlipperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        fixedHeight = (int) getContext().getResources().getDimension(R.dimen.dp_30);
        layoutManager = new SmoothScrollLinearLayoutManager(getContext());
        setHasFixedSize(true);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        setLayoutManager(layoutManager);
        clearOnScrollListeners();
        addOnScrollListener(new FlipScrollListener(this));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Overrides whatever height the layout params had, including one from XML; setFixedHeight
        // takes effect at the next measure.
        getLayoutParams().height = fixedHeight;
        super.onMeasure(widthSpec, heightSpec);
    }

    private static class FlipScrollListener extends OnScrollListener {

        private WeakReference<FlipperRecyclerView> viewRef;

        public FlipScrollListener(FlipperRecyclerView recyclerView) {
            this.viewRef = new WeakReference<>(recyclerView);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            FlipperRecyclerView recyclerFlipper = viewRef.get();
            if (recyclerFlipper == null) {
                return;
            }
            if (newState == SCROLL_STATE_IDLE) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // lastVisibleItem holds the total item count here: with 5 items and item 4 first
                // visible, 5 == 4 + 1, so the list jumps to 0.
                int lastVisibleItem = manager.getItemCount();
                if (lastVisibleItem > recyclerFlipper.showItemCount) {
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    if (lastVisibleItem == firstVisibleItem + 1) {
                        recyclerView.scrollToPosition(0);
                    }
                    recyclerFlipper.autoFlipIfNeeded();
                }
            }
        }
    }

    public void autoFlipIfNeeded() {
        // A list no longer than showItemCount, such as 2 items with the default 2, stops the flip.
        boolean isFlipNeeded = ((LinearLayoutManager) getLayoutManager())
                .getItemCount() > showItemCount;
        updateFlipping(isFlipNeeded);
    }


    public void stopFlip() {
        updateFlipping(false);
    }

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked so that a run already due after setRunning(false) does nothing and stops
            // reposting.
            if (running) {
                flipToNext();
                postDelayed(flipRunnable, flipInterval);
            }
        }
    };

    public void flipToNext() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        // With 5 items and scrollItemCount 1, first visible 2 gives nextItem 3, a smooth scroll;
        // first visible 4 gives 5, equal to the count, so it jumps to 0 with no smooth scroll this
        // tick.
        int pos = manager.findFirstVisibleItemPosition();
        int lastVisibleItem = manager.getItemCount();
        int nextItem = pos + scrollItemCount;
        if (lastVisibleItem == nextItem) {
            scrollToPosition(0);
        }
        if (nextItem < lastVisibleItem) {
            smoothScrollToPosition(nextItem);
        }
    }

    /**
     * Sets only the flag: false ends the chain at its next run, and true posts nothing, after
     * which updateFlipping(true) sees no change.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }

    public long getFlipInterval() {
        return flipInterval;
    }

    public void setFlipInterval(long flipInterval) {
        this.flipInterval = flipInterval;
    }

    public int getScrollItemCount() {
        return scrollItemCount;
    }

    public void setScrollItemCount(int scrollItemCount) {
        this.scrollItemCount = scrollItemCount;
    }

    public int getShowItemCount() {
        return showItemCount;
    }

    public void setShowItemCount(int showItemCount) {
        this.showItemCount = showItemCount;
    }

    private void updateFlipping(boolean newState) {
        if (newState != running) {
            if (newState) {
                postDelayed(flipRunnable, flipInterval);
            } else {
                removeCallbacks(flipRunnable);
            }
            running = newState;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //手指移动或正在滚动时直接消费事件
        if (ev.getAction() == MotionEvent.ACTION_MOVE || getScrollState() != SCROLL_STATE_IDLE) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlip();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoFlipIfNeeded();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Unlike autoFlipIfNeeded, this starts flipping on VISIBLE without checking the item
        // count.
        updateFlipping(visibility == VISIBLE);
    }

    public int getFixedHeight() {
        return fixedHeight;
    }

    public void setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
    }

    public List<T> withLoopItems(List<T> source) {
        if (CollectionUtils.isEmpty(source)) {
            return source;
        }
        List<T> loopedItems = new ArrayList<>();
        loopedItems.addAll(source);
        // With showItemCount 2, [A, B, C] becomes [A, B, C, A, B]; a list of 2 or fewer is copied
        // unchanged, and a null or empty one is returned as is.
        if (source.size() > showItemCount) {
            for (int i = 0; i < showItemCount; i++) {
                loopedItems.add(source.get(i));
            }
        }
        return loopedItems;
    }
}
