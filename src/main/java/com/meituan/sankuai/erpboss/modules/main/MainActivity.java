/*
 * Hosts the main screen, a bottom tab bar over one fragment container, and carries out the
 * MainContract.View calls that the presenter makes: fragment switches, guide overlays and a set of
 * dialogs. Tab clicks from MainTabView reach mTabCallback, which forwards them to the presenter.
 * Each show*Fragment method sets the status-bar style and then calls startFragment, which hides
 * the shown fragment and shows or adds the target. mCurrentFragment is the shared state that
 * records which fragment is visible. Its tag is saved in onSaveInstanceState and replayed as a tab
 * click in onRestoreInstanceState. Dialog subscriptions go through addDisposable.
 */
package com.meituan.sankuai.erpboss.modules.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;

import com.components.erp.platform.util.DialogUtil;
import com.meituan.epassport.EPassportSDK;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.component.DelayedTaskHandler;
import com.meituan.sankuai.erpboss.dialog.UpgradeDialogFragment;
import com.meituan.sankuai.erpboss.dialog.WaimaiRenewDialog;
import com.meituan.sankuai.erpboss.epassport.fragment.BindWaiMaiBottomDialog;
import com.meituan.sankuai.erpboss.manager.DialogPriorityManager;
import com.meituan.sankuai.erpboss.modules.ads.AdsBean;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSelectEvent;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.CommonDialog;
import com.meituan.sankuai.erpboss.modules.main.home.view.OldUserGuideActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.UserGuideTipsActivity;
import com.meituan.sankuai.erpboss.modules.main.home.view.WorkbenchFragment;
import com.meituan.sankuai.erpboss.modules.main.presenter.MainContract;
import com.meituan.sankuai.erpboss.modules.main.presenter.MainPresenter;
import com.meituan.sankuai.erpboss.modules.main.utils.PaymentInfoPrefs;
import com.meituan.sankuai.erpboss.modules.main.utils.RepairSignManager;
import com.meituan.sankuai.erpboss.modules.main.view.AdsDialog;
import com.meituan.sankuai.erpboss.modules.main.view.TabErestaurantFragmentNew;
import com.meituan.sankuai.erpboss.modules.main.view.TabReportFragmentNew;
import com.meituan.sankuai.erpboss.modules.main.view.TabSettingFragmentNew;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.update.checker.UpdateChecker;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.ShopCategoryHelper;
import com.meituan.sankuai.erpboss.utils.WaimaiRemindManager;
import com.meituan.sankuai.erpboss.widget.BossAlertDialog;
import com.meituan.sankuai.erpboss.widget.status.StatusBarHelper;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.ToastUtil2;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ExpiredDialogCloseEvent;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;
import unnamed.RxEventBus;
import unnamed.UpgradeCallback;
import unnamed.UpgradeDialogCloseEvent;

public class MainActivity extends BossBaseActivity<MainContract.Presenter> implements MainContract.View {
    public static final String TAG = "MainActivity";
    private View mGuideImage;
    private View mGuideBt;

    private MainTabView mMainTabView;
    private StatusBarHelper mImmersionBar;

    /**
     * Time of the last back press that showed the quit toast. Starting at 0 means the first press
     * always lands outside the 2000 ms window.
     */
    private long lastClickBackTime = 0;

    private static final String TAB_WORKBENCH = WorkbenchFragment.class.getSimpleName();
    /**
     * These names match the tag that startFragment passes to add, so a tag saved in
     * onSaveInstanceState compares equal in showLastFragment.
     */
    private static final String TAB_REPORT = TabReportFragmentNew.class.getSimpleName();
    private static final String TAB_PERSONAL = TabSettingFragmentNew.class.getSimpleName();
    /**
     * The fragment currently shown in frame_main. It stays null until the first startFragment
     * succeeds, and it is used both to hide the old fragment and to skip re-showing the same one.
     */
    private Fragment mCurrentFragment;
    /**
     * Kept as a field so the close button's listener, built in the same expression, can reach the
     * dialog it belongs to.
     */
    private Dialog mRenewSuccessDialog;
    // 弱引用Handler
    private DelayedTaskHandler mWeakHandler = new DelayedTaskHandler();

