/*
 * Abstract base for page title bars. Subclasses draw the title, colours, loading indicator and
 * menu. This class supplies the fixed bar height and the default handling of back and menu clicks.
 */
package com.meituan.mmp.lib.page.view;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.meituan.mmp.lib.utils.ScreenUtils;

/**
 * The navigation bar over a mini-program page: a title, a back icon and a "more" menu. The back
 * icon goes back as the system back key does.
 */
public abstract class CustomNavigationBar extends FrameLayout {
    /** The bar's height in dp. */
    private static final int HEIGHT_DP = 44;

    public CustomNavigationBar(Context context) {
        super(context);
    }

    /**
     * Converts the fixed dp height to pixels through ScreenUtils, rounded; e.g. 44 dp at density 3
     * gives 132 px.
     */
    public static int getFixedHeight() {
        return ScreenUtils.dpToPxRounded(HEIGHT_DP);
    }

    public abstract void setNavigationBarTitle(CharSequence title);

    public abstract void setNavigationBarTextColor(int textColor);

    public abstract void setNavigationBarIconColor(int iconColor);

    public abstract void showNavigationBarLoading();

    public abstract void hideNavigationBarLoading();

    public abstract void showNavigationBarMoreMenu();

    public abstract void hideNavigationBarMoreMenu();

    /**
     * Does nothing unless the view's context is itself an Activity; a wrapper such as a
     * ContextThemeWrapper around one fails the instanceof check.
     */
    protected void onUserClickBackIcon() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

    /**
     * The "more" menu; mini programs here have no share panel, so it only tells the log.
     */
    protected void onUserClickShareIcon() {
        unnamed.DevLogger.info("CustomNavigationBar", "more menu clicked");
    }
}
