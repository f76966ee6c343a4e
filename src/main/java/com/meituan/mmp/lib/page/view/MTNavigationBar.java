/*
 * Inflates the shared toolbar layout into this CustomNavigationBar and implements its title,
 * color, loading and menu callbacks by updating the back icon, title, progress bar and menu icon.
 * After construction the menu and the loading bar are invisible, and the title is bold unless
 * FontUtils selects the normal style. Clicks on the back and menu icons go to the superclass hooks
 * onUserClickBackIcon and onUserClickShareIcon. Hiding uses INVISIBLE, so the hidden views keep
 * their space in the layout.
 */
package com.meituan.mmp.lib.page.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.mmp.lib.hera.R;
import com.meituan.mmp.lib.utils.FontUtils;
import com.meituan.mmp.lib.utils.ScreenUtils;
import com.meituan.mmp.lib.utils.SystemCompat;

public class MTNavigationBar extends CustomNavigationBar implements View.OnClickListener {

    protected ImageView backIcon;
    private TextView titleView;
    private ProgressBar loadingBar;
    protected ImageView menuIcon;

    public MTNavigationBar(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void setNavigationBarTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setNavigationBarTextColor(int tc) {
        if (titleView != null) {
            titleView.setTextColor(tc);
        }
    }

    @Override
    public void setNavigationBarIconColor(int ic) {
        // The back icon is tinted only while visible, so a hidden back icon keeps its old color
        // even after it is shown again.
        if (backIcon != null && backIcon.getVisibility() == View.VISIBLE) {
            // The drawable is wrapped with DrawableCompat before tinting, and refreshDrawable then
            // makes the view pick up the new drawable.
            backIcon.setImageDrawable(tintDrawable(backIcon.getDrawable(), ColorStateList.valueOf(ic)));
            SystemCompat.refreshDrawable(backIcon);
        }
        if (menuIcon != null) {
            menuIcon.setImageDrawable(tintDrawable(menuIcon.getDrawable(), ColorStateList.valueOf(ic)));
            SystemCompat.refreshDrawable(menuIcon);
        }
    }

    @Override
    public void showNavigationBarLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNavigationBarLoading() {
        if (loadingBar != null) {
            loadingBar.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void showNavigationBarMoreMenu() {
        if (menuIcon != null) {
            menuIcon.setVisibility(VISIBLE);
        }
    }

    @Override
    public void hideNavigationBarMoreMenu() {
        if (menuIcon != null) {
            menuIcon.setVisibility(INVISIBLE);
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mmp_toolbar_layout, this);
        backIcon = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.title);
        // The title width is capped at the screen width minus 130dp; a 1080px screen at density 3
        // gives 1080 - 390 = 690px.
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
        // Called last, so the progress bar starts hidden until showNavigationBarLoading is called.
        hideNavigationBarLoading();
    }

    private static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            onUserClickBackIcon();
        } else if (id == R.id.img_menu) {
            // The menu icon is routed to the share hook.
            onUserClickShareIcon();
        }
    }
}
