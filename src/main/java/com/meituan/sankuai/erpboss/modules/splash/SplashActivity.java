/*
 * Launch screen that gates startup on privacy consent. Until the user accepts, it shows a dialog
 * that cannot be dismissed any other way. Accepting stores the choice, initializes the application
 * and starts the presenter, while declining finishes the screen and kills the process. Once
 * consent is stored, onCreate goes straight to initialization and the presenter. The presenter
 * then picks the guide, ad or home page and calls back into the matching go method.
 */
package com.meituan.sankuai.erpboss.modules.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.ads.AdsActivityNew;
import com.meituan.sankuai.erpboss.modules.ads.AdsUtils;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.CommonDialog;
import com.meituan.sankuai.erpboss.modules.guide.view.GuideActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.HtmlTextHelper;

public class SplashActivity extends BossBaseActivity<SplashContract.SplashPresenter> implements SplashContract.SplashView {
    /**
     * Preference key for whether the consent dialog must still be shown; reads default to true, so
     * the dialog keeps appearing until accepting writes false.
     */
    private static final String SP_SHOW_PRIVACY = "privacyre234";
    private CommonDialog mPrivacyDialog;

    @Override
    protected SplashContract.SplashPresenter presenterImpl() {
        return new SplashPresenterImpl(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 如果用户已经同意过，就跳过隐私弹窗的展示，否则展示隐私弹窗
        boolean showPrivacy = BossPreferencesManager.INSTANCE.getDefaultPreferences().getBoolean(SP_SHOW_PRIVACY, true);
        if (showPrivacy) {
            showPrivacyDialog();
        } else {
            // Application initialization is held back until consent exists; both the
            // stored-consent path and the accept button call it before the presenter flow.
            BossApplication.initialize((BossApplication) getApplication());
            checkPermissionIfNeed();
        }
    }


    private void showPrivacyDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy, null);
        TextView contentTv = contentView.findViewById(R.id.tv_content);
        // Tags in the HTML tip string become clickable, and only the two tags checked here open a
        // page; any other tag does nothing.
        HtmlTextHelper.setHtml(contentTv, getString(R.string.app_launch_tips), (tag, attrs) -> {
            if ("sw_service".equals(tag)) {
                NoDependencyWebActivity.launch(this, AppConfig2.buildServerUrl("/common/agreement/protocol_service"));
            } else if ("privacy".equals(tag)) {
                NoDependencyWebActivity.launch(this, AppConfig2.buildServerUrl("/common/agreement/protocol_privacy"));
            }
        });

        contentView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            mPrivacyDialog.dismiss();
            // Consent is saved before initialization, so a later launch skips the dialog even if
            // something after this line fails.
            BossPreferencesManager.INSTANCE.getDefaultPreferences().put(SP_SHOW_PRIVACY, Boolean.valueOf(false));
            BossApplication.initialize((BossApplication) getApplication());
            checkPermissionIfNeed();
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            mPrivacyDialog.dismiss();
            finish();
            // The kill waits 500 ms so that finish and the dialog dismissal can be processed
            // first; System.exit follows as a second way to end the process.
            contentView.postDelayed(() -> {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }, 500);
        });

        // Back presses and outside taps cannot close the dialog, which leaves the two buttons as
        // the only way out.
        mPrivacyDialog = new CommonDialog.TipsDialogBuilder(this)
                .setContentView(contentView)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setHeightRatio(0.75f)
                .create();
        mPrivacyDialog.show();
    }


    /**
     * Navigation is scheduled whatever the permission state; location is loaded only when
     * checkPermission returns true for the fine and coarse location permissions.
     */
    private void checkPermissionIfNeed() {
        presenter.start();
        presenter.scheduleNavigation();
        if(checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)){
            presenter.loadLocation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void goGuidePage() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    @Override
    public void goAdsPage() {
        startActivity(new Intent(this, AdsActivityNew.class));
        finish();
    }

    @Override
    public void goHome() {
        // Unlike the other two targets, this one does not call finish here.
        AdsUtils.startMainActivity(this);
    }



    /**
     * Restarts the startup flow when returning with RESULT_CANCELED from the permission settings.
     */
    @Override
    public void onActivityResultWhenPermissionSet(int requestCode, int resultCode, Intent data) {
        // Calling it again also schedules another navigation timer alongside any earlier one.
        super.onActivityResultWhenPermissionSet(requestCode, resultCode, data);
        if(resultCode==RESULT_CANCELED){
            checkPermissionIfNeed();
        }
    }

}
