/*
 * Drives the main screen after login. init restores the cached store from the session, shows the
 * main content, and starts the guide, sensitive-word and activation checks; it then fetches the
 * store list and the splash ad. When the store list arrives, loadPoiInfo confirms or picks the
 * current store, saves it, and starts the follow-up work: protocol check, push, messages, popups,
 * help links, activation and payment reminders. mCurrentPoi, mPoiList, mGuide and isLoadActivated
 * are shared by these callbacks. Payment reminders run as RxJava chains that fill one list of
 * PaymentInfoParam before the view shows dialogs.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.dialog.MessagePopupManager;
import com.meituan.sankuai.erpboss.dialog.PopWindowManager;
import com.meituan.sankuai.erpboss.dialog.ReminderDialog;
import com.meituan.sankuai.erpboss.epassport.AccountNavigator;
import com.meituan.sankuai.erpboss.epassport.AccountBrandUtils;
import com.meituan.sankuai.erpboss.manager.DialogPriorityManager;
import com.meituan.sankuai.erpboss.modules.ads.AdsBean;
import com.meituan.sankuai.erpboss.modules.ads.AdsUtils;
import com.meituan.sankuai.erpboss.modules.ads.NewAdsBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.CheckIsActivateTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.PayPriceReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WMServiceReqTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;
import com.meituan.sankuai.erpboss.modules.main.ConfigChecker;
import com.meituan.sankuai.erpboss.modules.main.bean.AdsAndHelp;
import com.meituan.sankuai.erpboss.modules.main.bean.ConfigSyncBean;
import com.meituan.sankuai.erpboss.modules.main.bean.HelpBean;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiList;
import com.meituan.sankuai.erpboss.modules.main.home.bean.OpenPayReminInfo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PayPriceResponse;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PaymentInfoParam;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PaymentInfoTo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PaymentInfoTo.RemindSceneType;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.UpgradeBean;
import com.meituan.sankuai.erpboss.modules.main.utils.PaymentRemindFilter;
import com.meituan.sankuai.erpboss.modules.main.utils.PoiListStorage;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiAdminConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiAdminService;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.push.BossPushManager;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.utils.DateUtils;
import com.meituan.sankuai.erpboss.utils.JsonUtils;
import com.meituan.sankuai.erpboss.widget.BossAlertDialog;
import com.sankuai.ng.common.network.exception.ApiException;
import com.sankuai.ng.commonutils.EmptyUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiObserver;
import unnamed.Logger2;
import unnamed.DishSensitiveWordChecker;
import unnamed.TokenEncoder;
import unnamed.MainThreadScheduler;
import unnamed.IoScheduler;
import unnamed.AccountManager;
import unnamed.CollectionUtils;

public class MainPresenter extends BaseBossPresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * Preferences key for the epoch millis at which a big-event ad was last shown.
     * updateBigEventLastShowTime writes it and needShowBigEvent reads it.
     */
    private static final String sBigEventShowTime = "big_event_show_time";

    /**
     * Set to a one-entry list holding the cached store by getCurrentPoiInfo, then replaced by the
     * server list in loadPoiInfo when that list is non-empty.
     */
    private List<PoiInfo> mPoiList = null;
    /**
     * Null means no store is known yet. onRestart then re-runs init, and loadPoiInfo shows a
     * blocking spinner and a retry dialog on error.
     */
    private PoiInfo mCurrentPoi = null;
    /**
     * Starts as an EmptyGuide placeholder, so mGuide is never null. loadCurrentGuide swaps in the
     * first real guide exactly once, and instanceof EmptyGuide tells whether that has happened.
     */
    private Guide mGuide = new EmptyGuide();
    /**
     * Lets the store-list callback call loadIsActivated only when init has not already done so.
     * loadIsActivated clears it as its first step.
     */
    private boolean isLoadActivated = true;
    private DishSensitiveWordChecker mWordChecker;

    public MainPresenter(MainContract.View view) {
        super(view);
        // The checker is built with the view and released in onDestroy through detach.
        mWordChecker = new DishSensitiveWordChecker(view);
    }

    /**
     * Order matters here. The cached brand is applied first. With a cached store, the content
     * appears at once without waiting for the network. loadPoiInfo still runs every time and may
     * replace that store with one from the server list.
     */
    @Override
    public void init() {
        //预加载缓存账号品牌
        AccountBrandUtils.applyCachedAccountBrand();
        // 检查是否有已登录的门店信息. 有的话就启动
        mCurrentPoi = getCurrentPoiInfo();
        // getCurrentPoiInfo returns non-null only when the session holds both a store id and a
        // store name. Otherwise these steps wait for loadPoiInfo to pick a store.
        if (mCurrentPoi != null) {
            mView.showFragmentAndClearBg();
            loadCurrentGuide();
            // 检查敏感词更新
            mWordChecker.checkSensitiveWords();
            // 检查是否要激活
            loadIsActivated();
        }
        // 异步拉取门店列表, 并在门店列表返回后检查当前已登录的门店是否执行登录后的流程
        loadPoiInfo();
        // 拉取app开启广告
        getSplashAdv();
    }

    /**
     * If startup never got a store, everything is retried through init. If a real or placeholder
     * guide reports it is not finished, the guide check runs again.
     */
    @Override
    public void onRestart() {
        if (mCurrentPoi == null) {
            init();
        }
        if (!mGuide.isGuideFinished()) {
            loadCurrentGuide();
        }
    }

    @Override
    public void onClickGuide() {
        mView.goUserGuide();
    }

    /**
     * The shop tab passes false to hideView, while the report, person and e-restaurant tabs pass
     * true. What the flag changes is decided inside the Guide implementation.
     */
    @Override
    public void onClickShopTab() {
        mGuide.hideView(false);
        mView.showShopFragment();
    }

    @Override
    public void onClickReportTab() {
        mGuide.hideView(true);
        mView.showReportFragment();
    }

    @Override
    public void onClickPersonTab() {
        mGuide.hideView(true);
        mView.showPersonFragment();
    }

    @Override
    public void onClickErestaurantTab() {
        mGuide.hideView(true);
        mView.showErestaurantFragment();
    }

    /**
     * Called from checkShouldDisplayAd after a big-event ad is popped. This is what stops
     * needShowBigEvent from asking again on the same day.
     */
    @Override
    public void updateBigEventLastShowTime() {
        BossPreferencesManager.INSTANCE.getDefaultPreferences().putLong(sBigEventShowTime, System.currentTimeMillis());
    }

    /**
     * The server is queried only when ConfigChecker allows it. Null data, or needUpdate false,
     * shows nothing. Otherwise a ReminderDialog is queued through DialogPriorityManager with
     * priority value 2.
     */
    @Override
    public void configUpdateCheck() {
        if (ConfigChecker.shouldCheckConfig()) {
            mApi.configUpdateCheck(PoiSession.getInstance().loadPoiId()).
                    compose(MvpDisposableObserver.<ApiResponse<ConfigSyncBean>>mvpObserver()).
                    subscribe(new MvpDisposableObserver<ApiResponse<ConfigSyncBean>>(mView) {
                        @Override
                        public void succeed(ApiResponse<ConfigSyncBean> resp) {
                            ConfigSyncBean data = resp.getData();
                            if (null != data) {
                                if (data.needUpdate) {
                                    ReminderDialog dialog = ReminderDialog.create(mView.getmContext());
                                    DialogPriorityManager.INSTANCE.show(mView.getmContext(),
                                            dialog, 2);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Fetches splash ads with argument "1" and caches the first one in AdsUtils so a later launch
     * can show it. For builds where AppConfig2.isMeituan() is false, nothing is requested and the
     * cache is left as is.
     */
    @Override
    public void getSplashAdv() {
        if (!AppConfig2.isMeituan()) {
            return;
        }

        mApi.getAds("1").compose(MvpDisposableObserver.<ApiResponse<List<NewAdsBean>>>mvpObserver()).
                subscribe(new MvpDisposableObserver<ApiResponse<List<NewAdsBean>>>(mView) {
                    @Override
                    public void succeed(ApiResponse<List<NewAdsBean>> response) {
                        List<NewAdsBean> list = response.getData();
                        // Only the first ad is kept; further entries are ignored.
                        if (!list.isEmpty()) {
                            NewAdsBean ads = list.get(0);
                            //把广告缓存起来
                            AdsUtils.setImageUrl(ads.getImgSrc());
                            AdsUtils.setRedirectUrl(ads.getUrl());
                            AdsUtils.setAdId(String.valueOf(ads.getId()));
                            AdsUtils.setAdName(ads.getName());
                            AdsUtils.setShowSecond(ads.getShowSecond());
                            //当前时间往后推一天
                            AdsUtils.setValidTime(System.currentTimeMillis() + 24 * 3600 * 1000L);

                            // Preloads the image into Glide's disk cache, so the cached URL
                            // already has its bytes stored; SOURCE keeps only the original image,
                            // not resized copies.
                            Glide.with(mView.getmContext())
                                    .load(AdsUtils.getImageUrl())
                                    // 只保存原图
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .preload();
                        } else {
                            //没有广告, 清空所有缓存
                            AdsUtils.setImageUrl("");
                            AdsUtils.setRedirectUrl("");
                            AdsUtils.setShowSecond(-1);
                            AdsUtils.setValidTime(0L);
                            AdsUtils.setAdName("");
                            AdsUtils.setAdId("");
                        }
                    }
                });
    }

    /**
     * Returns the negation of DateUtils.isSameDay for the stored stamp and now. When nothing is
     * stored, the default 0 is compared, so the first check after install asks for big-event ads.
     */
    private boolean needShowBigEvent() {
        Long lastShowTimeStamp = BossPreferencesManager.INSTANCE.getDefaultPreferences().getLong(sBigEventShowTime, 0L);
        Long currentTimeStamp = System.currentTimeMillis();
        return !DateUtils.isSameDay(lastShowTimeStamp, currentTimeStamp);
    }

    /**
     * Invoked from the retry dialog that loadPoiInfo's error path pops when no store is known.
     */
    @Override
    public void onErrorRetry() {
        loadPoiInfo();
    }

    private void loadCurrentGuide() {
        // The boolean tells UseGuideChecker whether a real guide is already held. The callback
        // adopts the guide only the first time. Ads are requested only at that adoption, and only
        // if the guide reports it has already been shown. checkShow then runs on every callback
        // with the given delay.
        UseGuideChecker.check(mView, !(mGuide instanceof EmptyGuide), (guide, delayMills) -> {
            if (mGuide instanceof EmptyGuide) {
                mGuide = guide;

                if (mGuide.hasShowed()) {
                    checkShouldDisplayAd();
                }
            }

            mGuide.checkShow(delayMills);
        });
    }

    /**
     * Base cleanup runs first, then the sensitive-word checker is detached so it no longer reaches
     * the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mWordChecker.detach();
    }

    private void checkShouldDisplayAd() {
        // Passes the once-per-day big-event flag to the server and pops the returned bootIcon list
        // as an ad dialog. Null data or an empty list shows nothing, and failures are silenced by
        // the empty defaultError override.
        mApi.getHelpAndAds(needShowBigEvent())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new MvpDisposableObserver<ApiResponse<AdsAndHelp>>(mView) {
                    @Override
                    public void succeed(ApiResponse<AdsAndHelp> result) {

                        AdsAndHelp data = result.getData();
                        if (data == null) return;
                        List<AdsBean.Data> adList = data.bootIcon;
                        if (!CollectionUtils.isEmpty(adList)) {
                            ((MainContract.View) mView).popAdsDialog(adList);
                            // One big-event entry is enough to stamp today. The loop stops at the
                            // first match, so several such ads still write the time once.
                            for (AdsBean.Data data1 : adList) {
                                if (data1.isBigEventAd()) {
                                    updateBigEventLastShowTime();
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void defaultError(boolean showToast, ApiResponse<AdsAndHelp> result, Throwable throwable) {
                        // 失败时不提示
                    }
                });
    }

    /**
     * 检查是否需要续费弹框
     **/
    private void checkShouldRenewDialog() {
        // Only reached from loadIsActivated when the activation status is 2. The request uses a
        // fixed source tag and a one-element type list. Non-null data is handed to the view, which
        // decides what the renew dialog shows.
        WMServiceReqTO reqTO = new WMServiceReqTO();
        reqTO.setReqSource("erpBossAppFrontPage");
        reqTO.setWmTypeList(Arrays.asList("meituan"));

        mApi.getWaimaiServiceInfo(reqTO)
                .observeOn(MainThreadScheduler.get())
                .subscribe(new MvpDisposableObserver<ApiResponse<WaimaiServiceInfoTO>>(mView) {

                    @Override
                    public void succeed(ApiResponse<WaimaiServiceInfoTO> result) {
                        WaimaiServiceInfoTO data = result.getData();
                        if (data == null) return;

                        ((MainContract.View) mView).showRenewDialog(data);
                    }

                    @Override
                    public void defaultError(boolean showToast, ApiResponse<WaimaiServiceInfoTO> result, Throwable throwable) {
                        // 失败时不提示
                    }
                });
    }

    /**
     * The blocking spinner appears only when no cached store was found. With a cached store,
     * content is already visible and the list loads in the background.
     */
    private void loadPoiInfo() {
        if (mCurrentPoi == null) {
            mView.showLoadingDialog();
        }
        mApi.getPoiList().observeOn(MainThreadScheduler.get()).subscribe(new MvpDisposableObserver<ApiResponse<PoiList>>(mView) {

            @Override
            public void succeed(ApiResponse<PoiList> result) {
                mView.hideLoadingDialog();
                PoiList data = result.getData();
                // A non-empty list is kept in memory and persisted through PoiListStorage before
                // the current store is matched against it.
                if (data.getPois() != null && !data.getPois().isEmpty()) {
                    mPoiList = data.getPois();
                    savePoiList(mPoiList);
                    // checkInList may also replace mCurrentPoi with the matching list object and
                    // mark it selected. That is why mCurrentPoi is re-read on the next line.
                    boolean inList = checkInList(mCurrentPoi, mPoiList);
                    // Falls back to the first store when there was no cached store or it is not in
                    // the list. Example: cached store A with list [B, C] selects B, saves it to
                    // PoiSession, and runs the guide and word checks that init skipped or ran for
                    // A.
                    if (mCurrentPoi == null || !inList) {
                        mCurrentPoi = mPoiList.get(0);
                        mCurrentPoi.setSelected(true);
                        PoiSession.getInstance().savePoi(mCurrentPoi);
                        mView.showFragmentAndClearBg();
                        loadCurrentGuide();
                        // 检查敏感词更新
                        mWordChecker.checkSensitiveWords();
                    }
                    // 检查需不需要签署协议
                    mView.requestNeedSignProtocol();
                    //推送初始化
                    BossPushManager.INSTANCE.startPushService();
                    //拉取消息
                    MessagePopupManager.getInstance().loadTargetMessages();
                    // Asks PopWindowManager for popups of the "appLogin" scene; this runs after
                    // every successful non-empty list load, including retries.
                    PopWindowManager.getInstance().queryPopWindow("appLogin");

                    loadAllHelpInfo();

                    // Skipped when init already called loadIsActivated for a cached store, so the
                    // check runs once per presenter unless init runs again.
                    if (isLoadActivated) {
                        loadIsActivated();
                    }

                    //加载付款相关信息
                    loadPaymentInfo();
                } else if (data.isHasCreatePoiPm()) {
                    ((MainContract.View) mView).goPoiCreateView();
                } else {
                    ((MainContract.View) mView).toast("当前登录账号没有门店数据,请更换其它账号登录");
                    // Reached when the list is null or empty and isHasCreatePoiPm is false. The
                    // user is told, logged out and sent to the login screen.
                    AccountNavigator.logout(((MainContract.View) mView).getmContext());
                    ((MainContract.View) mView).goLoginView();
                }


            }

            // Server-side failures also clear the spinner. Code 901 routes to the store-creation
            // screen; every other code gets the base class handling.
            @Override
            public void serverFailed(ApiResponse<PoiList> result) {
                mView.hideLoadingDialog();
                if (result.getCode() == 901) {
                    ((MainContract.View) mView).goPoiCreateView();
                } else {
                    super.serverFailed(result);
                }
            }

            // Transport errors offer a retry dialog only when no store is known. With a cached
            // store, the content stays on screen and the failure is silent.
            @Override
            public void error(Throwable throwable) {
                mView.hideLoadingDialog();
                if (mCurrentPoi == null) {
                    ((MainContract.View) mView).popRetryDialog();
                }
            }
        });
    }

    /**
     * Starts two independent request chains, both registered through addDisposable. The first may
     * show a bind reminder and the second shows payment reminders. Only the second chain hides the
     * loading dialog shown here.
     */
    private void loadPaymentInfo() {
        final String poiId = PoiSession.getInstance().loadPoiId();
        // Without a store id, nothing is requested and no spinner appears.
        if (EmptyUtils.isEmpty(poiId)) {
            Logger2.error("loadPaymentInfo poiId null");
            return;
        }
        mView.showLoadingDialog();
        mApi.openPayRemind(poiId, poiId, "1")
                .flatMap(new Function<ApiResponse<OpenPayReminInfo>, ObservableSource<OpenPayReminInfo>>() {
                    @Override
                    public ObservableSource<OpenPayReminInfo> apply(ApiResponse<OpenPayReminInfo> openPayReminInfoApiResponse) throws Exception {
                        if (!openPayReminInfoApiResponse.isCodeSuccess()) {
                            ErrorHandler.handleError(mView.getmContext(), openPayReminInfoApiResponse);
                            return Observable.error(new ApiException());
                        }
                        if (openPayReminInfoApiResponse.isSuccess()) {
                            OpenPayReminInfo info = openPayReminInfoApiResponse.getData();
                            if (info != null)
                                return Observable.just(info);
                        }

                        ApiException apiException = new ApiException();
                        apiException.errorMsg("openPayReminInfoApiResponse is not success");
                        return Observable.error(apiException);
                    }
                }).subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .subscribe(new ApiObserver<OpenPayReminInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(OpenPayReminInfo openPayReminInfo) {
                        // No dialog when either bind flag is set, or when now is past the alarm
                        // end time. The server sends that time in seconds, so it is multiplied by
                        // 1000L before comparing with millis.
                        if (openPayReminInfo.defaultAccessBind || openPayReminInfo.lightAccessBind) {
                            //已经绑定
                        } else if (System.currentTimeMillis() > openPayReminInfo.getAlarmEndTime() * 1000L) {
                            //超过提醒时间
                        } else {
                            //未超过提醒时间查看是否到了弹窗时间
                            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BossApplication.instance);
                            // The key includes the store id, so each store keeps its own
                            // last-alert time in the default SharedPreferences.
                            final String lastAlertTimePoiId = "lastAlertTimePoiId" + poiId;
                            // -1 is the default meaning this store was never alerted, and it
                            // always passes the check below.
                            long lastAlertTime = sharedPreferences.getLong(lastAlertTimePoiId, -1);
                            //间隔大于上次提示的时间
                            if (lastAlertTime == -1 || lastAlertTime + openPayReminInfo.getAlarmGapTime() * 1000 <= System.currentTimeMillis()) {
                                // The dialog is not cancelable, so it closes only through a
                                // button. Both buttons record the alert time; the positive one
                                // also opens a webview page.
                                BossAlertDialog.BossAlertDialogBuilder builder = new BossAlertDialog.BossAlertDialogBuilder((FragmentActivity) mView);
                                builder.setTitle(openPayReminInfo.getTitle()).
                                        setMessage(openPayReminInfo.getContent()).
                                        setCancelable(false).
                                        setTitleColor(0xFFFF6633).
                                        setPositiveButton("去绑定", (dialog, which) -> {
                                            // The bind page path is appended to the prefix
                                            // returned by AppConfig2.getCdnFlag() before opening
                                            // it through SchemaManager.
                                            final String bindUrl = AppConfig2.getCdnFlag() + "/mobileAcountInput.html?appCode=101";
                                            SchemaManager.INSTANCE.executeWebviewSchema((FragmentActivity) mView, bindUrl);
                                            //更新上次提醒的时间
                                            long currentTime = System.currentTimeMillis();
                                            final SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putLong(lastAlertTimePoiId, currentTime);
                                            editor.apply();
                                        });
                                // The empty listener is replaced in onShow by
                                // btnKnown.setOnClickListener, because an Android View holds one
                                // click listener. That later listener does the dismiss and time
                                // recording.
                                builder.setNegativeButton("知道了", (dialog, which) -> {
                                });
                                builder.setOnShowListener(new BossAlertDialog.OnShowListener() {
                                    @Override
                                    public void onShow(BossAlertDialog dialog) {
                                        // If the negative button is missing, neither styling nor
                                        // the countdown runs.
                                        final Button btnKnown = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        if (btnKnown == null) {
                                            return;
                                        }
                                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFFFF6633);
                                        btnKnown.setEnabled(false);
                                        btnKnown.setTextColor(0xFFcccccc);
                                        // countdown starts at 10 and the label shows the value
                                        // before decrementing. Runs show 10s through 2s once per
                                        // second; the run that shows 1s drops countdown to 0 and
                                        // re-enables the button at once, about 9 seconds after
                                        // showing. If the button stops being shown, the loop ends
                                        // early and the button is enabled.
                                        btnKnown.post(new Runnable() {
                                            private int countdown = 10;

                                            @Override
                                            public void run() {
                                                btnKnown.setText("知道了(" + (countdown--) + "s)");

                                                if (countdown > 0 && btnKnown.isShown()) {
                                                    btnKnown.postDelayed(this, 1000);
                                                } else {
                                                    btnKnown.setText("知道了");
                                                    btnKnown.setEnabled(true);
                                                    btnKnown.setTextColor(0xFF333333);
                                                }
                                            }
                                        });
                                        // dismissAllowingStateLoss lets the dialog close even
                                        // after the activity has saved its state. The time is then
                                        // stored under the same per-store key as the bind button
                                        // uses.
                                        btnKnown.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismissAllowingStateLoss();

                                                //更新上次提醒的时间
                                                long currentTime = System.currentTimeMillis();
                                                final SharedPreferences.Editor editor = sharedPreferences.edit();
                                                editor.putLong(lastAlertTimePoiId, currentTime);
                                                editor.apply();
                                            }
                                        });
                                    }
                                });
                                // Queued through the priority helper with value 2, the same value
                                // used for the config reminder.
                                BossAlertDialog.PriorityDialogHelper.show(builder, 2);
                            }
                        }
                    }

                    // Bind-reminder failures are ignored; ErrorHandler has already run for a
                    // failed code.
                    @Override
                    public void onError(ApiException throwable) {
                    }
                });

        // The second chain fetches payment info, turns the filtered reminders into
        // PaymentInfoParam entries, adds upgrade data and then expiry data, and finally shows
        // dialogs on the main thread.
        mApi.getPaymentInfo(poiId, "1")
                .flatMap(new Function<ApiResponse<PaymentInfoTo>, ObservableSource<List<PaymentInfoParam>>>() {
                    @Override
                    public ObservableSource<List<PaymentInfoParam>> apply(ApiResponse<PaymentInfoTo> paymentInfoToApiResponse) throws Exception {
                        if (!paymentInfoToApiResponse.isCodeSuccess()) {
                            ErrorHandler.handleError(mView.getmContext(), paymentInfoToApiResponse);
                            return Observable.error(new ApiException());
                        }
                        if (paymentInfoToApiResponse.isSuccess()) {
                            PaymentInfoTo paymentInfoTo = paymentInfoToApiResponse.getData();
                            // Buyout accounts produce no reminder list.
                            if (paymentInfoTo != null && !paymentInfoTo.getBuyout()) {
                                List<PaymentInfoParam> paymentInfoParamList = new ArrayList<>();
                                // PaymentRemindFilter chooses which reminders to show. Each
                                // becomes a param carrying its message and scene. UPGRADE takes
                                // usedDays, COMING_EXPIRED takes remainDays, and ALREADY_EXPIRED
                                // gets no day count.
                                List<PaymentInfoTo.RemindInfoTo> remindInfoToList = PaymentRemindFilter.getRemindsToShow(paymentInfoTo);
                                if (!CollectionUtils.isEmpty(remindInfoToList)) {
                                    for (PaymentInfoTo.RemindInfoTo infoTo : remindInfoToList) {
                                        PaymentInfoParam paymentInfoParam = new PaymentInfoParam();
                                        paymentInfoParam.setMsg(infoTo.getMsg());
                                        paymentInfoParam.setSceneType(infoTo.getSceneType());
                                        if (infoTo.getSceneType() == RemindSceneType.UPGRADE) {
                                            paymentInfoParam.setDays(paymentInfoTo.getUsedDays());
                                        } else if (infoTo.getSceneType() == RemindSceneType.COMING_EXPIRED) {
                                            paymentInfoParam.setDays(paymentInfoTo.getRemainDays());
                                        }
                                        paymentInfoParamList.add(paymentInfoParam);
                                    }
                                }
                                return Observable.just(paymentInfoParamList);
                            }
                        } else {
                            ApiException apiException = new ApiException();
                            apiException.errorMsg("paymentInfoToApiResponse is not success");
                            return Observable.error(apiException);
                        }
                        return null;
                    }
                })
                .flatMap(new Function<List<PaymentInfoParam>, ObservableSource<List<PaymentInfoParam>>>() {
                    // When any entry is UPGRADE, the whole list goes through getUpgradeInfo once;
                    // otherwise it passes through unchanged.
                    @Override
                    public ObservableSource<List<PaymentInfoParam>> apply(List<PaymentInfoParam> paymentInfoParamList) throws Exception {
                        for (PaymentInfoParam param : paymentInfoParamList) {
                            if (param.getSceneType() == RemindSceneType.UPGRADE) {
                                return getUpgradeInfo(paymentInfoParamList);
                            }
                        }
                        return Observable.just(paymentInfoParamList);
                    }
                })
                .flatMap(new Function<List<PaymentInfoParam>, ObservableSource<List<PaymentInfoParam>>>() {
                    // Runs after the upgrade step. One COMING_EXPIRED or ALREADY_EXPIRED entry
                    // sends the whole list through getExpiredInfo.
                    @Override
                    public ObservableSource<List<PaymentInfoParam>> apply(List<PaymentInfoParam> paymentInfoParamList) throws Exception {
                        for (PaymentInfoParam param : paymentInfoParamList) {
                            if (param.getSceneType() == RemindSceneType.COMING_EXPIRED
                                    || param.getSceneType() == RemindSceneType.ALREADY_EXPIRED) {
                                return getExpiredInfo(paymentInfoParamList);
                            }
                        }
                        return Observable.just(paymentInfoParamList);
                    }
                })
                .subscribeOn(IoScheduler.get())
                .observeOn(MainThreadScheduler.get())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mView.hideLoadingDialog();
                    }
                })
                .subscribe(new ApiObserver<List<PaymentInfoParam>>() {
                    @Override
                    public void onError(ApiException throwable) {
                        mView.hideLoadingDialog();
                        Logger2.error("loadPaymentInfo error:" + throwable.toString());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<PaymentInfoParam> paymentInfoParamList) {
                        mView.hideLoadingDialog();
                        if (!CollectionUtils.isEmpty(paymentInfoParamList)) {
                            for (PaymentInfoParam param : paymentInfoParamList) {
                                // In this class the url is set only by getUpgradeInfo and
                                // getExpiredInfo. Entries whose enrichment call was not successful
                                // therefore have no url and are skipped.
                                if (EmptyUtils.isEmpty(param.getUrl())) {
                                    continue;
                                }
                                if (param.getSceneType() == RemindSceneType.COMING_EXPIRED) {
                                    ((MainContract.View) mView).showComingExpired(param.getMsg(), param.getUrl(), param.getDays());
                                } else if (param.getSceneType() == RemindSceneType.ALREADY_EXPIRED) {
                                    ((MainContract.View) mView).showAlreadyExpired(param.getMsg(), param.getUrl());
                                } else if (param.getSceneType() == RemindSceneType.UPGRADE) {
                                    ((MainContract.View) mView).showUpgrade(param.getUrl(), param.getBuyOutPrice(), param.getRenewPrice(), param.getDays());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Requests the upgrade URL with argument "1" and copies redirectUrl and goodsPrice, as
     * received, into every expiring or expired entry. A failed code becomes an error; any other
     * unsuccessful response passes the list through unchanged.
     */
    private Observable<List<PaymentInfoParam>> getExpiredInfo(List<PaymentInfoParam> paymentInfoParamList) {
        return mApi.getUpgradeUrl(PoiSession.getInstance().loadPoiId(), "1")
                .flatMap(new Function<ApiResponse<UpgradeBean>, ObservableSource<List<PaymentInfoParam>>>() {
                    @Override
                    public ObservableSource<List<PaymentInfoParam>> apply(ApiResponse<UpgradeBean> upgradeBeanApiResponse) throws Exception {
                        if (!upgradeBeanApiResponse.isCodeSuccess()) {
                            ErrorHandler.handleError(mView.getmContext(), upgradeBeanApiResponse);
                            return Observable.error(new ApiException());
                        }
                        if (upgradeBeanApiResponse.isSuccess()) {
                            for (PaymentInfoParam param : paymentInfoParamList) {
                                if (param.getSceneType() == RemindSceneType.ALREADY_EXPIRED || param.getSceneType() == RemindSceneType.COMING_EXPIRED) {
                                    param.setUrl(upgradeBeanApiResponse.getData().redirectUrl);
                                    param.setBuyOutPrice(upgradeBeanApiResponse.getData().goodsPrice);
                                }
                            }
                        }
                        return Observable.just(paymentInfoParamList);
                    }
                });
    }

    /**
     * Requests the upgrade URL with an empty argument. UPGRADE entries get the redirect URL and
     * goodsPrice divided by 100.0, so 19900 becomes 199.0. A second request for pay prices then
     * supplies the renew price. An unsuccessful response is only logged and the list passes
     * through unchanged.
     */
    private Observable<List<PaymentInfoParam>> getUpgradeInfo(List<PaymentInfoParam> paymentInfoParamList) {
        return mApi.getUpgradeUrl(PoiSession.getInstance().loadPoiId(), "")
                .flatMap(new Function<ApiResponse<UpgradeBean>, ObservableSource<List<PaymentInfoParam>>>() {
                    @Override
                    public ObservableSource<List<PaymentInfoParam>> apply(ApiResponse<UpgradeBean> upgradeBeanApiResponse) throws Exception {
                        if (!upgradeBeanApiResponse.isCodeSuccess()) {
                            ErrorHandler.handleError(mView.getmContext(), upgradeBeanApiResponse);
                            return Observable.error(new ApiException());
                        }
                        if (upgradeBeanApiResponse.isSuccess()) {
                            for (PaymentInfoParam param : paymentInfoParamList) {
                                if (param.getSceneType() == RemindSceneType.UPGRADE) {
                                    param.setUrl(upgradeBeanApiResponse.getData().redirectUrl);
                                    param.setBuyOutPrice(upgradeBeanApiResponse.getData().goodsPrice / 100.0);
                                }
                            }
                            return ((ApiAdminService) ApiFactory.getApi(ApiAdminConfig.class))
                                    .getPayPrice(new PayPriceReqBean(1))
                                    .flatMap(new Function<PayPriceResponse, ObservableSource<List<PaymentInfoParam>>>() {
                                        @Override
                                        public ObservableSource<List<PaymentInfoParam>> apply(PayPriceResponse payPriceResponse) throws Exception {
                                            // Only code 200 keeps the list; any other code becomes
                                            // an ApiException carrying the server message, which
                                            // ends in the chain's onError.
                                            if (payPriceResponse.getCode() == 200) {
                                                for (PaymentInfoParam param : paymentInfoParamList) {
                                                    if (param.getSceneType() == RemindSceneType.UPGRADE) {
                                                        // Every goods entry with type 3 overwrites the renew
                                                        // price, so when several match, the last one wins;
                                                        // its price is also divided by 100.0.
                                                        for (PayPriceResponse.GoodsInfoTo infoTo : payPriceResponse.getGoodsList()) {
                                                            if (infoTo.getGoodsType() == 3) {
                                                                param.setRenewPrice(infoTo.getGoodsPrice() / 100.0);
                                                            }
                                                        }
                                                    }
                                                }
                                                return Observable.just(paymentInfoParamList);
                                            } else {
                                                ApiException apiException = new ApiException();
                                                apiException.errorMsg(payPriceResponse.getMsg());
                                                return Observable.error(apiException);
                                            }
                                        }
                                    });
                        } else {
                            Logger2.error("upgradeBeanApiResponse is not success");
                        }
                        return Observable.just(paymentInfoParamList);
                    }
                });
    }

    /**
     * Builds a PoiInfo only from the session's store id and cached name, returning null if either
     * is empty. As a side effect, mPoiList is reset to a one-entry list holding that store.
     */
    private PoiInfo getCurrentPoiInfo() {
        if (TextUtils.isEmpty(AccountManager.getSession().getPoiId()) ||
                TextUtils.isEmpty(PoiSession.getInstance().loadPoiName())) {
            return null;
        }
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.setName(PoiSession.getInstance().loadPoiName());
        poiInfo.setPoiId(AccountManager.getSession().getPoiId());
        mPoiList = new ArrayList<>();
        mPoiList.add(poiInfo);

        return poiInfo;
    }

    /**
     * 检查当前登录的门店是否在门店列表内
     */
    private boolean checkInList(PoiInfo current, List<PoiInfo> poiList) {
        // A null current store never matches, which makes loadPoiInfo fall back to the first list
        // entry.
        if (current == null) {
            return false;
        }

        for (PoiInfo poiInfo : poiList) {
            // A match on either name or id counts, and the first match wins. Example: cached store
            // (name "X", id "2") matched against [(id "1", name "X"), (id "2", name "Y")] picks
            // the first entry by name. The list object then replaces mCurrentPoi so its selected
            // flag and fields are used.
            if (current.getName().equals(poiInfo.getName()) || current.getPoiId().equals(poiInfo.getPoiId())) {
                poiInfo.setSelected(true);
                mCurrentPoi = poiInfo;
                return true;
            }
        }

        return false;
    }

    private void savePoiList(List<PoiInfo> poiList) {
        PoiListStorage.savePoiList(poiList);
    }

    /**
     * Groups help icons by identification into name-to-URL maps and stores each group as a JSON
     * string under its identification in the private "help" preferences. Example: (a, x, u1), (a,
     * y, u2), (b, z, u3) stores a as {"x":"u1","y":"u2"} and b as {"z":"u3"}. A repeated name
     * within a group keeps the later URL.
     */
    private void loadAllHelpInfo() {
        if (!AppConfig2.isMeituan()) {
            return;
        }

        addDisposable(mApi.loadAllHelpInfo()
                .subscribe(response -> {
                    // Null data logs the response error and leaves the stored help links
                    // untouched.
                    if (response.getData() == null) {
                        Logger2.error("help_info", "loadAllHelpInfo: " + response.getError());
                        return;
                    }

                    HashMap<String, HashMap<String, String>> helpInfo = new HashMap<>();
                    for (HelpBean helpBean : response.getData().helpIcons) {
                        if (helpInfo.containsKey(helpBean.identification)) {
                            helpInfo.get(helpBean.identification).put(helpBean.name, helpBean.redirectUrl);
                        } else {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put(helpBean.name, helpBean.redirectUrl);
                            helpInfo.put(helpBean.identification, hashMap);
                        }
                    }

                    Logger2.info("help_info", "loadAllHelpInfo: " + JsonUtils.toJson(helpInfo));

                    SharedPreferences.Editor edit = mView.getmContext().getSharedPreferences("help", Context.MODE_PRIVATE).edit();
                    for (Map.Entry<String, HashMap<String, String>> entry : helpInfo.entrySet()) {
                        edit.putString(entry.getKey(), JsonUtils.toJson(entry.getValue()));
                    }

                    // apply writes asynchronously. Keys absent from this response keep their older
                    // values, because the editor is never cleared.
                    edit.apply();

                }, throwable -> {
                    Logger2.error("help_info", "loadAllHelpInfo: " + throwable);
                }));
    }

    /**
     * Clears isLoadActivated first so the store-list callback does not start a second check. The
     * check result only decides whether checkShouldRenewDialog runs.
     */
    private void loadIsActivated() {
        isLoadActivated = false;

        CheckIsActivateTO reqTO = new CheckIsActivateTO();
        reqTO.setType(5);
        // The source string joins the request type and the store id with "_". Example: type 5 with
        // store id "123" gives "5_123".
        String ori = String.valueOf(reqTO.getType() + "_" + PoiSession.getInstance().getPoiId());
        String token1 = TokenEncoder.encode(ori);
        // The second token encodes the first token written twice in a row, and only that second
        // token is sent.
        String token2 = TokenEncoder.encode(token1 + token1);
        reqTO.setBizToken(token2);

        addDisposable(mApi.checkIsActivateMTWaimai(reqTO)
                .subscribe(response -> {
                    if (response.getData() == null) {
                        Logger2.error("loadIsActivated", "checkIsActivateMTWaimai: " + response.getError());
                        return;
                    }
                    //status 为 2 时拉取外卖服务信息并弹出续费框
                    if (response.getData().getStatus() == 2) {
                        checkShouldRenewDialog();
                    }
                }, throwable -> {
                    Logger2.error("loadIsActivated", "checkIsActivateMTWaimai: " + throwable);
                }));
    }
}
