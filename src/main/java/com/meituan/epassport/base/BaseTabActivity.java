/*
 * Builds an activity whose content area is a SimpleFragmentTabHost, with one tab per
 * ITabHostContent entry. initContentView first lets the toolbar base class inflate the tab layout,
 * then sets up the host against the support fragment manager, adds the tabs and applies the tab
 * colour from UIParams. Each tab indicator keeps its BadgeView as its view tag, so onTabChanged
 * and setTabViewBadge reach the badge through the tab widget child. A touch listener on every tab
 * view spots a press on the tab that is already current and hands it to the fragment if that
 * fragment implements OnTabReselectListener.
 */
package com.meituan.epassport.base;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.meituan.epassport.R;

public abstract class BaseTabActivity extends BaseToolbarActivity implements
        View.OnTouchListener, TabHost.OnTabChangeListener{

    private SimpleFragmentTabHost mTabHost;

    /**
     * The order matters: the base layout must be inflated before android.R.id.tabhost can be
     * found, setup must run before tabs are added, and initTabHostParams reads UIParams that the
     * parent initContentView has just built.
     */
    protected void initContentView(ITabHostContent[] content, boolean hasToolbar) {
        initContentView(R.layout.zygotekit_activity_base_tab, hasToolbar);

        mTabHost = (SimpleFragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        initTabHosts(content);
        initTabHostParams();
    }

    protected void initContentView(ITabHostContent[] content) {
        initContentView(content, false);
    }

    private void initTabHosts(ITabHostContent[] content) {
        // With null content the method returns before the tab-change listener is registered, so
        // onTabChanged and onTabClicked never run.
        if (content == null) {
            return;
        }

        final int length = content.length;
        for (int i = 0; i < length; i++) {
            ITabHostContent tab = content[i];
            View indicator = View.inflate(this, R.layout.zygotekit_tab_indicator, null);
            TextView tabTitle = (TextView) indicator.findViewById(R.id.tab_title);
            tabTitle.setText(getString(tab.getResName()));
            tabTitle.setTextColor(getResources().getColor(R.color.tab_title_color));
            ImageView tabIcon = (ImageView) indicator.findViewById(R.id.tab_icon);
            tabIcon.setImageDrawable(getResources().getDrawable(tab.getResIcon()));
            BadgeView tabBadge = ((BadgeView) indicator.findViewById(R.id.tab_badge));
            tabBadge.setTodoBadgeSize(8.0F);
            // The badge is stored as the tag so later code can find it from the tab view alone.
            indicator.setTag(tabBadge);

            // 需要将Tab内容区域加入TabHost
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(
                    getString(tab.getResName()) + toString());
            // The spec tag is the tab name followed by this activity's toString(), and
            // getCurrentFragment looks fragments up by the current tab tag.
            tabSpec.setIndicator(indicator);
            mTabHost.addTab(tabSpec, tab.getClz(), null);
            // Tabs are added in array order, so child i is the view of the tab just added.
            mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
        }
        // The first tab is selected before the listener is set, so this initial selection does not
        // call onTabChanged.
        mTabHost.setCurrentTab(0);
        mTabHost.setOnTabChangedListener(this);
        mTabHost.getTabWidget().setDividerDrawable(null);
    }

    /**
     * With no UIParams, the tab background keeps the colour from the layout.
     */
    protected void initTabHostParams() {
        UIParams uiParams = getUIParams();
        if (uiParams == null) {
            return;
        }
        setTabBackgroundColor(uiParams.tabColor);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Marks only the current tab as selected and clears its badge text. For example, switching
        // to tab 1 of three unselects tabs 0 and 2 and empties tab 1's badge.
        int count = mTabHost.getTabWidget().getTabCount();
        for (int i = 0; i < count; i++) {
            View tab = mTabHost.getTabWidget().getChildAt(i);
            if (i == mTabHost.getCurrentTab()) {
                tab.setSelected(true);
                BadgeView view = (BadgeView) mTabHost.getTabWidget().getChildAt(i).getTag();
                view.setText(null);
            } else {
                tab.setSelected(false);
            }
        }

        onTabClicked(mTabHost.getCurrentTab(), mTabHost.getCurrentTabView());
    }

    /**
     * Tab切换后回调
     * @param position 当前Tab页 position
     * @param tabView  tabView
     */
    protected void onTabClicked(int position, View tabView) {
        // do nothing
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is passed to the activity's own onTouchEvent before the tab-specific check.
        super.onTouchEvent(event);
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // A press on the view that is already current is a reselect, not a switch.
        if (v.equals(mTabHost.getCurrentTabView())) {
            Fragment fragment = getCurrentFragment();
            if(fragment != null && fragment instanceof OnTabReselectListener){
                ((OnTabReselectListener) fragment).onTabReselect();
                // Returning true consumes the press, so the tab widget does not handle it. The
                // false results below let normal tab switching go ahead.
                return true;
            }
        }
        return false;
    }

    private Fragment getCurrentFragment(){
        return getSupportFragmentManager()
                .findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    protected void setTabBackgroundColor(int backgroundColor) {
        if (mTabHost == null) {
            return;
        }
        // backgroundColor is a colour resource id, resolved through ContextCompat.getColor.
        mTabHost.setBackgroundColor(ContextCompat.getColor(this, backgroundColor));
    }

    /**
     * position must be a valid tab index. The number goes to the BadgeView stored as that tab's
     * tag.
     */
    protected void setTabViewBadge(int position, int badgeNumber) {
        if (mTabHost == null) {
            return;
        }
        ((BadgeView) mTabHost.getTabWidget()
                .getChildAt(position).getTag()).setBadgeCount(badgeNumber);
    }
}
