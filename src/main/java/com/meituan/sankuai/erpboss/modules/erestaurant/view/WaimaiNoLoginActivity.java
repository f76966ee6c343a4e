/*
 * Decides where a store goes when it opens the takeaway entry. It checks activation with the
 * server, then offers an activation or renewal dialog, routes to dish mapping or shop management,
 * or shows a toast and finishes. onCreate either opens the activation dialog at once or starts
 * requestWMActive, and it also requests the register URL. requestWMActive branches to
 * queryServiceInfo or queryWaimaiShopStatus. Closing an activation or renewal success dialog runs
 * requestWMActive again, so the whole check restarts. checkIsActivateResultTO and mRedirectUrl are
 * filled from responses and decide whether the login and register taps do anything.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.components.erp.platform.util.DialogUtil;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.AdminWaiMaiDishCountTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.CheckIsActivateResultTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.CheckIsActivateTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WMServiceReqTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.CommonDialog;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantUrlReq;
import com.meituan.sankuai.erpboss.modules.main.bean.ErestaurantUrlResp;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.widget.LoadingDialog2;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.ToastUtil2;

import io.reactivex.Observable;

import java.util.Arrays;

import io.reactivex.disposables.Disposable;
import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;
import unnamed.TokenEncoder;

public class WaimaiNoLoginActivity extends BaseStatisticsActivity {

    /**
     * Intent extra read by processActivateDialog. When it is true, the server check is skipped and
     * the activation dialog opens directly; when it is absent or false, the check runs.
     */
    public static final String KEY_IS_DIRECT_SHOW_WM_ACTIVATE_DIALOG = "isDirectShowWmActivateDialog";

    /**
     * The spinner currently on screen, or null when none is shown. showLoading replaces it and
     * dismissLoading clears it.
     */
    private LoadingDialog2 loading;

    @BindView(R.id.waimai_nologin_register)
    LinearLayout mRegister;

    private ApiServiceNew mApiService = ApiFactory.getNewApiServce();
    private Dialog mActiveSuccessDialog;
    private Dialog mRenewSuccessDialog;
    /**
     * Register target. It stays null until requestRegisterUrl receives a non-empty URL, and the
     * register tap does nothing while it is empty.
     */
    private String mRedirectUrl;
    /**
     * Last accepted activation reply. It is set only when the server answers with code 200, data
     * present and a non-empty bizToken; the login tap reads its status.
     */
    private CheckIsActivateResultTO checkIsActivateResultTO;

    @Override
    protected String getCid() {
        return "c_ttccswf2";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIdentity("NetRestaurantLoginShowPage");
        initContentView(R.layout.fragment_waimai_nologin, true);
        processActivateDialog();
        requestRegisterUrl();
        findViewById(R.id.login).setOnClickListener(v -> {
            // Taps are ignored until the activation check has stored a result whose status is 2.
            // Before that reply arrives the field is null, so early taps do nothing.
            if(checkIsActivateResultTO != null && checkIsActivateResultTO.getStatus() == 2){
                StatsTracker.trackEvent(getCid(), "b_b3vkmi33");
                launchWMLogin();
            }
        });

        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mRedirectUrl)) {
                    return;
                }
                StatsTracker.trackEvent(getCid(), "b_a5w3xfv0");
                SchemaManager.INSTANCE.executeUrl(WaimaiNoLoginActivity.this, mRedirectUrl);
            }
        });
    }

    /**
     * Runs from onCreate before the register request. A missing intent, missing extras, or an
     * absent or false flag all lead to the server check; only an explicit true opens the
     * activation dialog without checking.
     */
    private void processActivateDialog(){
        Intent intent = getIntent();
        if(intent == null){
            requestWMActive();
            return;
        }

        Bundle bundle = intent.getExtras();
        if(bundle == null){
            requestWMActive();
            return;
        }

        if(bundle.getBoolean(KEY_IS_DIRECT_SHOW_WM_ACTIVATE_DIALOG, false)){
            showWMActiveDialog();
        }else{
            requestWMActive();
        }
    }

    /**
     * Opens dish mapping and finishes this activity, so going back from dish mapping does not
     * return here.
     */
    private void launchWMLogin(){
        Intent intent = new Intent(this, DishMappingActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Requests the register link with fixed id, business type and third-party type values. A null
     * body or an empty redirectUrl is routed into defaultError, which hides the register entry.
     * The entry therefore stays visible only while the request is pending or after a usable URL
     * has arrived.
     */
    private void requestRegisterUrl() {
        ErestaurantUrlReq req = new ErestaurantUrlReq();
        req.id = 100;
        req.businessType = 2;
        req.thirdPartyType = 100;
        mApiService.getErestaurantUrl(req)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<ErestaurantUrlResp>>(this) {
                    @Override
                    public void succeed(ApiResponse<ErestaurantUrlResp> restaurantRegisterUrlRespApiResponse) {
                        ErestaurantUrlResp urlResp = restaurantRegisterUrlRespApiResponse.getData();
                        if (urlResp == null || TextUtils.isEmpty(urlResp.redirectUrl)) {
                            defaultError(true, restaurantRegisterUrlRespApiResponse, null);
                            return;
                        }
                        mRedirectUrl = urlResp.redirectUrl;
                    }

                    @Override
                    public void defaultError(boolean isOnNext,
                                             ApiResponse<ErestaurantUrlResp> apiResponse,
                                             Throwable error) {
                        // 不返回重定向地址则不显示注册入口
                        mRegister.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 校验外卖激活状态
     */
    private void requestWMActive() {
        // The spinner is removed in both the success and the error branch below.
        showLoading();
        CheckIsActivateTO checkIsActivateTO = new CheckIsActivateTO();
        checkIsActivateTO.setType(5);
        // The request token is built in two rounds: first encode "5_" followed by the poi id, then
        // encode that result concatenated with itself.
        String originToken = TokenEncoder.encode(checkIsActivateTO.getType()
                + "_" + PoiSession.getInstance().getPoiId());
        checkIsActivateTO.setBizToken(TokenEncoder.encode(originToken + originToken));
        addDisposable(mApiService.checkIsActivateMTWaimai(checkIsActivateTO)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    dismissLoading();
                    if (response != null && response.getCode() == 200
                            && response.getData() != null
                            && !TextUtils.isEmpty(response.getData().getBizToken())) {

                        checkIsActivateResultTO = response.getData();
                        // The expected reply token uses the same two-round encoding, but with "2_"
                        // and the poi id. For a given poi id, the value the reply must match is
                        // computed entirely on the client.
                        String checkTypeFactor = TokenEncoder.encode("2_" + PoiSession.getInstance().getPoiId());
                        String tokenFactor = TokenEncoder.encode(checkTypeFactor + checkTypeFactor);

                        // A mismatch sends the user to the activation dialog. The expiry and shop
                        // checks run only when the tokens match.
                        if (!response.getData().getBizToken().equals(tokenFactor)) {
                            showWMActiveDialog();
                            return;
                        }

                        // An expired service takes priority. The renewal path shows the reminder
                        // text and does not reach queryWaimaiShopStatus in this pass.
                        if (checkIsActivateResultTO.isServiceExpired()) {
                            queryServiceInfo();
                            return;
                        }

                        // 查询是否存在可登录外卖的门店
                        queryWaimaiShopStatus();
                        return;
                    }

                    // Every other reply ends here: a null reply, a non-200 code, missing data or
                    // an empty bizToken. It shows the server's error text if there is one,
                    // otherwise a generic network message, and then closes the screen.
                    if (response != null && !TextUtils.isEmpty(response.getError())) {
                        LogDispatcher.error(response.getError());
                        Toast.makeText(this, response.getError(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    finish();
                }, throwable -> {

                    // Transport failures end the same way as a rejected reply: the spinner is
                    // removed, a toast is shown and the screen finishes.
                    LogDispatcher.info("校验外卖激活状态发生了异常", throwable);
                    dismissLoading();
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    finish();
                }));
    }

    /**
     * Makes two chained calls: first whether an authorised shop exists, then, only if one does,
     * the dish count. A false answer or a failed first call yields an empty stream, so succeed
     * never runs, while doFinally still removes the spinner. On failure, the no-argument
     * serverFailed has already shown the error and set the error state inside flatMap.
     */
    private void queryWaimaiShopStatus() {
        showLoading();
        mApiService.queryWaimaiShopStatus()
                .observeOn(MainThreadScheduler.mainThread())
                .flatMap(response -> {
                    if (response != null && response.getData() != null && response.isCodeSuccess()) {
                        boolean hasAuthShop = response.getData();
                        if (hasAuthShop) {
                            return mApiService.getWaiMaiDishCount();
                        }
                    } else {
                        serverFailed();
                    }
                    return Observable.empty();
                })
                .observeOn(MainThreadScheduler.mainThread())
                .doFinally(() -> dismissLoading())
                .subscribe(new MvpDisposableObserver<ApiResponse<AdminWaiMaiDishCountTO>>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<AdminWaiMaiDishCountTO> resp) {
                        if (resp != null && resp.getData() != null) {
                            AdminWaiMaiDishCountTO dishCountTO = resp.getData();
                            // Example: a mappedSkuCount of 3 opens shop management and keeps this
                            // activity open. A count of 0 opens dish mapping with argument 5 and
                            // finishes this screen.
                            if (dishCountTO.mappedSkuCount > 0) {
                                WaimaiShopManagerActivity.launch(WaimaiNoLoginActivity.this, true);
                            } else {
                                DishMappingActivity.lunch(WaimaiNoLoginActivity.this, 5);
                                finish();
                            }
                        } else {
                            serverFailed(resp);
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<AdminWaiMaiDishCountTO> apiResponse) {
                        super.serverFailed(apiResponse);
                        // After the base failure handling, the page switches to its error state.
                        setUIStateToErr();
                    }
                });
    }

    /**
     * 查询服务信息
     */
    private void queryServiceInfo() {
        // Asks for renewal info for the meituan type only. The returned expire-reminder text
        // becomes the renewal dialog's description when it is non-empty; otherwise the dialog
        // keeps its own text.
        showLoading();
        WMServiceReqTO req = new WMServiceReqTO();
        req.setReqSource("erpBossAppOpenPage");
        req.setWmTypeList(Arrays.asList("meituan"));
        mApiService.getWaimaiServiceInfo(req)
                .observeOn(MainThreadScheduler.mainThread())
                .observeOn(MainThreadScheduler.mainThread())
                .doFinally(() -> dismissLoading())
                .subscribe(new MvpDisposableObserver<ApiResponse<WaimaiServiceInfoTO>>(this) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<WaimaiServiceInfoTO> resp) {
                        if (resp != null && resp.getData() != null) {
                            WaimaiServiceInfoTO serviceInfoTO = resp.getData();
                            String expireRemindStr = serviceInfoTO.getMeituanRemindInfo().getExpireRemind();
                            showWMRenewDialog(expireRemindStr);
                        } else {
                            serverFailed(resp);
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<WaimaiServiceInfoTO> apiResponse) {
                        super.serverFailed(apiResponse);
                    }
                });
    }

    /**
     * Handles a shop-status failure that has no response object: generic error handling with null,
     * then the error state.
     */
    private void serverFailed() {
        ErrorHandler.handleError(this, null);
        setUIStateToErr();
    }

    /**
     * The activation result comes back through getActiveCallback. Success opens the success
     * dialog, and closing that dialog starts a fresh check.
     */
    private void showWMActiveDialog() {
        WaimaiActiveDialog waimaiActiveDialog = new WaimaiActiveDialog(this);
        waimaiActiveDialog.setListener(getActiveCallback());
        waimaiActiveDialog.show7();
    }

    private void showWMRenewDialog(String expireRemindStr) {
        WaimaiActivateDialog waimaiRenewDialog = new WaimaiActivateDialog(this);
        if (!TextUtils.isEmpty(expireRemindStr)) {
            waimaiRenewDialog.setDescription(expireRemindStr);
        }
        waimaiRenewDialog.setCallback(getRenewCallback());
        waimaiRenewDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Failures only show a toast, using the default text when errorMsg is empty. Success opens the
     * activation success dialog.
     */
    private WaimaiActiveDialog.ActivateCallback getActiveCallback() {
        return new WaimaiActiveDialog.ActivateCallback() {

            @Override
            public void onActivated(boolean success, String errorMsg) {
                if (!success) {
                    if (EmptyUtils.isEmpty(errorMsg)) {
                        ToastUtil2.show("激活失败，请稍后重试");
                    } else {
                        ToastUtil2.show(errorMsg);
                    }
                    return;
                }
                showWMActiveSuccessDialog();
            }

            @Override
            public void onClose() {
                if (!isFinishing() && !isDestroyed()) {

                }
            }
        };
    }

    /**
     * The dialog is kept in a field so its close button can dismiss it. It is marked
     * non-cancelable, and its close button reruns requestWMActive so the state is checked again
     * after activation. The log line is written only when showSafely reports that the dialog was
     * shown.
     */
    private void showWMActiveSuccessDialog() {
        mActiveSuccessDialog = new CommonDialog.TipsDialogBuilder(this)
                .setContentView(R.layout.boss_dialog_wm_active_success)
                .setClickListener(R.id.wm_success_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mActiveSuccessDialog != null && mActiveSuccessDialog.isShowing()) {
                            mActiveSuccessDialog.dismiss();
                        }
                        requestWMActive();
                    }
                })
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.72f)
                .create();

        if (DialogUtil.showSafely(mActiveSuccessDialog)) {
            LogDispatcher.info("外卖激活成功");
        }
    }

    /**
     * Handles results the same way as the activation callback, except that success opens the
     * renewal success dialog.
     */
    private WaimaiActivateDialog.ActivateCallback getRenewCallback() {
        return new WaimaiActivateDialog.ActivateCallback() {

            @Override
            public void onActivated(boolean success, String errorMsg) {
                if (!success) {
                    if (EmptyUtils.isEmpty(errorMsg)) {
                        ToastUtil2.show("激活失败，请稍后重试");
                    } else {
                        ToastUtil2.show(errorMsg);
                    }
                    return;
                }
                showWMRenewSuccessDialog();
            }

            @Override
            public void onCancel() {
                if (!isFinishing() && !isDestroyed()) {

                }
            }
        };
    }

    /**
     * Mirrors showWMActiveSuccessDialog with the renewal layout. Closing it also reruns the
     * activation check.
     */
    private void showWMRenewSuccessDialog() {
        mRenewSuccessDialog = new CommonDialog.TipsDialogBuilder(this)
                .setContentView(R.layout.boss_dialog_wm_renew_success)
                .setClickListener(R.id.wm_success_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRenewSuccessDialog != null && mRenewSuccessDialog.isShowing()) {
                            mRenewSuccessDialog.dismiss();
                        }
                        requestWMActive();
                    }
                })
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.72f)
                .create();

        if (DialogUtil.showSafely(mRenewSuccessDialog)) {
            LogDispatcher.info("外卖激活成功");
        }
    }

    /**
     * Each call creates a new dialog and stores it in loading; only the stored dialog is dismissed
     * later.
     */
    private void showLoading() {
        loading = new LoadingDialog2(this);
        loading.show();
    }

    /**
     * Clearing the field means later calls do nothing, such as the doFinally after an earlier
     * dismiss.
     */
    private void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

}
