package com.dianping.titans.ui;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the web container SDK's menu bar under a web page; it also gives the search icon a
 * search title bar shows.
 */
public class BottomBar extends LinearLayout {

    public BottomBar(Context context) {
        super(context);
    }

    public int getSearchIcon() {
        return android.R.drawable.ic_menu_search;
    }
}
