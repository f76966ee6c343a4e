/*
 * A title bar that shows two or three tabs in its centre in place of a title and side buttons.
 * createTitleContent installs a TabSwitcher, and setTabsFromJson passes it a tabs array.
 * setTabTitles fills the titles and shows or hides the middle tab. A click restyles the tabs
 * through selectTab, then posts a tabChange event to eventListener. The array slots are ordered
 * left, right, middle, while the JS side counts left to right, so titles are reordered on the way
 * in and indexes are remapped on the way out.
 */
package com.dianping.titans.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sankuai.meituan.android.knb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabTitleBar extends BaseTitleBar {

    public TabTitleBar(Context context) {
        super(context);
    }

    public TabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The tab switcher replaces the usual title view, so plain title text set on this bar is
     * dropped by TabSwitcher.setTitle.
     */
    @Override
    public BaseTitleBar.TitleBarContent createTitleContent() {
        return new TabSwitcher(getContext());
    }

    /**
     * The base handling runs first, then both side buttons are set to GONE so they take no layout
     * space.
     */
    @Override
    public void hideButtons() {
        super.hideButtons();
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * This bar never shows a left button: whatever action, id or listener the page sends is
     * ignored.
     */
    @Override
    public void setLRButton(String action, String id, boolean override, View.OnClickListener listener) {
        return;
    }

    /**
     * The right-side button request is ignored in the same way, so only the tabs are interactive.
     */
    @Override
    public void setRLButton(String action, String id, boolean override, View.OnClickListener listener) {
        return;
    }

    /**
     * Holds the tab views in fixed slots plus the current selection; tabCount stays 0 until titles
     * arrive.
     */
    private class TabSwitcher extends LinearLayout implements OnClickListener, TitleBarContent {

        private LinearLayout[] tabLayouts = new LinearLayout[3];
        private TextView[] tabTitles = new TextView[3];
        /**
         * -1 means nothing is selected yet, so the first selectTab(0) from initView is not
         * rejected as a repeat.
         */
        private int selectedIndex = -1;
        /**
         * The number of titles last applied, 2 or 3; notifyTabChange uses it to translate slot
         * indexes into positions.
         */
        private int tabCount = 0;

        public TabSwitcher(Context context) {
            this(context, null);
        }

        public TabSwitcher(Context context, AttributeSet set) {
            super(context, set);
            initView(context);
        }

        /**
         * tab1 and tab2 must exist in the layout, because their click listeners are set without
         * null checks.
         */
        private void initView(Context context) {
            setGravity(Gravity.CENTER_HORIZONTAL);
            inflate(context, R.layout.titans_title_bar_tab_layout, this);
            tabLayouts[0] = (LinearLayout)findViewById(R.id.tab1);
            // tab3 is the middle tab and may be missing from the layout
            tabLayouts[2] = (LinearLayout)findViewById(R.id.tab3);
            tabTitles[0] = (TextView)findViewById(R.id.title1);

            tabLayouts[1] = (LinearLayout)findViewById(R.id.tab2);
            tabTitles[1] = (TextView)findViewById(R.id.title2);

            tabTitles[2] = (TextView)findViewById(R.id.title3);

            // This runs before any titles are set, so the left tab starts highlighted; no event is
            // sent, since only onClick posts notifications.
            selectTab(0);

            tabLayouts[0].setOnClickListener(this);
            tabLayouts[1].setOnClickListener(this);
            if (tabLayouts[2] != null) {
                tabLayouts[2].setOnClickListener(this);
            }
        }

        /**
         * Returns true when the selection changed and false when index is already selected. The
         * chosen tab gets its pressed drawable and white text; the others get their normal
         * drawable and the hint colour.
         */
        private boolean selectTab(int index) {

            if (selectedIndex == index) {
                return false;
            }
            if (index == 0) {
                selectedIndex = index;
                tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_press);
                tabTitles[0].setTextColor(Color.WHITE);
                tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_normal);
                tabTitles[1].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                // The middle tab is restyled only when the layout provides both its container and
                // its title view.
                if (tabLayouts[2] != null && tabTitles[2] != null) {
                    tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_normal);
                    tabTitles[2].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                }
            } else if (index == 1) {
                selectedIndex = index;
                tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_normal);
                tabTitles[0].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_press);
                tabTitles[1].setTextColor(Color.WHITE);
                if (tabLayouts[2] != null && tabTitles[2] != null) {
                    tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_normal);
                    tabTitles[2].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                }
            } else if (index == 2) {
                selectedIndex = index;
                tabLayouts[0].setBackgroundResource(R.drawable.zeus_tab_left_normal);
                tabTitles[0].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                tabLayouts[1].setBackgroundResource(R.drawable.zeus_tab_right_normal);
                tabTitles[1].setTextColor(getResources().getColor(R.color.titlebar_action_hint_text_color));
                tabLayouts[2].setBackgroundResource(R.drawable.zeus_tab_mid_press);
                tabTitles[2].setTextColor(Color.WHITE);
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            // Clicking the tab that is already selected makes selectTab return false, so no event
            // goes out.
            boolean selectChange = false;
            if (v == tabLayouts[0]) {
                selectChange = selectTab(0);
            } else if (v == tabLayouts[1]) {
                selectChange = selectTab(1);
            } else if (v == tabLayouts[2]) {
                selectChange = selectTab(2);
            }
            if (selectChange) {
                // post queues the notification on the view's message queue, so the listener runs
                // after onClick has returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        notifyTabChange();
                    }
                });
            }
        }

        private void notifyTabChange() {
            // tabLayouts[1] is the right tab and tabLayouts[2] the middle one, so map back to the visual position
            int index = selectedIndex;
            // For example, with titles [A, B, C], tapping C (right slot) gives selectedIndex 1 and
            // reports 2, and tapping B (middle slot) gives 2 and reports 1. The left tab always
            // reports 0.
            if (tabCount == 2 && selectedIndex == 2) {
                index = 1;
            } else if(tabCount == 3) {
                if (selectedIndex == 1) {
                    index = 2;
                } else if (selectedIndex == 2) {
                    index = 1;
                }
            }
            if (eventListener != null) {
                // The payload is {event: "tabChange", index: n}, with n counted from the left
                // starting at 0.
                JSONObject data = new JSONObject();
                try {
                    data.put("event", "tabChange");
                    data.put("index", index);
                    eventListener.onEvent(data);
                } catch (JSONException e) {

                }
            }
        }

        private void setTabTitles(String[] tabTitles) {
            // A null array leaves the current titles and tabCount unchanged.
            if (tabTitles == null) return;
            // Any other length, including an empty tabs array, throws a RuntimeException.
            // setTabsFromJson does not catch it, because it only catches JSONException.
            if (tabTitles.length != 3 && tabTitles.length != 2) {
                throw new RuntimeException("Tab的数量只能是2或者3");
            }
            tabCount = tabTitles.length;
            if (tabTitles.length == 2) {
                this.tabTitles[0].setText(tabTitles[0]);
                this.tabTitles[1].setText(tabTitles[1]);
                // With two tabs the middle slot is set to GONE, so only the left and right tabs
                // remain.
                if (this.tabLayouts[2] != null) {
                    this.tabLayouts[2].setVisibility(View.GONE);
                }
            } else if (tabTitles.length == 3) {
                //tabTitles中的三个参数中，[0]显示在左边，[1]显示在中间，[2]显示在右边
                this.tabTitles[0].setText(tabTitles[0]);
                // Title view 1 sits in the right slot and title view 3 in the middle slot, so the
                // JS middle and right titles are written crosswise.
                this.tabTitles[1].setText(tabTitles[2]);
                this.tabTitles[2].setText(tabTitles[1]);
                this.tabLayouts[2].setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setTabsFromJson(JSONObject attr) {
            // If tabs is missing or is not an array, the tabs stay as they are.
            JSONArray tabTitles = attr.optJSONArray("tabs");
            if (tabTitles != null) {
                int length = tabTitles.length();
                try {
                    String[] titles = new String[length];
                    for (int i = 0; i < length; i++) {
                        // If reading any element throws JSONException, setTabTitles is skipped and
                        // no title changes.
                        titles[i] = tabTitles.getString(i);
                    }
                    setTabTitles(titles);
                } catch (JSONException e) {
                }
            }
        }

        /**
         * Title text is ignored here, and getTitle always returns an empty string.
         */
        @Override
        public void setTitle(String title) {
        }

        @Override
        public String getTitle() {
            return "";
        }
    }
}