    @Override
    protected MainContract.Presenter presenterImpl() {
        return new MainPresenter(this);
    }

    @Override
    protected void onFloatViewClick() {
        StatsTracker.trackEvent("c_oay7rpa", "b_eco_jciip6ye_mc");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.boss_activity_home, false);
        mImmersionBar = StatusBarHelper.with(this);
        mImmersionBar.apply();

        mMainTabView = (MainTabView) findViewById(R.id.tab);
        mGuideImage = findViewById(R.id.guide_image);
        mGuideBt = findViewById(R.id.guide_bt);

        // Must be set before selectWorkbenchTab below. Selection goes through performClick, and
        // MainTabView notifies only a listener that is already set.
        mMainTabView.setTabCallBack(mTabCallback);

        // Both guide views restore the transparent status bar and tell the presenter. Only the
        // image hides itself; the button's visibility is left to showUserGuide.
        mGuideBt.setOnClickListener(v -> {
            changeStatusBarBackground(false);
            presenter.onClickGuide();
        });

        mGuideImage.setOnClickListener(v -> {
            changeStatusBarBackground(false);
            mGuideImage.setVisibility(View.GONE);
            presenter.onClickGuide();
        });

        // This first selection fires onWorkbenchSelected while mCurrentFragment is still null, so
        // only the tracking event runs and the presenter is not asked for the shop tab.
        mMainTabView.selectWorkbenchTab();
        checkUpgrade();
        presenter.init();
        initBindWaiMaiDialogEvent();
        //加载门店类目
        ShopCategoryHelper.loadShopCategory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 5s后执行配置的更新检查操作
        mWeakHandler.postDelayed(() -> presenter.configUpdateCheck(), 5000);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the tag written by onSaveInstanceState. A missing key gives null, and
            // showLastFragment maps null to the workbench tab.
            String lastFragment = savedInstanceState.getString("fragment", null);
            showLastFragment(lastFragment);
        }
    }

    @Override
    public void showFragmentAndClearBg() {
        showShopFragment();
        // Drops the window background once the workbench fragment has been requested.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void showDishSensitiveWordWarningDialog() {
        BossAlertDialog.BossAlertDialogBuilder builder = new BossAlertDialog.BossAlertDialogBuilder(this);
        builder.setMessage(R.string.sensitive_dish_name_notition)
                .setCancelable(false)
                .setPositiveButton(R.string.go_to_check, (dialogInterface, i) -> {
                    Logger2.info(TAG, "用户点击确认查看敏感菜品名称");
                    SchemaManager.INSTANCE.executeSchemaByPath(this, "/messageList");
                });
        // Priorities passed to dialog helpers in this activity are 20 here, 10 for ads and 1 for
        // the waimai renewal dialog.
        BossAlertDialog.PriorityDialogHelper.show(builder, 20);
    }

    @Override
    public void showComingExpired(String expiredText, String urlTo, int comingExpiredTime) {
        // The dialog cannot be cancelled and is set not to dismiss on click. Closing is left to
        // the ExpiredDialogCloseEvent subscription below, while "go renew" only opens the web
        // page.
        NormalDialog comingExpiredDialog = NormalDialog.create(this);
        comingExpiredDialog.setCancelable(false);
        comingExpiredDialog.setContentText(expiredText)
                .setButton2Text(R.string.go_renew)
                .setButton1Text(R.string.next_time)
                .setCancelable2(false)
                .setDismissOnClick(false)
                .setButton2Listener(() -> jumpWebView(urlTo))
                .setButton1Listener(() -> {
                    // Persists that the notice was seen, together with the expiry time the caller
                    // passed in.
                    PaymentInfoPrefs.setComingExpiredDialogShown(true);
                    PaymentInfoPrefs.setComingExpiredTime(comingExpiredTime);
                }).show();
        // Each call adds its own subscription through addDisposable, and an event dismisses only
        // the dialog created in this call, on the main thread.
        addDisposable(RxEventBus.getInstance()
                .observe(ExpiredDialogCloseEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(it -> {
                    // 收到事件后关闭到期续费弹框
                    comingExpiredDialog.dismiss();
                }));

    }

    @Override
    public void showAlreadyExpired(String expiredText, String urlTo) {
        // Same pattern as showComingExpired but with the renew button only, so the user has no way
        // to close it from the dialog itself.
        NormalDialog alreadyExpiredDialog = NormalDialog.create(this);
        alreadyExpiredDialog.setCancelable(false);
        alreadyExpiredDialog.setContentText(expiredText)
                .setButton2Text(R.string.go_renew)
                .setCancelable2(false)
                .setDismissOnClick(false)
                .setButton2Listener(() -> jumpWebView(urlTo)).show();

        addDisposable(RxEventBus.getInstance()
                .observe(ExpiredDialogCloseEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(it -> {
                    // 收到事件后关闭到期续费弹框
                    alreadyExpiredDialog.dismiss();
                }));
    }

    @Override
    public void showUpgrade(String upgradeText, double basicPrice, double proPrice, int upgradeTime) {
        UpgradeDialogFragment upgradeDialogFragment = new UpgradeDialogFragment();
        //对Double类型的价格进行精度处理,显示即为原数
        String basicFormatPrice = new BigDecimal(Double.toString(basicPrice)).stripTrailingZeros().toPlainString();
        String proFormatPrice = new BigDecimal(Double.toString(proPrice)).stripTrailingZeros().toPlainString();
        // Only the first text gets the ¥ prefix. The basic price fills the first and third texts,
        // and the pro price fills the second.
        upgradeDialogFragment.setFirstText("¥" + basicFormatPrice);
        upgradeDialogFragment.setSecondText("" + proFormatPrice);
        upgradeDialogFragment.setThirdText("" + basicFormatPrice);
        upgradeDialogFragment.setConfirmListener(new UpgradeDialogFragment.UpgradeConfirmListener() {
            @Override
            public void onConfirm(boolean selectStatus) {
                // The not-show flag and the current ChinaTime timestamp are stored only when the
                // box is selected. The shown flag and upgradeTime are stored in every case.
                if (selectStatus) {
                    PaymentInfoPrefs.setUpgradeNotShowDialog(true);
                    PaymentInfoPrefs.setUpgradeNotShowTime(com.sankuai.ng.commonutils.ChinaTime.currentTimeMillis());
                }
                PaymentInfoPrefs.setUpgradeDialogShown(true);
                PaymentInfoPrefs.setUpgradeTime(upgradeTime);
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss can
                // throw after the activity has saved its state.
                upgradeDialogFragment.dismissAllowingStateLoss();
            }
        });
        upgradeDialogFragment.setUpgradeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upgradeText is used here as the link to open.
                jumpWebView(upgradeText);
            }
        });
        upgradeDialogFragment.show(getSupportFragmentManager(), "UpgradeDialogFragment");
        addDisposable(RxEventBus.getInstance()
                .observe(UpgradeDialogCloseEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(it -> {
                    upgradeDialogFragment.dismissAllowingStateLoss();
                }));
    }

    private void jumpWebView(String urlTo) {
        // Adds source=1, tenantNo, bizacctid and poiId to urlTo, then turns it into a full server
        // URL and opens it through the webview schema. It assumes EPassportSDK has a current user.
        String poiId = com.meituan.sankuai.erpboss.PoiSession.getInstance().loadPoiId();
        String partnerId = EPassportSDK.getInstance().getUser(getmContext()).getPartKey();
        int bizAcctId = EPassportSDK.getInstance().getUser(getmContext()).getBizAcctId();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("source", "1");
        paramsMap.put("tenantNo", partnerId);
        paramsMap.put("bizacctid", String.valueOf(bizAcctId));
        paramsMap.put("poiId", poiId);
        urlTo = AppConfig2.appendQuery(urlTo, paramsMap);
        String url = AppConfig2.buildServerUrl(urlTo);
        SchemaManager.INSTANCE.executeWebviewSchema(getmContext(), url);
    }

    @Override
    public void showShopFragment() {
        if (mImmersionBar != null) {
            // On the workbench, devices that support dark status-bar font get a light font on a
            // transparent bar; other devices get a plain transparent bar.
            if (StatusBarHelper.isDarkFontSupported()) {
                mImmersionBar.transparent().darkFont(false).apply();
            } else {
                mImmersionBar.transparent().apply();
            }
        }
        startFragment(WorkbenchFragment.class);
    }

    @Override
    public void showReportFragment() {
        if (mImmersionBar != null) {

            // The report tab uses dark font on a transparent bar where dark font is supported, and
            // a solid brand-coloured bar otherwise.
            if (StatusBarHelper.isDarkFontSupported()) {
                mImmersionBar.transparent().darkFont(true).apply();
            } else {
                mImmersionBar.statusBarColor(R.color.boss_brand_default_statusbar_background).apply();
            }
        }
        startFragment(TabReportFragmentNew.class);
    }

    @Override
    public void showPersonFragment() {
        if (mImmersionBar != null) {
            // Same styling rule as showReportFragment.
            if (StatusBarHelper.isDarkFontSupported()) {
                mImmersionBar.transparent().darkFont(true).apply();
            } else {
                mImmersionBar.statusBarColor(R.color.boss_brand_default_statusbar_background).apply();
            }
        }
        startFragment(TabSettingFragmentNew.class);
    }

    @Override
    public void showErestaurantFragment() {
        if (mImmersionBar != null) {
            // The e-restaurant tab always gets a transparent bar, whatever the font support.
            mImmersionBar.transparent().apply();
        }
        RepairSignManager.INSTANCE.shouldLaunchWaiMaiResignPage(this);
        startFragment(TabErestaurantFragmentNew.class);
    }

    @Override
    public void showUserGuide(boolean showGuideImage, boolean showGuideBt) {
        //改变状态栏背景色
        if (showGuideImage) {
            // Only switches the guide colour on. The guide click handlers switch it back.
            changeStatusBarBackground(true);
        }
        mGuideImage.setVisibility(showGuideImage ? View.VISIBLE : View.GONE);
        mGuideBt.setVisibility(showGuideBt ? View.VISIBLE : View.GONE);
    }

    @Override
    public void popAdsDialog(List<AdsBean.Data> adsBodyList) {
        DialogPriorityManager.INSTANCE.show(this, AdsDialog.create(this, adsBodyList), 10);
    }

    @Override
    public void popRetryDialog() {
        NormalDialog dialog = NormalDialog.create(this);
        dialog.setCancelable(false);
        // The dialog cannot be cancelled. Retry hands back to the presenter, and exit finishes the
        // activity.
        dialog.setContentText("获取门店信息失败请重试！")
                .setButton2Text(R.string.retry)
                .setButton1Text(R.string.exit)
                .setCancelable2(false)
                .setButton2Listener(() -> presenter.onErrorRetry())
                .setButton1Listener(this::finish)
                .show();
    }

    @Override
    public void goPoiCreateView() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "Main");
        SchemaManager.INSTANCE.executeSchemaByUrl(this, "erpboss://erp.shop.example/createPoi", bundle);
        // Finishes after launching poi creation, so this screen does not stay under it.
        finish();
    }

    @Override
    public void goLoginView() {
        AccountManager.getInstance().logout();
    }

    @Override
    public void goUserGuide() {
        Intent intent = new Intent(this, UserGuideTipsActivity.class);
        startActivity(intent);
    }

    @Override
    public void showRenewDialog(WaimaiServiceInfoTO infoTO) {
        // Skips showing a dialog on an activity that is already finishing, where the window would
        // no longer be valid.
        if (isFinishing()) {
            return;
        }
        // The service info is stored before shouldShowRemind runs, so the decision uses this info.
        // Dismissing the dialog stores the close time.
        WaimaiRemindManager.getInstance().setServiceInfo(infoTO);
        if (WaimaiRemindManager.getInstance().shouldShowRemind()) {
            WaimaiRenewDialog dialog = new WaimaiRenewDialog(this);
            dialog.showExpireRemind(infoTO);
            dialog.setResultListener(getRenewCallback());
            //记录弹框关闭时间
            dialog.setOnDismissListener(k -> {
                WaimaiRemindManager.getInstance().saveCloseTime();
            });
            DialogPriorityManager.INSTANCE.show(this, dialog, 1);
        }
    }

    private WaimaiRenewDialog.ResultListener getRenewCallback() {
        return new WaimaiRenewDialog.ResultListener() {
            @Override
            public void onResult(boolean success, String msg) {
                // On failure, a non-empty server message replaces the default toast text. Success
                // opens the success dialog instead of a toast.
                if (!success) {
                    String content = "激活失败，请稍后重试";
                    if (!EmptyUtils.isEmpty(msg)) {
                        content = msg;
                    }
                    ToastUtil2.show(content);
                } else {
                    showWMRenewSuccessDialog();
                }
            }
        };
    }

    private void showWMRenewSuccessDialog() {
        mRenewSuccessDialog = new CommonDialog.TipsDialogBuilder(this)
                .setContentView(R.layout.boss_dialog_wm_renew_success)
                .setClickListener(R.id.wm_success_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null and showing checks stop a second tap from dismissing a dialog
                        // that is already gone.
                        if (mRenewSuccessDialog != null && mRenewSuccessDialog.isShowing()) {
                            mRenewSuccessDialog.dismiss();
                        }
                    }
                })
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.72f)
                .create();
        mRenewSuccessDialog.show();
        // Logs only when the dialog is still alive after show().
        if (DialogUtil.isDialogAlive(mRenewSuccessDialog)) {
            LogDispatcher.info("外卖激活成功");

        }
    }

    /**
     * 请求需要签约的协议列表
     */
    @Override
    public void requestNeedSignProtocol() {
        RepairSignManager.INSTANCE.getNeedSignProtocolList(this, this);
    }

    @Override
    public void goOldUserGuide() {
        Intent intent = new Intent(this, OldUserGuideActivity.class);
        startActivity(intent);
    }


    /**
     * Looks up the fragment by its simple class name, which is also the tag used when adding it.
     * There are three cases. If the target is already current, it returns at once and ignores the
     * bundle. If it exists but is hidden, the current fragment is hidden and the target shown. If
     * it is missing, it is created through its no-argument constructor and added; a failure is
     * only logged and mCurrentFragment is left unchanged.
     */
    private void startFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(clazz.getSimpleName());

        if (fragment != null) {
            if (fragment == mCurrentFragment) {
                return;
            }
            FragmentTransaction ft = fm.beginTransaction();
            if (mCurrentFragment != null) {
                ft.hide(mCurrentFragment);
            }
            ft.show(fragment);
            // commitAllowingStateLoss lets a switch happen even after onSaveInstanceState, at the
            // cost of that change possibly not being restored.
            ft.commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } else {
            try {
                fragment = clazz.newInstance();
                FragmentTransaction ft = fm.beginTransaction();
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment);
                }
                ft.add(R.id.frame_main, fragment, clazz.getSimpleName());
                ft.commitAllowingStateLoss();
                mCurrentFragment = fragment;
            } catch (Exception e) {
                Logger2.error("home", "add fragment fail:" + e);
            }
        }
        // fragment is null here only when newInstance threw. The bundle is applied after the
        // transaction has been committed.
        if (bundle == null || fragment == null)
            return;
        fragment.setArguments(bundle);
    }

    private void startFragment(Class<? extends Fragment> clazz) {
        startFragment(clazz, null);
    }

    private void checkUpgrade() {
        UpdateChecker.INSTANCE.checkUpgrade(new UpgradeCallback(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are checked before the request code. A request 0xFF (255) that returns
        // resultCode 27 finishes the activity and does not re-run checkUpgrade.
        if (resultCode == 27) {
            finish();
        } else if (resultCode == 1001) {
            AccountManager.getInstance().logout();
        } else if (requestCode == 0xFF) {
            checkUpgrade();
        }
    }

    /**
     * 点击两次退出应用
     */
    @Override
    public void onBackPressed() {
        // The first press records the time and shows a toast. Another press within 2000 ms exits.
        // For example, a toast at t=10000 followed by a press at 11500 exits, while a press at
        // 12500 shows a new toast and restarts the window.
        if (System.currentTimeMillis() - lastClickBackTime >= 2000) {
            lastClickBackTime = System.currentTimeMillis();
            toast(getString(R.string.meituan_quit_confirm));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWeakHandler.removeCallbacks(null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }


    /**
     * A null tag, the workbench tag or any other tag, including the e-restaurant fragment's, falls
     * back to the workbench tab. Each branch works by clicking the tab, so the normal tab callback
     * runs.
     */
    private void showLastFragment(String lastFragment) {
        if (lastFragment == null) {
            mMainTabView.selectWorkbenchTab();
            return;
        }
        if (lastFragment.equals(TAB_REPORT)) {
            mMainTabView.selectReportTab();
        } else if (lastFragment.equals(TAB_PERSONAL)) {
            mMainTabView.selectSettingTab();
        } else {
            mMainTabView.selectWorkbenchTab();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved before a fragment has been shown. The tag saved is the simple class
        // name given in startFragment.
        if (mCurrentFragment == null) {
            return;
        }
        outState.putString("fragment", mCurrentFragment.getTag());
    }

    private MainTabView.TabSelectListener mTabCallback = new MainTabView.TabSelectListener() {
        @Override
        public void onWorkbenchSelected() {
            // mCurrentFragment is null only for the very first selection made from onCreate. Later
            // workbench clicks go to the presenter, and the tracking event fires every time.
            if (mCurrentFragment != null) {
                presenter.onClickShopTab();
            }
            StatsTracker.trackEvent("c_bt8lpjhh", "b_zv4ng1ol");
        }

        @Override
        public void onReportSelected() {
            presenter.onClickReportTab();
            StatsTracker.trackEvent("c_bt8lpjhh", "b_xxcalsw5");
        }

        @Override
        public void onSettingSelected() {
            presenter.onClickPersonTab();
            StatsTracker.trackEvent("c_bt8lpjhh", "b_me121sdn");
        }

        @Override
        public void onErestaurantSelected() {
            presenter.onClickErestaurantTab();
            StatsTracker.trackEvent("c_bt8lpjhh", "b_4oi6lwqg");
        }
    };

    /**
     * 改变状态栏背景
     *
     * @param isGuide 是否是用户指引
     */
    private void changeStatusBarBackground(boolean isGuide) {
        if (mImmersionBar == null) {
            return;
        }
        // true applies the guide colour; false returns to a transparent bar.
        if (isGuide) {
            mImmersionBar.statusBarColor(R.color.guide_status_bar_bg).apply();
        } else {
            mImmersionBar.transparent().apply();
        }
    }

    /**
     * 监听菜品勾选事件，如果勾选了就自动弹出框
     */
    private void initBindWaiMaiDialogEvent() {
        // Only events with selected set open the bind-waimai bottom sheet. The subscription is
        // registered with addDisposable and handled on the main thread.
        addDisposable(RxBus.getInstance().toObservable(DishSelectEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(event -> {
                    if (event.selected) {
                        BindWaiMaiBottomDialog.show4(this);
                    }
                }));
    }


}
