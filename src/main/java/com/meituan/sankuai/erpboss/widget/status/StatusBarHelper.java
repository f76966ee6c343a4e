/*
 * Builds a status bar setting for one activity through chained calls that only record colour,
 * transparency and icon darkness. apply() writes them to the window in one pass, so it must come
 * after the setters, and later setter calls need another apply(). A transparent bar lets the
 * layout extend under it, which is what the static helpers handle: they add the bar's height as
 * padding, height or top margin to chosen views. Each view is changed at most once, as recorded in
 * a view tag.
 */
package com.meituan.sankuai.erpboss.widget.status;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.sankuai.erpboss.R;

/**
 * Sets up a screen's status bar: its colour (or transparent, with the content drawn under it) and
 * whether its icons are dark. Settings are collected and take effect on apply(). The static helpers
 * make room for the status bar in views that are drawn under it.
 */
public final class StatusBarHelper {

    /**
     * Null after destroy() or when built from a fragment with no activity; apply() then does
     * nothing.
     */
    private Activity activity;
    /**
     * Black until transparent() or statusBarColor() is called; whichever of the two comes last
     * wins.
     */
    private int color = Color.BLACK;
    private boolean transparent;
    private boolean darkFont;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper with(Fragment fragment) {
        return new StatusBarHelper(fragment.getActivity());
    }

    public static StatusBarHelper setup(Activity activity) {
        return with(activity);
    }

    /**
     * Content is drawn under a see-through status bar.
     */
    public StatusBarHelper transparent() {
        transparent = true;
        color = Color.TRANSPARENT;
        return this;
    }

    /**
     * A solid status bar of the colour resource, above the content.
     */
    public StatusBarHelper statusBarColor(int colorRes) {
        transparent = false;
        if (activity != null) {
            // The colour resource is resolved right away, so without an activity the previous
            // colour is kept.
            color = ContextCompat.getColor(activity, colorRes);
        }
        return this;
    }

    /**
     * Dark icons and text in the status bar (where the system supports it).
     */
    public StatusBarHelper darkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public boolean isDarkFont() {
        return darkFont;
    }

    public void apply() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // A translucent status flag would tint the bar itself, and without drawing system bar
        // backgrounds the window ignores the colour set next.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Starts from the decor's current flags so unrelated system UI bits are kept.
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            // Lets the content lay out under the status bar.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // The light status bar flag makes the icons dark; below API 23 it is always cleared.
        if (isDarkFontSupported() && darkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void destroy() {
        activity = null;
    }

    public static boolean isDarkFontSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSupportStatusBarDarkFont() {
        return isDarkFontSupported();
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the platform's resources; the result is 0 when the dimen is not
        // found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * A title bar drawn under the status bar: it grows by the bar's height and pads its content
     * below it. Done once per view.
     */
    public static void setTitleBar(Activity activity, View view) {
        if (view == null || isFitted(view)) {
            return;
        }
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only a fixed positive height is grown; wrap_content and match_parent are negative
        // constants and are left as they are, and a wrap_content view then grows through the added
        // padding. For example, a height of 150 with a 72 px bar becomes 222, and the content
        // starts 72 px down.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(),
                view.getPaddingBottom());
    }

    public static void fitStatusBar(Activity activity, View view) {
        setTitleBar(activity, view);
    }

    /**
     * Pads the view's content below the status bar. Done once per view.
     */
    public static void addStatusBarPadding(Activity activity, View view) {
        if (view == null || isFitted(view)) {
            return;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * Moves the view down below the status bar. Done once per view.
     */
    public static void setStatusBar(Activity activity, View view) {
        if (view == null || isFitted(view)) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Views whose layout params carry no margins are not moved.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity);
            view.setLayoutParams(params);
        }
    }

    private static boolean isFitted(View view) {
        // The tag is shared by all three helpers, so whichever runs first on a view is the only
        // one that takes effect, and repeated calls don't stack.
        if (Boolean.TRUE.equals(view.getTag(R.id.status_bar_fitted))) {
            return true;
        }
        view.setTag(R.id.status_bar_fitted, Boolean.TRUE);
        return false;
    }
}
