/*
 * An endless banner: a FrameLayout holding a BannerViewPager and a row of dot indicators, which
 * pages automatically and wraps around. withLoopItems pads the caller's list with a copy of the
 * last item in front and of the first at the end, and sets itemCount. The pager then shows real
 * items at positions 1..itemCount, and onPageScrollStateChanged swaps the edge copies for real
 * pages without animation. A posted runnable advances one page per flipInterval; attach,
 * visibility, touch and startFlip/stopFlip start and stop it through updateFlipping.
 */
package com.meituan.sankuai.erpboss.widget.flipper;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meituan.sankuai.erpboss.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.Logger2;

public class FlipperViewpager<T> extends FrameLayout implements ViewPager.OnPageChangeListener {
    private PagerAdapter adapter;

    private BannerViewPager bannerPager;

    LinearLayout indicatorLayout;

    private FixedSpeedScroller scroller;

    private boolean autoFlipEnabled = true;

    private boolean showIndicator = true;

    /**
     * Read only when the scroller is installed during construction; setScrollTime afterwards
     * changes only this field.
     */
    private int scrollTime = 800;//viewpager滑动速度

    //每个页面之间时间间隔
    private int flipInterval = 3 * 1000;

    private int itemCount = 0;


    //当前选中项
    private int selectedIndicatorRes = R.drawable.gray_radius;
    //普通项
    private int indicatorRes = R.drawable.white_radius;

    private int indicatorWidth;
    private int indicatorHeight;

    private List<ImageView> indicatorViews = new ArrayList<>();

    /**
     * These are pager positions, not item indexes; 1 is the first real item in the padded list.
     */
    private int prevPosition = 1;
    private int currentPosition = 1;

    private int layoutResId = R.layout.boss_view_pager_flipper;

    private boolean running = false;

    public FlipperViewpager(Context context) {
        super(context);
        initView();
    }

