/*
 * Base activity that wraps each screen's layout in a shared frame with a tinted status bar and an
 * optional toolbar. initContentView sets the frame layout, makes the status bar translucent on
 * KitKat and later, installs a StatusBarTintManager and a window-insets listener, builds UIParams
 * from the overridable builder(), binds and styles the toolbar views when asked to, and finally
 * inflates the subclass layout into content_container. The toolbar text setters do nothing while
 * their views are null, that is when no toolbar was requested or setToolbarView replaced it. The
 * status bar tint methods need initContentView to have created the tint manager first. UIParams
 * carries colour and image resource ids plus a title size in sp, copied from a Builder that starts
 * from defaults.
 */
package com.meituan.epassport.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;

import unnamed.StatusBarTintManager;

public abstract class BaseToolbarActivity extends AppCompatActivity {

    private StatusBarTintManager mTintManager;
    private UIParams mUIParams;

    private View mDivider;
    private Toolbar mToolbar;
    private TextView mLeftView;
    private TextView mTitleView;
    private TextView mRightView;

    protected void initContentView(int layoutResId, boolean hasToolbar) {
        // The no-title feature is requested before setContentView, because Android rejects feature
        // requests once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zygotekit_activity_base_toolbar);
        // The translucent flag exists from API 19 on. The tint manager below is still created on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        /*
            设置SystemBar的颜色
         */
        mTintManager = new StatusBarTintManager(this);
        mTintManager.setTintEnabled(true);
        mTintManager.setTintResource(R.color.zygotekit_toolbar_bg);

        // The insets listener receives the tint manager so the root container can react to system
        // window insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_container),
                new ViewUtils.WindowInsetsListener(mTintManager));

        //初始化UI构造参数
        UIParams.Builder builder = builder();
        // A subclass that does not override builder() leaves mUIParams null, and then both
        // initToolbarParams and BaseTabActivity.initTabHostParams do nothing.
        mUIParams = builder != null ? builder.build() : null;

        // Without a toolbar, mToolbar, the three text views and mDivider all stay null.
        if (hasToolbar) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mLeftView = (TextView) findViewById(R.id.toolbar_left);
            mTitleView = (TextView) findViewById(R.id.toolbar_title);
            mRightView = (TextView) findViewById(R.id.toolbar_right);
            mDivider = findViewById(R.id.divider);
            mToolbar.setVisibility(View.VISIBLE);

