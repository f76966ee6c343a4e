/*
 * A login screen that adds a store-settlement check on top of AbsPrettyLoginActivity. After a
 * successful login it stores the session in PoiSession and asks the ERP service whether a store is
 * settled. It then either reports success through CallbackDispatcher or opens the store-creation
 * screen; login failures go straight to CallbackDispatcher. A CloseLoginEvent on RxEventBus can
 * close the screen from elsewhere, and that subscription lasts from onCreate to onDestroy.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.component.AbsPrettyLoginActivity;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.account.bean.SettledPoi;
import com.meituan.sankuai.erpboss.modules.guide.view.CreatePoiActivityNew;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;
import com.meituan.sankuai.erpboss.utils.JsonUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import unnamed.CallbackDispatcher;
import unnamed.CloseLoginEvent;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;
import unnamed.RxEventBus;

public class CustomLoginActivity extends AbsPrettyLoginActivity {

    /**
     * Intent extra key; when true, the close image becomes a back button.
     */
    public static final String SHOW_BACK = "show_back";
    private static final String TAG = "CustomLoginActivity";

    /**
     * Subscription to CloseLoginEvent; it is disposed in onDestroy so that events stop reaching a
     * destroyed activity.
     */
    private Disposable mSubscribe;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSubscribe = RxEventBus.getInstance().observe(CloseLoginEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(event -> {
                    // Events that arrive while the activity is finishing or destroyed are ignored,
                    // so finish is not called twice.
                    if (!isDestroyed() && !isFinishing()) {
                        finish();
                    }
                });

        // Hidden by default; parseBundle shows it again only when SHOW_BACK is true.
        closeImage.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.register_warning_tv)).setText(R.string.boss_login_warning);

        parseBundle(getIntent().getExtras());

        StatsTracker.trackWithPoi("c_mw57on4k", "b_q3ni0z57", "click");
    }

    private void parseBundle(Bundle bundle) {
        // With no extras, the close image stays hidden.
        if (null == bundle) {
            return;
        }
        boolean showBack = bundle.getBoolean(SHOW_BACK, false);
        closeImage.setVisibility(showBack ? View.VISIBLE : View.GONE);
        if (showBack) {
            closeImage.setImageResource(R.drawable.boss_back_icon_selector);
        }
    }

    @Override
    protected void onStop() {
        StatsTracker.trackPage( "c_zh5uep1k");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscribe.dispose();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onSuccess(User userResponse) {
        // A destroyed activity or a null user stops here, before any session is stored.
        if (isDestroyed() || userResponse == null) {
            Logger2.error("Activity or user is null");
            return;
        }

        // The session is stored before the settled check is sent, and the loading indicator stays
        // up until one of the two callbacks dismisses it.
        PoiSession.getInstance().setSession(userResponse.getBizAcctId(), userResponse.getPartKey(),
                userResponse.getLogin(), userResponse.getAccessToken(), userResponse.getIsWeakPassword());
        showLoading();
        ApiFactory.getErpService()
                .checkPoiSettled(1)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    Logger2.info(TAG, "入驻检查：" + JsonUtils.toJson(response));
                    dismissLoading();
                    // A non-success code shows the error and leaves the user on this screen, with
                    // login not completed.
                    if (!response.isCodeSuccess()) {
                        Logger2.info(TAG, "入驻检查异常");
                        ToastUtils.showMessage("入驻检查异常：" + response.getError());
                        return;
                    }
                    SettledPoi settledPoi = response.getData();
                    // A missing body counts as not settled: data == null also leads to the
                    // store-creation screen.
                    if (settledPoi != null && settledPoi.success) {
                        Logger2.info(TAG, "门店已入驻：Poi = " + settledPoi.poi);
                        CallbackDispatcher.getInstance().onSuccess();
                    } else {
                        Logger2.info(TAG, "门店未入驻");
                        Intent intent = new Intent(ApplicationUtils.getApplication(), CreatePoiActivityNew.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }, e -> {
                    // Any error in the check only dismisses loading and shows a toast; success is
                    // never dispatched.
                    dismissLoading();
                    Logger2.info(TAG, "入驻检测失败:" + e);
                    ToastUtils.showMessage("入驻检测失败");
                });
    }

    @Override
    protected void onFailure(EpassportException exception) {
        // Login errors are forwarded unchanged to the shared dispatcher.
        CallbackDispatcher.getInstance().onError(exception);
    }

    @Override
    protected Class<? extends AbsPrettyRegisterActivity> intentActivity() {
        return CustomRegisterActivity.class;
    }

    @Override
    protected boolean onRegisterClick(View view) {
        // Resets the account brand before registration starts through AccountNavigator.
        AccountBrandUtils.resetAccountBrand();
        AccountNavigator.startRegisterActivity(this);
        return true;
    }
}