    public FlipperViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FlipperViewpager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated from the constructor, so setLayoutResId afterwards changes only the field.
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_circle_indicator);
        bannerPager = (BannerViewPager) view.findViewById(R.id.vp_banner_pager);
        bannerPager.addOnPageChangeListener(this);
        indicatorWidth = (int) getContext().getResources().getDimension(R.dimen.dp_10);
        indicatorHeight = (int) getContext().getResources().getDimension(R.dimen.dp_5);
        replaceScroller();
    }

    private void createIndicators() {
        indicatorViews.clear();
        indicatorLayout.removeAllViews();
        for (int index = 0; index < itemCount; index++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            // The height is then replaced by WRAP_CONTENT, so indicatorHeight does not size the
            // dots; dot 0 starts selected to match position 1.
            params.weight = -1;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (index == 0) {
                imageView.setImageResource(selectedIndicatorRes);
            } else {
                imageView.setImageResource(indicatorRes);
            }
            indicatorViews.add(imageView);
            indicatorLayout.addView(imageView, params);
        }
    }


    private void replaceScroller() {
        try {
            // Replaces ViewPager's private scroller with a FixedSpeedScroller set to scrollTime by
            // reflection; if the field is missing this only logs, and the default scroller stays.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scroller = new FixedSpeedScroller(getContext());
            scroller.setScrollDuration(scrollTime);
            scrollerField.set(bannerPager, scroller);
        } catch (Exception e) {
            Logger2.e("FlipperViewpager", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoFlipEnabled) {
            // A finger down pauses auto-flip, and lifting, cancelling or touching outside resumes
            // it; the event is always passed on.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopFlip();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_UP:
                    startFlip();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        if (itemCount > 0 && showIndicator) {
            // Maps a padded position to a dot: with itemCount 3, positions 0, 1 and 4 give dots 2,
            // 0 and 0, since 0 and 4 hold copies of the last and first items.
            int newSelect = (position - 1 + itemCount) % itemCount;
            int oldSelect = (prevPosition - 1 + itemCount) % itemCount;
            indicatorViews.get(oldSelect).setImageResource(indicatorRes);
            indicatorViews.get(newSelect).setImageResource(selectedIndicatorRes);
            prevPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case BannerViewPager.SCROLL_STATE_IDLE:
                // Once a scroll settles on a copy, the pager jumps to the matching real page
                // without animation: with itemCount 3, position 0 goes to 3 and 4 goes to 1.
                if (currentPosition == 0) {
                    bannerPager.setCurrentItem(itemCount, false);
                } else if (currentPosition == itemCount + 1) {
                    bannerPager.setCurrentItem(1, false);
                }
                break;
            // The same swap at the start of a drag lets a swipe continue past the edge.
            case BannerViewPager.SCROLL_STATE_DRAGGING:
                if (currentPosition == itemCount + 1) {
                    bannerPager.setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    bannerPager.setCurrentItem(itemCount, false);
                }
                break;
            default:
                break;
        }
    }

    public void startFlip() {
        if (autoFlipEnabled && itemCount > 1) {
            updateFlipping(true);
        }
    }

    public void stopFlip() {
        updateFlipping(false);
    }

    public int getFlipInterval() {
        return flipInterval;
    }

    private final Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            // With itemCount 3: 1→2, 2→3, 3→4, and from 4 or 0 the result is 1.
            currentPosition = (currentPosition % (itemCount + 1)) + 1;
            // Reaching 1 means a wrap, so the pager jumps without animation and posts again at
            // once; the next run then animates to 2 with no extra delay.
            if (currentPosition == 1) {
                bannerPager.setCurrentItem(currentPosition, false);
                post(flipRunnable);
            } else {
                bannerPager.setCurrentItem(currentPosition);
                postDelayed(flipRunnable, flipInterval);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlip();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlip();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Like startFlip, it flips only with auto-flip on and more than one item.
        updateFlipping(visibility == VISIBLE && autoFlipEnabled && itemCount > 1);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // Above KitKat the call sets this FrameLayout's own flag; on older versions it goes to the
        // inner pager through ViewCompat.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            super.setNestedScrollingEnabled(enabled);
        } else {
            ViewCompat.setNestedScrollingEnabled(bannerPager, enabled);
        }
    }

    public void setFlipInterval(int flipInterval) {
        this.flipInterval = flipInterval;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // A null adapter is only stored; the pager keeps the adapter it had.
        if (this.adapter != null) {
            bannerPager.setAdapter(this.adapter);
        }
    }

    public List<T> withLoopItems(List<T> source) {
        // Null or empty input is returned as is and leaves itemCount unchanged.
        if (CollectionUtils.isEmpty(source)) {
            return source;
        }
        List<T> loopedItems = new ArrayList<>();
        loopedItems.addAll(source);
        int itemCount = source.size();
        this.itemCount = itemCount;
        // itemCount is set even for one item, which keeps startFlip from running. Only lists of
        // more than one item get the copies and dots: [A, B, C] becomes [C, A, B, C, A]. Attach
        // calls startFlip, so a count set after attach waits for a touch-up or a startFlip call.
        if (itemCount > 1) {
            loopedItems.add(0, source.get(itemCount - 1));
            loopedItems.add(source.get(0));
            if (showIndicator) {
                createIndicators();//创建小圆点
            }
        }
        return loopedItems;
    }

    public void scrollToFirstItem() {
        // Animated move to position 1, the first real item; with one item or none nothing happens.
        if (itemCount > 1) {
            bannerPager.setCurrentItem(1);
        }
    }

    public int getScrollTime() {
        return scrollTime;
    }

    public void setScrollTime(int scrollTime) {
        this.scrollTime = scrollTime;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public BannerViewPager getBannerViewPager() {
        return bannerPager;
    }

    private void updateFlipping(boolean newState) {
        // Acting only on a change of state means repeated startFlip calls, e.g. on each touch-up,
        // never queue a second chain from here.
        if (newState != running) {
            if (newState) {
                postDelayed(flipRunnable, flipInterval);
            } else {
                removeCallbacks(flipRunnable);
            }
            running = newState;
        }
    }
}
