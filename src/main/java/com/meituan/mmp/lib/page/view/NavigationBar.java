/*
 * A standalone RelativeLayout toolbar built from the same layout as MTNavigationBar but driven
 * directly, not through CustomNavigationBar callbacks. A back click walks the context chain to the
 * hosting Activity and calls onBackPressed. A menu click goes to the registered MenuCallBack, and
 * nothing happens when none is set. setTitleTextColor tints the title and both icons with one
 * color.
 */
package com.meituan.mmp.lib.page.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.utils.FontUtils;
import com.meituan.mmp.lib.utils.ScreenUtils;

public class NavigationBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Optional listener for the menu icon; it may stay null, and onClick checks for that.
     */
    private MenuCallBack menuCallBack;
    private ImageView backIcon;
    private TextView titleView;
    private ProgressBar loadingBar;
    private ImageView menuIcon;

    public interface MenuCallBack {
        void onMenuClick();
    }

    public void setOnMenuCallBack(MenuCallBack menuCallBack) {
        this.menuCallBack = menuCallBack;
    }

    public NavigationBar(Context context) {
        super(context);
        initView(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mmp_toolbar_layout, this);
        backIcon = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.title);
        // The title is capped at the screen width minus 130dp, so a 720px screen at density 2
        // allows 460px.
        titleView.setMaxWidth(ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxRounded(130));
        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        menuIcon = (ImageView) findViewById(R.id.img_menu);
        menuIcon.setVisibility(INVISIBLE);
        backIcon.setOnClickListener(this);
        menuIcon.setOnClickListener(this);

        if (FontUtils.isNormalTitleStyle()) {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Leaves the progress bar invisible after setup; this class has no matching method that
        // shows it.
        hideLoading();
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The int overload treats the argument as a string resource id, not as literal text.
     */
    public void setTitle(int title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Both icons receive the same tint as the title text, and no icon is tinted while the title
     * view is absent.
     */
    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
            backIcon.setImageDrawable(tintDrawable(backIcon.getDrawable(), ColorStateList.valueOf(color)));
            menuIcon.setImageDrawable(tintDrawable(menuIcon.getDrawable(), ColorStateList.valueOf(color)));
        }
    }

    private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * 45dp converted to pixels, for example 90px at density 2.
     */
    public static int getMaximumHeight() {
        return ScreenUtils.dpToPxRounded(45);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            goBack(v.getContext());
        } else if (id == R.id.img_menu) {
            if (menuCallBack != null) {
                menuCallBack.onMenuClick();
            }
        }
    }

    /**
     * Activity is itself a ContextWrapper, so the Activity check must come first; otherwise
     * wrappers are peeled through getBaseContext until an Activity is found, and a context that is
     * neither is ignored.
     */
    public void goBack(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        } else if (context instanceof android.content.ContextWrapper) {
            goBack(((ContextWrapper) context).getBaseContext());
        }
    }

    public void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(INVISIBLE);
        }
    }
}
