/*
 * Hosts a multi-step flow for claiming a takeout shop, linking takeout dishes to cashier dishes
 * and finishing, plus a standalone shop-unbinding screen, with the mode taken from the "type"
 * intent extra. onCreate reads the mode and either relies on the embedded account-verification
 * view or swaps a fragment into the container. Verified users arrive through onPostSuccess, which
 * opens the shop-binding fragment or the unbinding confirmation. Step fragments that implement
 * ActivateResultListener receive this activity as their StepNavigator and are kept in
 * mCurrentFragment, so the toolbar's next-step button can forward clicks to them.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.epassport.BossWaimaiVerifyController;
import com.meituan.sankuai.erpboss.modules.takeway.IndicatorView;
import com.meituan.sankuai.erpboss.mvpbase.BaseFragment;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.ConfirmDialog;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import io.reactivex.disposables.Disposable;
import unnamed.MainThreadScheduler;
import unnamed.StepNavigator;

public class DishMappingActivity extends BossBaseActivity implements StepNavigator, ViewControllerOwner<BizApiResponse<User>> {

    /**
     * These values serve both as intent "type" modes and as step numbers for moveToStep; the
     * finish step is written as login plus mapping, 1 + 2 = 3.
     */
    public static final int TYPE_STEP_LOGIN = 1;
    public static final int TYPE_DISH_MAPPING = 2;
    public static final int TYPE_UNBINDING_SHOP = 3;
    /**
     * Request code used by startUnbind, so the caller can recognise the RESULT_OK that is set
     * after a successful unbind.
     */
    public static final int UNBINDING_SHOP_RESULT = 4;
    public static final int TYPE_CONTINUE_DISH_MAPPING = 5;

    /**
     * Labels for the three steps in the step bar; onCreate sets them before any step is selected.
     */
    private static final String[] STEP_TITLES = {"认领门店", "关联外卖菜品", "设置完成"};

    @BindView(R.id.step_header)
    IndicatorView mStepView;

    @BindView(R.id.dish_mapping_waimai_login)
    FrameLayout mWaimaiLoginParent;

    /**
     * The mode from the intent; onPostSuccess reads it again to decide what a successful
     * verification leads to.
     */
    int mType = TYPE_STEP_LOGIN;
    String mPoiId = null;
    ApiServiceNew mApi;
    /**
     * The step fragment in the container if it implements ActivateResultListener, otherwise null;
     * it receives next-step clicks and is removed when the login view is shown again.
     */
    ActivateResultListener mCurrentFragment;
    private LoadingDialog mLoadingDialog;

    private BossWaimaiVerifyController mBossWaimaiVerifyController;
    /**
     * Access token cached from the confirmation dialog, so a retry after a network error can send
     * it again.
     */
    private String waimaiToken;

    public DishMappingActivity() {
        mApi = ApiFactory.getApi(ApiNewConfig.class);
    }


    /**
     * Starts the activity in the given mode without expecting a result.
     */
    public static void lunch(Context context, int type) {
        Intent intent = new Intent(context, DishMappingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Starts unbinding mode for a result; finishing with RESULT_OK means the shop was unbound.
     */
    public static void startUnbind(Activity context) {
        Intent intent = new Intent(context, DishMappingActivity.class);
        intent.putExtra("type", TYPE_UNBINDING_SHOP);
        context.startActivityForResult(intent, UNBINDING_SHOP_RESULT);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to the login step.
            mType = intent.getIntExtra("type", TYPE_STEP_LOGIN);
            mPoiId = intent.getStringExtra("poiId");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_dish_mapping, true);

        setTitle("外卖菜品映射容器界面");

        mStepView.setStepNames(STEP_TITLES);
        parseIntent();
        // The verification controller is created in every mode; its result comes back through
        // onPostSuccess, and it places its view in the login container through addControllerView.
        mBossWaimaiVerifyController = new BossWaimaiVerifyController(this, mWaimaiLoginParent, mode(), false);
        switch (mType) {
            case TYPE_STEP_LOGIN:
                moveToStep(TYPE_STEP_LOGIN, null);
                break;
            case TYPE_DISH_MAPPING:
                setTitle("关联外卖菜品");
                // Direct mapping mode hides the step bar, so showNextStep does nothing and no step
                // index is set.
                mStepView.setVisibility(View.GONE);
                launchFragment(new WaimaiDishUnMappedFragment(), null);
                break;
            case TYPE_UNBINDING_SHOP:
                setTitle("解绑外卖门店");
                mStepView.setVisibility(View.GONE);
                // No fragment is launched here; the flow continues once onPostSuccess delivers the
                // verified user.
                StatsTracker.trackPage("c_vcjxuoa6");
                break;
            case TYPE_CONTINUE_DISH_MAPPING:
                // Continuing keeps the step bar visible and jumps straight to step 2, as
                // WaimaiCheckStatusActivity.gotoConnectDish requests.
                moveToStep(TYPE_DISH_MAPPING, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void moveToStep(int step, Bundle bundle) {
        // Stays null for the login step and for unknown steps, so the method returns right after
        // the switch.
        BaseFragment fragment = null;

        switch (step) {
            // 账户登陆
            case TYPE_STEP_LOGIN:
                setTitle("认领门店");
                mStepView.setStep(step);
                // Login has no fragment of its own: this call shows the verification container and
                // removes the current step fragment.
                launchFragment(true, null, bundle);
                break;
            // 外卖菜品关联
            case TYPE_DISH_MAPPING:
                setTitle("关联外卖菜品");
                fragment = new WaimaiDishUnMappedFragment();
                break;
            // 完成
            case TYPE_STEP_LOGIN + TYPE_DISH_MAPPING:
                setTitle("设置完成");
                fragment = new FinishFragment();
                break;
            default:
                break;
        }

        if (fragment == null) {
            return;
        }

        // The step index changes only when a fragment is actually about to be shown.
        mStepView.setStep(step);
        launchFragment(fragment, bundle);
    }

    @Override
    public boolean hasStepBar() {
        return mStepView.getVisibility() == View.VISIBLE;
    }

    /**
     * With isLogin true, fragment and bundle are ignored. Otherwise the fragment is added under
     * the tag "mapping" the first time and replaces it after that, so the container holds one step
     * fragment at a time.
     */
    private void launchFragment(boolean isLogin, Fragment fragment, Bundle bundle) {
        if (isLogin) {
            mWaimaiLoginParent.setVisibility(View.VISIBLE);
            if (mCurrentFragment != null) {
                getSupportFragmentManager().beginTransaction().remove((Fragment) mCurrentFragment).commitAllowingStateLoss();
            }
            StatsTracker.trackPage("c_vwrceakv");
        } else {
            mWaimaiLoginParent.setVisibility(View.GONE);

            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            if (fm.findFragmentByTag("mapping") == null) {
                transaction.add(R.id.container, fragment, "mapping");
            } else {
                transaction.replace(R.id.container, fragment, "mapping");
            }
            // commit only schedules the transaction, so onResult below hands over the navigator
            // before the fragment is attached.
            transaction.commit();

            // Fragments without the listener interface clear mCurrentFragment, so next-step clicks
            // are dropped while they are shown.
            if (fragment instanceof ActivateResultListener) {
                ActivateResultListener activateResultListener = (ActivateResultListener) fragment;
                activateResultListener.onResult(this);
                mCurrentFragment = activateResultListener;
            } else {
                mCurrentFragment = null;
            }
        }
    }

    private void launchFragment(Fragment fragment, Bundle bundle) {
        launchFragment(false, fragment, bundle);
    }

    @Override
    public void showNextStep(boolean show) {
        // Outside stepped mode the toolbar button is never touched.
        if (mStepView.getVisibility() == View.GONE) {
            return;
        }
        if (show) {
            // The click goes to whichever fragment is current when it is clicked, not to the one
            // that was current when the button was shown.
            setRightViewText(R.string.next_step);
            setRightClickListener(v -> {
                if (mCurrentFragment == null) {
                } else {
                    mCurrentFragment.onNextStepClick();
                }
            });
        } else {
            setRightViewText("");
            setRightClickListener(null);
        }
    }


    @Override
    protected Presenter presenterImpl() {
        return null;
    }


    /**
     * Retry passes null, so unbindingShop reuses the token cached on the first attempt.
     */
    private void showRetryDialog() {
        ConfirmDialog.builder().setMessage("网络异常，请重试！").setPositiveText("重试")
                .setPositiveListener(view -> unbindingShop(null)).build().show(getSupportFragmentManager(), "retry");
    }

    private void showConfirmDialog(User user) {
        // The access token comes from the verified user; cancelling does nothing and leaves the
        // activity open.
        ConfirmDialog.builder().setMessage("确认解绑外卖门店？").setPositiveText("确定")
                .setPositiveListener(view -> unbindingShop(user.getAccessToken()))
                .setNegativeText("取消")
                .setNegativeListener(view -> {
                }).build().show(getSupportFragmentManager(), "confirm");
    }

    /**
     * A non-null token replaces the cache, and null means a retry that reads the cached token
     * back. Results are observed on the main thread, and the subscription is registered with the
     * activity through addDisposable.
     */
    private void unbindingShop(String token) {
        if (token != null) {
            waimaiToken = token;
        } else {
            token = waimaiToken;
        }
        showLoadingDialog();
        mApi.unBindWaimaiShop(token).observeOn(MainThreadScheduler.mainThread()).subscribe(new MvpDisposableObserver<ApiResponse<String>>(DishMappingActivity.this) {
            @Override
            public void onSubscribe(Disposable d) {
                DishMappingActivity.this.addDisposable(d);
            }

            @Override
            public void succeed(ApiResponse<String> response) {
                DishMappingActivity.this.hideLoadingDialog();
                ToastUtils.showMessage("解绑成功！");
                // RESULT_OK before finish tells the startUnbind caller that the shop is unbound.
                DishMappingActivity.this.setResult(Activity.RESULT_OK);
                DishMappingActivity.this.finish();
            }

            @Override
            public void error(Throwable e) {
                DishMappingActivity.this.hideLoadingDialog();
                // Only transport errors offer a retry; server failures go to the base observer's
                // handling and then just close the loading dialog.
                DishMappingActivity.this.showRetryDialog();
            }

            @Override
            public void serverFailed(ApiResponse<String> response) {
                super.serverFailed(response);
                DishMappingActivity.this.hideLoadingDialog();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lifecycle events are forwarded to the verification controller.
        mBossWaimaiVerifyController.onPause();
    }

    @Override
    protected void onDestroy() {
        mBossWaimaiVerifyController.onDestroy();
        super.onDestroy();
    }

    @Override
    public void addControllerView(View controllerView) {
        // Called by the verification controller to place its view in the login container.
        mWaimaiLoginParent.addView(controllerView);
    }

    @Override
    public void showLoading() {
        // Created on first use and reused on later calls.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance();
        }
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            // Allowing state loss lets the dialog close even after the activity has saved its
            // state; nothing happens if loading was never shown.
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> bizResponse) {
        // A null response is ignored, and a response without user data shows its error message
        // instead of moving on.
        if (bizResponse == null) {
            return;
        }
        if (bizResponse.getData() == null) {
            ErrorHandler.showErrorMsg(this, bizResponse.getErrorMsg(""));
            return;
        }
        User user = bizResponse.getData();
        // The result depends on the mode: login opens the shop-binding fragment for this user,
        // unbinding asks for confirmation, and other modes ignore it.
        switch (mType) {
            case TYPE_STEP_LOGIN:
                launchFragment(WaimaiShopBindingFragment.newInstance(user), null);
                break;
            case TYPE_UNBINDING_SHOP:
                showConfirmDialog(user);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostFailure(EpassportException exception) {
        //失败回调
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return this.getSupportFragmentManager();
    }

    @Override
    public int mode() {
        // Verification mode handed to the controller in onCreate.
        return ParamMeasureSpec.produceWaimaiVerficationMode();
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

}
