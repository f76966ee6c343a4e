/*
 * Hosts the takeaway entry flow: a login view driven by a verification controller, a fragment area
 * for the later steps, and the step indicator. The controller reports back through the
 * ViewControllerOwner callbacks, and a successful login replaces the login view with the shop list
 * fragment and remembers the user. switchFragment toggles between the login view and one fragment
 * at a time, mBackType decides what back does, and the login view's visibility is saved and
 * restored across recreation. An event-bus subscription lives from onCreate until onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.BossWaimaiVerifyController;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.ads.AdsUtils;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import rx.Subscription;

import unnamed.EventBus;

/**
 * 外卖对外入口
 */

public class TakeWayEnterActivity extends BaseStatisticsActivity implements ViewControllerOwner<BizApiResponse<User>> {

    /**
     * These back types are compared in onBackPressed; any other value falls through to its last
     * branch.
     */
    public static final int BACK_TYPE_TO_MEITUAN_WAIMAI_GUIDE_ACTIVITY = 0;
    public static final int BACK_TYPE_TO_CHOOSE_SHOP = 1;
    public static final int BACK_TYPE_TO_LGOIN_WAIMAI = 3;

    public static final String LOGIN_SUCCESS = "login_sucess";
    public static final String REG_SUCCESS = "reg_sucess";
    public static final String SHOW_LOGIN = "SHOW_LOGIN";

    /**
     * The fragment last shown through switchFragment, kept so that returning to login can remove
     * it.
     */
    private Fragment mCurrentFragment;

    /**
     * 返回键的处理方式，取值见 BACK_TYPE_* 常量
     */
    public int mBackType = BACK_TYPE_TO_MEITUAN_WAIMAI_GUIDE_ACTIVITY;

    @BindView(R.id.takeaway_stepview)
    public IndicatorView mIndicatorView;
    @BindView(R.id.takeaway_login_view)
    FrameLayout mTakeawayLoginView;
    /**
     * Whether the login view starts visible. It is true on a fresh start; on recreation it takes
     * the value saved in onSaveInstanceState, or false if the key is absent.
     */
    private boolean mShowLogin = true;
    private BossWaimaiVerifyController mController;
    private LoadingDialog mLoadingDialog;
    /**
     * Set by onPostSuccess and handed back to the shop list when mBackType is
     * BACK_TYPE_TO_CHOOSE_SHOP.
     */
    User mUser;
    private Subscription mSubscriptionBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.takeaway_enter_activity, true);
        initToolbarParams();
        // Created after initContentView so the layout is in place; it receives the login container
        // and the value from mode().
        mController = new BossWaimaiVerifyController(this, mTakeawayLoginView,
                mode(), false);
        if (savedInstanceState != null) {
            mShowLogin = savedInstanceState.getBoolean(SHOW_LOGIN, false);
        }
        // Always resets to the login view first; the visibility line below then hides it again
        // when the restored flag is false.
        switchFragment(true, null);
        mTakeawayLoginView.setVisibility(mShowLogin ? View.VISIBLE : View.GONE);
        // Each LoginEvent that arrives while the activity is not finishing runs
        // AdsUtils.enterAfterLogin. The subscription is released in onDestroy.
        mSubscriptionBus = EventBus.getInstance().toObservable(LoginEvent.class).subscribe(event -> {
            if (!isFinishing()) {
                if (event != null) {
                    AdsUtils.enterAfterLogin(this);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A registration result delivered to an already running instance is re-published as a
        // RegisterSuccessEvent. Intents without the REG_SUCCESS extra are ignored.
        if (intent != null) {
            if (intent.getSerializableExtra(REG_SUCCESS) != null) {
                User regUser = (User) intent.getSerializableExtra(REG_SUCCESS);
                EventBus.getInstance().post(new RegisterSuccessEvent(regUser));
            }
        }
    }


    private void initToolbarParams() {
        setStatusBarTintResource(R.color.white);
        setToolbarBackground(R.color.white);
        setToolbarTitleSize(18);
        setToolbarTitleColor(R.color.boss_brand_text_color_1);
        setToolbarTitle(R.string.takeaway_waimai_title);
        showBackButton();
        // The toolbar back button goes through onBackPressed, so it follows the same mBackType
        // rules as the system back key.
        setLeftClickListener((v) -> {
            onBackPressed();
        });
    }

    public void switchFragment(Fragment fragment) {
        switchFragment(false, fragment);
    }

    /**
     * @param each2Login true 强制切换到auth页 false 正常切换fragment
     * @param fragment   要显示的 fragment，each2Login 为 true 时不使用
     */
    public void switchFragment(boolean each2Login, Fragment fragment) {
        // In login mode the current fragment is removed, but mCurrentFragment keeps its reference,
        // and step tracking restarts. Otherwise the given fragment, which must be non-null,
        // replaces whatever is in frag_holder and the login view is hidden. Both commits allow
        // state loss, so they do not throw after the state has been saved.
        if (each2Login) {
            mTakeawayLoginView.setVisibility(View.VISIBLE);
            if (mCurrentFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(mCurrentFragment).commitAllowingStateLoss();
            }
            StatsReporter.getInstance().startTracking(1);
        } else {
            mTakeawayLoginView.setVisibility(View.GONE);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_holder, fragment).commitAllowingStateLoss();
            mCurrentFragment = fragment;
        }
    }

    public void switchIndicatorView(int step) {
        mIndicatorView.setStep(step);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscriptionBus != null) {
            mSubscriptionBus.unsubscribe();
        }
        mController.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch-down is checked, and the event is still passed to super, so
        // hiding the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInputIfTouchOutside(getCurrentFocus(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Entry is reported on every back press, before any branch runs.
        StatsReporter.getInstance().reportEnter();
        if (mBackType == BACK_TYPE_TO_MEITUAN_WAIMAI_GUIDE_ACTIVITY) {
            super.onBackPressed();
        } else if (mBackType == BACK_TYPE_TO_CHOOSE_SHOP) {
            switchFragment(TakeawayShopListFrag.newInstance(mUser));
        } else if (mBackType == BACK_TYPE_TO_LGOIN_WAIMAI) {
            switchIndicatorView(1);
            switchFragment(true, null);
        } else {
            AdsUtils.enterAfterLogin(this);
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // PoiSession is cleared on every finish, including when a fragment finishes this activity.
        // Duration is reported only after super.finish().
        PoiSession.getInstance().clearPoi();
        super.finish();
        StatsReporter.getInstance().reportDuration();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores whether the login view is showing, so onCreate can restore it.
        outState.putBoolean(SHOW_LOGIN, mTakeawayLoginView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void addControllerView(View controllerView) {
        // Inserted at index 0, so the controller's view sits first among the container's children.
        mTakeawayLoginView.addView(controllerView, 0);
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused for later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance();
        }
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> postResult) {
        // A null response is ignored. A response without data shows its error message and stays on
        // login. Otherwise the user moves to the shop list and is stored for back navigation.
        if (postResult == null) {
            return;
        }
        if (postResult.getData() == null) {
            ErrorHandler.showErrorMsg(this, postResult.getErrorMsg(""));
            return;
        }
        User loginUser = postResult.getData();
        switchFragment(TakeawayShopListFrag.newInstance(loginUser));
        mUser = loginUser;
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public int mode() {
        // The same value is passed as the controller's mode in onCreate.
        return ParamMeasureSpec.produceWaimaiVerficationMode();
    }

    @Override
    protected String getCid() {
        return super.getCid();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }
}
