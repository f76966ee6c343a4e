/*
 * Runs the styled login screen and leaves success, failure and register handling to subclasses.
 * onCreate applies an optional theme, inflates the layout, wires the register, close and forget
 * links, and tints the status bar. Last, it builds a PrettyLoginViewController, which is given
 * this owner and the root view. addControllerView inserts the controller's view and keeps its
 * pager and tab, which the keyboard animation and result filling rely on. Results returned with
 * request code 1 or 100 refill the account page's tenant and username fields.
 */
package com.meituan.epassport.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.component.register.DefaultRegisterActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.business.PrettyLoginViewController;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.error.LoadingProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.KeyboardStatusDetector;
import com.meituan.epassport.widgets.BottomDialog;

import unnamed.StatusBarTintManager;

public abstract class AbsPrettyLoginActivity extends AppCompatActivity implements ViewControllerOwner<BizApiResponse<User>>,
        KeyboardStatusDetector.KeyboardVisibilityListener {

    private LinearLayout mRootView;

    private TextView mWaringText;

    private PrettyLoginViewController mLoginViewController;

    /**
     * Index in mRootView where the controller view is inserted, so it lands after the root's first
     * child.
     */
    private final int POSITION_LOGIN_VIEW = 1;

    private StatusBarTintManager mSystemBarTintManager;
    private LoadingProvider loadingProvider;

    /**
     * login and tenant come from onActivityResult extras and stay null if those extras are absent.
     */
    private String login;
    private String tenant;


    private ViewGroup loginView;
    private ViewGroup tabView;
    private int toolbarHeight;
    protected ImageView closeImage;
    private ViewGroup toolbar;

    private TextView forgetTenant,forgetAccount;

    private ViewPager mViewPager;

    private int toolbarMarginBottom;

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Slides the login view and toolbar up while the keyboard shows and back to 0 when it
        // hides. With a tab height of 120 px and a toolbar bottom margin of 24 px, the login view
        // moves up 144 px and the toolbar 120 px. Before the first focus change both distances are
        // 0, so nothing moves.
        loginView.animate().translationY(visible ? -animationDistance : 0).setDuration(100).start();
        toolbar.animate().translationY(visible?-toolbarHeight:0).setDuration(100).start();

    }

    private int animationDistance;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Heights are read here because views have no size until laid out. toolbarHeight takes the
        // tab view's height, not the toolbar's, and is refreshed on every focus change.
        toolbarHeight = tabView.getHeight();
        animationDistance = toolbarHeight + toolbarMarginBottom;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // -1 means no custom theme. It is set before any view is inflated, so the views take it.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to happen before setContentView, or the window
        // raises an error.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pretty_activity_login);
        // initView must run first because initViewAction sets listeners on the views it looks up.
        initView();
        initViewAction();

        ViewUtils.setTranslucentStatus(this);
        mSystemBarTintManager = new StatusBarTintManager(this);
        mSystemBarTintManager.setStatusBarTintEnabled(true);
        mSystemBarTintManager.setStatusBarTintResource(R.color.status_bar_color);
        // The insets listener is installed only when the root fits system windows, letting the
        // tint manager react to insets.
        if (ViewCompat.getFitsSystemWindows(mRootView)) {
            ViewCompat.setOnApplyWindowInsetsListener(mRootView,
                    new ViewUtils.WindowInsetsListener(mSystemBarTintManager));
        }

        // The controller is created last, once mRootView and the other views exist; mode() picks
        // the login mode.
        mLoginViewController = new PrettyLoginViewController(this, mRootView, mode());

    }

    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.root_activity_login);
        mWaringText = (TextView) findViewById(R.id.register_warning_tv);
        loadingProvider = new LoadingProvider(this);
        closeImage = (ImageView) findViewById(R.id.login_image_close);
        forgetTenant = (TextView) findViewById(R.id.forget_tenant_tv);
        // Any non-zero part type shows the forget-tenant link; 0 hides it.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            forgetTenant.setVisibility(View.VISIBLE);
        }else{
            forgetTenant.setVisibility(View.GONE);
        }
        forgetAccount = (TextView) findViewById(R.id.forget_account_tv);


        // The detector watches this activity and reports keyboard changes to onVisibilityChanged.
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        detector.registerActivity(this);
        detector.setmVisibilityListener(this);

        toolbar = (ViewGroup) findViewById(R.id.toolbar_login);
        // The toolbar's bottom margin is added to the login view's slide distance in
        // onWindowFocusChanged.
        toolbarMarginBottom = ((ViewGroup.MarginLayoutParams)toolbar.getLayoutParams()).bottomMargin;

    }

    @Override
    public void addControllerView(View view) {
        // The view is kept for the keyboard animation. Its pager and tab must exist inside it,
        // since onSetResult and onWindowFocusChanged dereference them.
        loginView = (ViewGroup) view;
        //添加 view
        mRootView.addView(view, POSITION_LOGIN_VIEW);
        mViewPager = (ViewPager)view.findViewById(R.id.login_controller_viewPager);
        tabView= (ViewGroup) view.findViewById(R.id.login_controller_tab);

    }

    private void initViewAction() {
        if (BizThemeManager.THEME.isShowRegisterText()) {
            mWaringText.setVisibility(View.VISIBLE);
            mWaringText.setClickable(true);
            mWaringText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A subclass returns true to handle the click itself. Otherwise the register
                    // screen from intentActivity() opens, or DefaultRegisterActivity when that
                    // returns null.
                    if (!onRegisterClick(v)) {
                        Class register = intentActivity() != null ? intentActivity() : DefaultRegisterActivity.class;
                        startActivity(new Intent(AbsPrettyLoginActivity.this, register));
                    }
                }
            });
            mWaringText.setTextColor(ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor()));
        } else {
            mWaringText.setVisibility(View.GONE);
        }

        //设置顶部点击x监听
        closeImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        forgetTenant.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                EPassportSDK.getInstance().v2ForgetTenant(AbsPrettyLoginActivity.this);
                // Both the SDK's forget-tenant flow and the plugin hook run on each click.
                EpassportPlugins.getInstance().getEpassportAccountLoginHook().onTenantForgetClick(getActivity());

            }
        });

        forgetAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetAccOrPwd();
            }
        });

    }

    public void forgetAccOrPwd() {
        BottomDialog dialog = new BottomDialog(AbsPrettyLoginActivity.this, R.style.BottomDialogs);
        dialog.showExternal();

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
        return getSupportFragmentManager();
    }

    @Override
    public int mode() {
        return ParamMeasureSpec.produceLoginMode();
    }

    /**
     * 账户密码登录成功回调
     */
    @Override
    public void onPostSuccess(BizApiResponse<User> result) {

        // 保存用户信息
        if (result != null) {
            // User info is saved and onSuccess called only when both the response and its data are
            // non-null. Otherwise the success goes unreported.
            User userVo = result.getData();
            //将 user 存储到本地
            if (userVo != null) {
                StoreDelegate.saveUserInfo(this.getApplicationContext(), userVo);
                onSuccess(userVo);
            }
        }
    }

    @Override
    public void onPostFailure(EpassportException result) {
        this.onFailure(result);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any exception from the controller's pause is swallowed so the lifecycle continues.
        try {
            mLoginViewController.onPause();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mLoginViewController.onDestroy();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request codes 1 or 100 with RESULT_OK and non-null data refill the form; anything
        // else is ignored.
        if ((requestCode == 1 || requestCode == 100) && resultCode == Activity.RESULT_OK &&  data != null) {

            login = data.getStringExtra("login");
            tenant = data.getStringExtra("tenant");

            onSetResult();
        }

    }
    private void onSetResult() {
        // Assumes the pager's adapter is a DefaultPagerAdapter. It returns without change when the
        // account view or either field is missing.
        DefaultPagerAdapter adapter = (DefaultPagerAdapter) mViewPager.getAdapter();
        ViewGroup accountLoginView = adapter.getAccountLoginView();
        if (accountLoginView == null) {
            return ;
        }
        EditText userName = (EditText) accountLoginView.findViewById(R.id.username);
        EditText tenantEdit = (EditText) accountLoginView.findViewById(R.id.tenant);
        if (userName == null || tenantEdit == null) {
            return ;
        }
        tenantEdit.setText(tenant);
        userName.setText(login);

    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    /**
     * 登录失败回调
     *
     * @param eassportException
     */
    protected abstract void onFailure(EpassportException eassportException);

    /**
     * 登录成功回调
     *
     * @param user
     */
    protected abstract void onSuccess(User user);

    /**
     * Returning null makes the register click fall back to DefaultRegisterActivity.
     */
    protected abstract Class<? extends AbsPrettyRegisterActivity> intentActivity();

    protected abstract boolean onRegisterClick(View v);
}
