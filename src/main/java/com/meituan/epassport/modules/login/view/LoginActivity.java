/*
 * Full-screen login host. It applies the theme, builds the toolbar and a LoginPagerAdapter of
 * account and/or mobile login pages, and moves the logo and main panel up while the soft keyboard
 * is shown. onCreate sets the theme before super.onCreate. Only when the launching intent carries
 * extras does it read the behavior code and run the toolbar, view, keyboard, broadcast and
 * behavior setup, in that order. A broadcast with the kill-login action finishes the activity, and
 * the receiver is unregistered in onDestroy.
 */
package com.meituan.epassport.modules.login.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseTabActivity;
import com.meituan.epassport.base.BaseToolbarActivity;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.utils.KeyboardStatusDetector;

public class LoginActivity extends BaseTabActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {

    private static final String TAG = "LoginActivity";

    private ViewGroup mRoot;
    private ViewGroup mVGLogo;
    private ViewGroup mVGMain;
    private LoginPagerAdapter mPageAdapter;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ImageView mIvAppLogo;

    /**
     * Behavior code from the "Behavior" extra, 0 when the extra is absent; initBehavior hands it
     * to the adapter.
     */
    int mBehaviorMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before super.onCreate and before the content view is inflated, or
        // the layout will not use the theme.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_login_view, true);
        final Bundle extra = getIntent().getExtras();
        // Without extras the inflated layout stays, but no pager, toolbar setup, keyboard listener
        // or receiver is created.
        if (extra == null) {
            return;
        }
        mBehaviorMark = extra.getInt("Behavior", 0);
        initToolBar();
        findView();
        initListener();
        initBroadcastReceiver();
        // Must run after findView, because it needs the adapter created there.
        initBehavior();

    }

    private void initBehavior() {
        mPageAdapter.setUserBehavior(mBehaviorMark);
    }

    private static final String KILL_LOGIN_EVENT = "kill_login_event";

    private BroadcastReceiver mBroadcastReceiver;

    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action finishes this activity; other actions are
                // ignored.
                if (intent.getAction() != null && intent.getAction().equals(KILL_LOGIN_EVENT)) {
                    LoginActivity.this.finish();
                }
            }
        };
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KILL_LOGIN_EVENT);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void setBackground(ViewGroup mRoot) {
        int color = BizThemeManager.THEME.getBackgroundColor();
        if (color != -1) {
            mRoot.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    @Override
    protected BaseToolbarActivity.UIParams.Builder builder() {
        return new BaseToolbarActivity.UIParams.Builder().titleSize(18).toolbarTextColor(R.color.biz_login_tab_normal);
    }

    private void initToolBar() {
        setToolbarTitle(R.string.biz_account_login);
        setToolbarTitleSize(18f);
        // Checks that the flag word equals exactly NEW_TASK plus CLEAR_TASK; with that combination
        // the back button image stays unset, and with any extra or missing flag it is set.
        if (getIntent().getFlags() != Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK) {
            setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        }
        // -1 means the theme configures no text for the right side of the toolbar.
        if (BizThemeManager.THEME.getLoginRightTopTxt() != -1) {
            setRightViewText(BizThemeManager.THEME.getLoginRightTopTxt());
        }
        setRightViewTextColor(BizThemeManager.THEME.getThemeColor());
        setRightViewTextSize(18);
        View.OnClickListener listener = BizThemeManager.THEME.getToolbarRightClickListener();
        if (listener != null) {
            setRightClickListener(listener);
        }
    }

    private KeyboardStatusDetector mKeyboardDetector;

    private void initListener() {
        mKeyboardDetector = new KeyboardStatusDetector();
        mKeyboardDetector.registerActivity(this);
        mKeyboardDetector.setmVisibilityListener(this);
    }

    private void findView() {
        mRoot = findViewById(R.id.root_login);
        setBackground(mRoot);

        mVGLogo = findViewById(R.id.biz_container_logo);
        mVGMain = findViewById(R.id.biz_container_main);
        mIvAppLogo = findViewById(R.id.biz_iv_app_logo);
        // Unlike BizLoginFragment, here the logo depends only on the theme, not on the behavior
        // code.
        if (BizThemeManager.THEME.getLogoResId() > 0) {
            mVGLogo.setVisibility(View.VISIBLE);
            mIvAppLogo.setBackgroundResource(BizThemeManager.THEME.getLogoResId());
        } else {
            mVGLogo.setVisibility(View.GONE);
        }
        mPageAdapter = new LoginPagerAdapter(getSupportFragmentManager(), LoginActivity.this);
        mViewPager = findViewById(R.id.biz_login_viewpager);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout = findViewById(R.id.biz_login_tab);
        final EPassportTheme.LoginType loginType = BizThemeManager.THEME.getLoginType();
        if (loginType == EPassportTheme.LoginType.ACCOUNT || loginType == EPassportTheme.LoginType.MOBILE) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor()));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal), ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor()));
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // While the keyboard is visible, both views move up by the logo's height, and they return
        // to 0 when it hides, over 100 ms; for example, a 200 px logo moves both by -200. Using
        // the same offset keeps the main panel moving together with the logo.
        mVGLogo.animate().translationY(visible ? -mVGLogo.getHeight() : 0).setDuration(100);
        mVGMain.animate().translationY(visible ? -mVGLogo.getHeight() : 0).setDuration(100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering fails when the receiver was never registered, which happens when onCreate
        // returned early without extras; that failure is ignored.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

}