            // This runs after the views are bound so that its setters find them.
            initToolbarParams();
        }

        LinearLayout contentParent =
                ((LinearLayout) (findViewById(R.id.content_container)));
        // attachToRoot is true, so the subclass layout is added as a child of content_container.
        LayoutInflater.from(this).inflate(layoutResId, contentParent, true);
    }

    protected void initContentView(int layoutResId) {
        initContentView(layoutResId, false);
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and keeps the other window flags. The
     * only caller passes true.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 提供UI参数构造器，默认为空
     *
     * @return 配置数据构造器
     */
    protected UIParams.Builder builder() {
        return null;
    }

    /**
     * Returns the instance built once by initContentView, or null before that or when builder()
     * returns null.
     */
    protected UIParams getUIParams() {
        return mUIParams;
    }

    /**
     * toolbarTextColor is used for the left, title and right texts alike. Because
     * setToolbarDividerColor also shows the divider, any UIParams makes the divider visible.
     */
    private void initToolbarParams() {
        if (mUIParams == null) {
            return;
        }

        setStatusBarTintResource(mUIParams.statusBarColor);
        setToolbarBackground(mUIParams.toolbarColor);
        setLeftViewTextColor(mUIParams.toolbarTextColor);
        setToolbarTitleColor(mUIParams.toolbarTextColor);
        setRightViewTextColor(mUIParams.toolbarTextColor);
        setToolbarTitleSize(mUIParams.titleSize);
        setToolbarDividerColor(mUIParams.toolbarDividerColor);
    }

    /**
     * Falls back to the default back mipmap only when there are no UIParams. Otherwise the
     * Builder's backButtonRes is used, which defaults to that same mipmap.
     */
    protected void showBackButton() {
        UIParams uiParams = getUIParams();
        int backResId = R.mipmap.zygotekit_toolbar_back;
        if(uiParams != null){
            backResId = uiParams.backButtonRes;
        }
        setBackButtonImage(backResId);
    }

    /**
     * 替换toolbar布局
     *
     * @param view 需要替换的Toolbar布局
     */
    protected void setToolbarView(View view) {
        if (mToolbar == null) {
            return;
        }
        // The left, title and right views are cleared so that later setters for them quietly do
        // nothing instead of changing views that are no longer shown.
        mLeftView = null;
        mTitleView = null;
        mRightView = null;
        mToolbar.removeAllViews();
        mToolbar.addView(view);
    }

    protected void setToolbarBackground(int background) {
        if (mToolbar == null) {
            return;
        }
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, background));
    }

    /**
     * height is in dp and is rounded to the nearest pixel. For example, 48 dp at density 3.0 gives
     * 48 × 3 + 0.5 = 144.5, which becomes 144 px. The new RelativeLayout params replace any rules
     * or margins the layout gave the toolbar.
     */
    protected void setToolbarHeight(int height) {
        if (mToolbar == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        height = (int) (height * metrics.density + 0.5f);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        mToolbar.setLayoutParams(layoutParams);
    }

    protected void setToolbarTitle(int text) {
        if (mTitleView != null) {
            mTitleView.setText(getString(text));
        }
    }

    protected void setToolbarTitle(String text) {
        if (mTitleView != null) {
            mTitleView.setText(text);
        }
    }

    protected void setToolbarTitleColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * size is in sp, matching UIParams.titleSize.
     */
    protected void setToolbarTitleSize(float size) {
        if (mTitleView != null) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    protected void setLeftClickListener(View.OnClickListener listener) {
        if (mLeftView != null) {
            mLeftView.setOnClickListener(listener);
        }
    }

    protected void setLeftViewText(int text) {
        if (mLeftView != null) {
            mLeftView.setText(getString(text));
        }
    }

    protected void setLeftViewTextColor(int color) {
        if (mLeftView != null) {
            mLeftView.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    protected void setLeftViewTextSize(int size) {
        if (mLeftView != null) {
            mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * The drawable goes on the left of the text at its intrinsic size, replacing any other
     * compound drawables.
     */
    protected void setLeftViewImage(int image) {
        if (mLeftView != null) {
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, image), null, null, null);
        }
    }

    /**
     * This also replaces any earlier click listener on the left view with one that finishes the
     * activity.
     */
    protected void setBackButtonImage(int image) {
        if (mLeftView != null) {
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(this, image), null, null, null);
            mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setRightClickListener(View.OnClickListener listener) {
        if (mRightView != null) {
            mRightView.setOnClickListener(listener);
        }
    }

    protected void setRightViewText(int text) {
        if (mRightView != null) {
            mRightView.setText(getString(text));
        }
    }

    protected void setRightViewTextColor(int color) {
        if (mRightView != null) {
            mRightView.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    protected void setRightViewTextSize(int size) {
        if (mRightView != null) {
            mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * The image is drawn to the right of the text, and the other compound drawables are cleared.
     */
    protected void setRightViewImage(int image) {
        if (mRightView != null) {
            mRightView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ContextCompat.getDrawable(this, image),
                    null
            );
        }
    }

    /**
     * color is a colour resource id, and mTintManager must already exist, so call this only after
     * initContentView.
     */
    protected void setStatusBarTintResource(int color) {
        mTintManager.setTintResource(color);
    }

    protected void setStatusBarTintAlpha(float alpha) {
        mTintManager.setTintAlpha(alpha);
    }

    /**
     * The guard checks mToolbar, but mDivider is bound in the same hasToolbar branch, so both are
     * set or both are null.
     */
    protected void setToolbarDividerColor(int color) {
        if (mToolbar == null) {
            return;
        }
        mDivider.setBackgroundColor(ContextCompat.getColor(this, color));
        mDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Only call this after a toolbar was requested, since mDivider is bound only then.
     */
    protected void hideToolbarDivider() {
        mDivider.setVisibility(View.GONE);
    }

    /**
     * The fields are package-private and read directly by this class and BaseTabActivity. Every
     * field except titleSize is a resource id.
     */
    public static class UIParams {
        int statusBarColor;
        int toolbarColor;
        int tabColor;
        int backButtonRes;
        int toolbarTextColor;
        int titleSize;
        int toolbarDividerColor;

        /**
         * The values are copied as ints when the object is built, so later Builder calls do not
         * change an existing UIParams.
         */
        public UIParams(Builder builder) {
            this.statusBarColor = builder.statusBarColor;
            this.toolbarColor = builder.toolbarColor;
            this.tabColor = builder.tabColor;
            this.backButtonRes = builder.backButtonRes;
            this.toolbarTextColor = builder.toolbarTextColor;
            this.titleSize = builder.titleSize;
            this.toolbarDividerColor = builder.toolbarDividerColor;
        }

        /**
         * Every setter returns the Builder for chaining, for example new
         * Builder().toolbarColor(c).tabColor(t).build(). Fields that are never set keep the
         * defaults below.
         */
        public static class Builder {
            int statusBarColor = R.color.status_bar_color;
            int toolbarColor = R.color.color_white;
            int tabColor = R.color.color_white;
            int backButtonRes = R.mipmap.zygotekit_toolbar_back;   //back button image id
            int toolbarTextColor = R.color.color_black;
            int toolbarDividerColor = R.color.toolbar_divider_color;
            /**
             * The default title size is 15 sp.
             */
            int titleSize = 15;

            /**
             * Each call returns a new UIParams holding the Builder's current values.
             */
            public UIParams build() {
                return new UIParams(this);
            }

            public Builder backButtonRes(int backButtonRes) {
                this.backButtonRes = backButtonRes;
                return this;
            }

            public Builder tabColor(int tabColor) {
                this.tabColor = tabColor;
                return this;
            }

            /**
             * 设置标题文字大小，单位：sp
             * @param titleSize 标题文字大小，单位：sp
             * @return {@link UIParams.Builder}
             */
            public Builder titleSize(int titleSize) {
                this.titleSize = titleSize;
                return this;
            }

            public Builder statusBarColor(int statusBarColor) {
                this.statusBarColor = statusBarColor;
                return this;
            }

            public Builder toolbarColor(int toolbarColor) {
                this.toolbarColor = toolbarColor;
                return this;
            }

            public Builder toolbarTextColor(int toolbarTextColor) {
                this.toolbarTextColor = toolbarTextColor;
                return this;
            }

            public Builder toolbarDividerColor(int toolbarDividerColor) {
                this.toolbarDividerColor = toolbarDividerColor;
                return this;
            }
        }
    }
}
