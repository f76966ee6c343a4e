/*
 * Two-tab header bound to a ViewPager: tab clicks move the pager, and page changes recolor the
 * tabs. setViewPager registers a page listener, syncs the tabs to the current page and copies up
 * to two page titles into the tabs. Until it succeeds, tab clicks do nothing because the listener
 * is still null. viewChanged is the one place that marks a tab selected, and it is reached both
 * from clicks and from pager selection.
 */
package com.meituan.epassport.core.view.extra;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.R;

public class TabIndicator extends LinearLayout {

    /**
     * Index 0 is the left tab and index 1 the right tab; getChild returns null for any other
     * index.
     */
    private TextView[] childs = new TextView[2];
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener internalPageChangeListener;
    private View mDivider;

    public TabIndicator(Context context) {
        super(context);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){

        inflate(getContext(), R.layout.pretty_tab_indicator, this);
        childs[0] = (TextView)findViewById(R.id.left_tab);
        childs[1] = (TextView)findViewById(R.id.right_tab);
        mDivider = findViewById(R.id.middle_divider);
        initTabAction(0);
        initTabAction(1);
    }

    public TextView getChild(int index) {
        if(index < 0 || index > 1){
            return null;
        }
        return childs[index];
    }

    public void setSelectedTabIndicatorColor(int color){

    }

    public void setTabTextColors(int color){

    }

    /**
     * A click forwards the position to the page listener, scrolls the pager smoothly and also
     * calls viewChanged directly, so the tabs update even when the listener skips an adapter it
     * does not support.
     */
    private void initTabAction(int positionByTabChanged){
        TextView childTabBtn = getChild(positionByTabChanged);
        if(childTabBtn == null){
            return;
        }
        childTabBtn.setOnClickListener((view) -> {
            if (internalPageChangeListener == null) {
                return;
            }
            internalPageChangeListener.onPageSelected(positionByTabChanged);
            viewPager.setCurrentItem(positionByTabChanged, true);
            viewChanged(positionByTabChanged);
        });
    }

    public void setViewPager(ViewPager pager) {

        viewPager = pager;

        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        // Resets the last recorded position before the new pager's current page is applied.
        lastPosition = -1;

        initPagerChangeListener();
        pager.removeOnPageChangeListener(internalPageChangeListener);
        pager.addOnPageChangeListener(internalPageChangeListener);
        // Applies the pager's current page to the tabs at once, without waiting for a page change.
        internalPageChangeListener.onPageSelected(pager.getCurrentItem());
        int size = viewPager.getAdapter().getCount();
        // With only one page, only the left tab stays visible and the divider is hidden.
        if(size == 1){
            mDivider.setVisibility(GONE);
            childs[1].setVisibility(GONE);

        }
        //get the tab title
        for (int index = 0; index < size; index++) {
            CharSequence title = pager.getAdapter().getPageTitle(index);
            // Empty or null titles leave the tab's existing text, and the length check skips pages
            // past index 1.
            if (!TextUtils.isEmpty(title)) {
                if(childs.length > index) {
                    childs[index].setText(title);
                }
            }
        }

    }


    private void initPagerChangeListener() {
        internalPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(!isAuthorized()) {
                    return;
                }
                viewChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
    }

    private int lastPosition;

    /**
     * Position p gets biz_pw_text and is disabled, so clicking it again does nothing; tab 1 - p
     * gets status_bar_color and is enabled. For p = 1, the right tab is marked and the left one is
     * re-enabled. Positions other than 0 or 1 return early after lastPosition has been recorded.
     */
    private void viewChanged(int position) {
        lastPosition = position;
        TextView child = getChild(position);
        TextView cur = getChild(1 - position);
        if(child == null || cur == null){
            return;
        }

        child.setTextColor(getResources().getColor(R.color.biz_pw_text));
        child.setEnabled(false);
        cur.setTextColor(getResources().getColor(R.color.status_bar_color));
        cur.setEnabled(true);

    }


    // only adapters with one or two pages are supported
    private boolean isAuthorized(){
        PagerAdapter adapter = viewPager.getAdapter();
        int size = 0;
        if(adapter == null || (size = viewPager.getAdapter().getCount()) <= 0 ||
                size > 2){
            return false;
        }
        return true;
    }

}
