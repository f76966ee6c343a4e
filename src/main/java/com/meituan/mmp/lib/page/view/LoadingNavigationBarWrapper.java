/*
 * Holds a navigation bar and a background view and forwards title, text color, icon color and
 * background changes to them. While navBarHidden is set, title, text color and background updates
 * are dropped, but icon color is always forwarded. The text color is recorded in every case and
 * decides the status bar style.
 */
package com.meituan.mmp.lib.page.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.utils.StatusBarUtils;

public class LoadingNavigationBarWrapper extends FrameLayout {

    private CustomNavigationBar navigationBar;
    private View backgroundView;
    private boolean navBarHidden;
    private int textColor;

    protected LoadingNavigationBarWrapper() {
        super(null);
    }

    public void setNavigationBarTitle(String title) {
        if (!navBarHidden) {
            navigationBar.setNavigationBarTitle(title);
        }
    }

    public void setNavigationBarTextColor(int tc) {
        if (!navBarHidden) {
            navigationBar.setNavigationBarTextColor(tc);
        }
        // Recorded even while the bar is hidden, so the status bar keeps following the requested
        // color.
        textColor = tc;
        applyStatusBarStyle();
    }

    public void setNavigationBarIconColor(int ic) {
        navigationBar.setNavigationBarIconColor(ic);
    }

    public void setNavigationBarBackgroundColor(int backgroundColor) {
        if (!navBarHidden) {
            backgroundView.setBackgroundColor(backgroundColor);
            navigationBar.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Black text selects a light status bar; any other color does not. Nothing happens unless the
     * context is an Activity, and runOnUiThread runs at once on the main thread and posts
     * otherwise.
     */
    private void applyStatusBarStyle() {
        final Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtils.setLightStatusBar((Activity) context, textColor == Color.BLACK);
                }
            });
        }
    }

}
