/*
 * Serves as an abstract login screen. onCreate applies the theme, inflates the layout, wires the
 * views and the translucent status bar, then hands the root layout to a LoginViewController that
 * drives the login pages. Page changes from the controller update the warning text and
 * pagerLastPosition, and a click on that text opens either the find-account dialog or the voice
 * verification fragment, depending on the page. Login results arrive through onPostSuccess and
 * onPostFailure, which store the user and forward to the abstract onSuccess and onFailure that
 * subclasses implement. A broadcast with the kill event action finishes the screen, and an
 * activity result with request code 1 fills the account fields.
 */
package com.meituan.epassport.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.component.voice.YodaVoiceFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.business.LoginViewController;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.error.LoadingProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.core.view.business.SimpleActionBar;
import com.meituan.epassport.dialog.FindAccountChoiceDialog;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.KeyboardStatusDetector;

import unnamed.StatusBarTintManager;

/***
 * 实现登录的基类(v2版本)
 */
public abstract class V2LoginActivity extends AppCompatActivity implements ViewControllerOwner<BizApiResponse<User>>,
        KeyboardStatusDetector.KeyboardVisibilityListener {

    private LoadingProvider loadingProvider;
    private ImageView mImageLogo;
    private View mLogoContainer;
    private LinearLayout mRootView;
    private TextView mWaringText;
    private SimpleActionBar mSimpleActionBar;
    private ViewPager mViewPager;
    private StatusBarTintManager mSystemBarTintManager;
    private LoginViewController mLoginViewController;
    //第一个控件所在位置
    private final int POSITION_LOGIN_VIEW = 3;
    //当前页面
    private int pagerLastPosition = 0;

    /**
     * Account name and tenant returned by the activity started with request code 1; onSetResult
     * copies them into the account login page.
     */
    private String login;
    private String tenant;

    /**
     * Created and registered in onCreate and unregistered in onDestroy; it finishes this activity
     * when the kill event arrives.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private static final String KILL_LOGIN_EVENT = "kill_login_event";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout picks up its attributes; a theme id of -1 leaves the default theme.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v2_activity_login);
        // initView must run first because initViewAction and the status bar code use the views it
        // looks up.
        initView();
        initViewAction();
        ViewUtils.setTranslucentStatus(V2LoginActivity.this);
        mSystemBarTintManager = new StatusBarTintManager(V2LoginActivity.this);
        mSystemBarTintManager.setStatusBarTintEnabled(true);
        mSystemBarTintManager.setStatusBarTintResource(R.color.status_bar_color);
        // Insets are routed to the tint manager only when the root layout fits system windows.
        if (ViewCompat.getFitsSystemWindows(mRootView)) {
            ViewCompat.setOnApplyWindowInsetsListener(mRootView,
                    new ViewUtils.WindowInsetsListener(mSystemBarTintManager));
        }
        // Created after the views exist because it receives mRootView; setViewPagerListener uses
        // the controller, so it must follow this line.
        mLoginViewController = LoginViewController.of(this, mRootView);
        setViewPagerListener();
        initBroadcastReceiver();
    }


    private void setViewPagerListener() {
        mLoginViewController.setOnPagerChangedListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //to do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // 分组类型不小于10时始终按忘记密码处理
                if (getParttype() >= 10) {
                    mWaringText.setText(R.string.biz_login_forget_password);
                    pagerLastPosition = 0;
                    return;
                }
                // Page 1 offers voice verification and every other page shows forget password; the
                // position is remembered so onSwitchClick can act on it.
                if (position == 1) {
                    mWaringText.setText(R.string.login_mobile_yoda_voice);
                } else {
                    mWaringText.setText(R.string.biz_login_forget_password);
                }
                pagerLastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //to do nothing
            }
        });
    }

    private int getParttype() {
        // In local part type mode the value is taken as 0; otherwise it comes from the global
        // account parameters. For example, a global part type of 12 in local mode yields 0.
        return ParamMeasureSpec.isLocalPartType(mode()) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
    }

    private void onSwitchClick() {
        // Only positions 0 and 1 trigger an action, and other positions do nothing. Exceptions
        // from the voice fragment are only printed.
        if (pagerLastPosition == 0) {
            forgetAccOrPwd();
        }
        if (pagerLastPosition == 1) {
            try {
                YodaVoiceFragment.of(V2LoginActivity.this, null);
            } catch (EpassportException e) {
                e.printStackTrace();
            }
        }
    }


    private void initView() {
        mLogoContainer = findViewById(R.id.container_logo);
        mRootView = (LinearLayout) findViewById(R.id.root_activity_login);
        mWaringText = (TextView) findViewById(R.id.login_warning_tv);
        mImageLogo = (ImageView) findViewById(R.id.iv_app_logo);
        loadingProvider = new LoadingProvider(this);
        mSimpleActionBar = (SimpleActionBar) findViewById(R.id.action_bar);
        // The detector reports the keyboard showing and hiding to onVisibilityChanged through this
        // activity.
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        detector.registerActivity(this);
        detector.setmVisibilityListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // While the keyboard is up, the logo and every root child from index POSITION_LOGIN_VIEW
        // onward slide up by the logo container height. For example, a 180 px container gives
        // translationY -180, and when the keyboard hides they return to 0, each over 100 ms.
        mImageLogo.animate().translationY(visible ? -mLogoContainer.getHeight() : 0)
                .setDuration(100).start();
        for (int i = POSITION_LOGIN_VIEW; i < mRootView.getChildCount(); i++) {
            mRootView.getChildAt(i).animate().translationY(visible ? -mLogoContainer.getHeight() : 0)
                    .setDuration(100).start();
        }
    }

    @Override
    public void addControllerView(View view) {
        // The view is inserted at index 3, the same index POSITION_LOGIN_VIEW starts from, so the
        // controller view moves with the keyboard animation; mViewPager is taken from it for
        // onSetResult.
        mRootView.addView(view, 3);
        mViewPager = (ViewPager) view.findViewById(R.id.login_controller_viewPager);
    }

    private void initViewAction() {
        mWaringText.setClickable(true);
        if (BizThemeManager.THEME.getLogoResId() > 0) {
            mImageLogo.setVisibility(View.VISIBLE);
            mImageLogo.setBackgroundResource(BizThemeManager.THEME.getLogoResId());
        }
        mWaringText.setOnClickListener((v) -> onSwitchClick());
        mWaringText.setTextColor(ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor()));
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        mWaringText.setVisibility(BizThemeManager.THEME.isShowLoginWarningTxt() ? View.VISIBLE : View.GONE);
        ViewUtils.setApplicationBackground(mRootView);
        // The two flags are separate bits, so their sum equals both set together. Unless the
        // intent carries exactly those two flags and no others, the action bar's left image is
        // removed.
        if (getIntent().getFlags() != (Intent.FLAG_ACTIVITY_CLEAR_TASK + Intent.FLAG_ACTIVITY_NEW_TASK)) {
            mSimpleActionBar.setLeftImage(null);
        }
    }

    /*跳转账号查找页面*/
    public void forgetAccOrPwd() {
        FindAccountChoiceDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void showLoading() {
        loadingProvider.showProgress(true);
    }

    @Override
    public void dismissLoading() {
        loadingProvider.showProgress(false);
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return this.getSupportFragmentManager();
    }

    @Override
    public int mode() {
        return ParamMeasureSpec.produceLoginMode();
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> userResponse) {
        // A null response or null data is ignored, so neither the store nor onSuccess sees it.
        if (userResponse == null || userResponse.getData() == null) {
            return;
        }
        //成功后持久化存一份user对象
        StoreDelegate.saveUserInfo(getApplicationContext(), userResponse.getData());
        // The user has already been saved by the time onSuccess runs.
        onSuccess(userResponse.getData());
    }

    @Override
    public void onPostFailure(EpassportException e) {
        onFailure(e);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLoginViewController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginViewController.onDestroy();
        // Any exception from unregistering is swallowed; Android throws IllegalArgumentException
        // for a receiver that is not registered.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            //to do nothing
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and a non-null data intent is handled; the values are
        // read from the login and tenant extras.
        if (requestCode == 1 && resultCode == RESULT_OK
                && data != null) {
            login = data.getStringExtra("login");
            tenant = data.getStringExtra("tenant");
            onSetResult();
        }
    }

    private void onSetResult() {
        // Both values must be non-empty. The adapter is cast to DefaultPagerAdapter, and nothing
        // is filled unless the account login page and both its username and tenant fields exist.
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(tenant)) {
            return;
        }
        DefaultPagerAdapter adapter = (DefaultPagerAdapter) mViewPager.getAdapter();
        ViewGroup viewGroup = adapter.getAccountLoginView();
        if (viewGroup == null) {
            return;
        }
        EditText userNameEditText = (EditText) viewGroup.findViewById(R.id.username);
        EditText tenantEdit = (EditText) viewGroup.findViewById(R.id.tenant);
        if (userNameEditText != null && tenantEdit != null) {
            tenantEdit.setText(tenant);
            userNameEditText.setText(login);
        }
    }

    /**
     * Receives the user after onPostSuccess has stored it.
     */
    protected abstract void onSuccess(User user);

    /**
     * Receives the exception passed to onPostFailure unchanged.
     */
    protected abstract void onFailure(EpassportException e);

    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with a null action is skipped; only the kill event action finishes
                // the screen.
                if (intent.getAction() != null && intent.getAction().equals(KILL_LOGIN_EVENT)) {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(KILL_LOGIN_EVENT);
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public FragmentActivity getActivity() {
        return V2LoginActivity.this;
    }
}
