/*
 * The constructor does all the layout work once and adds the tint view hidden. After that, the
 * setters only change its visibility, colour or alpha. The setTint* methods are aliases of the
 * setStatusBarTint* ones.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Paints the area behind a translucent status bar: a view as tall as the status bar is laid over
 * the top of the activity's decor view and takes the tint colour; it shows only while the tint is
 * enabled.
 */
public class StatusBarTintManager {

    private final View statusBarTintView;

    public StatusBarTintManager(Activity activity) {
        // The decor view is cast to ViewGroup so a child can be added. The layout params are
        // FrameLayout's, and gravity pins the view to the top.
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        statusBarTintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity.getResources()));
        params.gravity = Gravity.TOP;
        statusBarTintView.setLayoutParams(params);
        // Starts hidden; nothing shows until setStatusBarTintEnabled(true) is called.
        statusBarTintView.setVisibility(View.GONE);
        decorView.addView(statusBarTintView);
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the platform's status_bar_height dimension. If that resource is
        // not found, the id is 0 and the view gets zero height, so the tint never shows.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintEnabled(boolean enabled) {
        setStatusBarTintEnabled(enabled);
    }

    public void setStatusBarTintColor(int color) {
        statusBarTintView.setBackgroundColor(color);
    }

    public void setStatusBarTintResource(int colorResId) {
        // The colour resource is resolved with the tint view's context, which is the activity
        // given to the constructor.
        setStatusBarTintColor(ContextCompat.getColor(statusBarTintView.getContext(), colorResId));
    }

    public void setTintResource(int colorResId) {
        setStatusBarTintResource(colorResId);
    }

    /**
     * Alpha applies to the whole view; for example, 0.5 shows the colour at half strength over
     * whatever is behind it.
     */
    public void setTintAlpha(float alpha) {
        statusBarTintView.setAlpha(alpha);
    }
}
