/*
 * Shows the app's about screen: the version label, an upgrade check, links opened in the in-app
 * web view or through an external intent, and an entry to the system permission manager. onCreate
 * sets the layout and toolbar and wires the click handlers. It then asks the server whether the
 * protocol entry should appear, and that answer arrives later through an observer bound to this
 * activity. An activity result with request code 255 runs the upgrade check again.
 */
package com.meituan.sankuai.erpboss.modules.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.utils.RepairSignManager;
import com.meituan.sankuai.erpboss.modules.setting.permission.SystemPermissionManagerActivity;
import com.meituan.sankuai.erpboss.mvpbase.PermissionCheckActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.update.checker.UpdateChecker;
import com.meituan.sankuai.erpboss.utils.AppUtils2;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import mt.protect.Installer;

import unnamed.Logger2;
import unnamed.UpgradeCallback;

public class AboutActivity extends BaseStatisticsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_about, true);

        initToolbarParams();

        final TextView versionName = (TextView) findViewById(R.id.boss_app_version);
        // Reading the version can throw. The failure is only logged, so the label keeps its layout
        // text and the screen still opens.
        try {
            versionName.setText(getResources().getString(R.string.version_name_prefix) + AppUtils2.getVersionName(this));
        } catch (Exception e) {
            Logger2.e(e);
        }

        this.findViewById(R.id.app_info).setOnClickListener(v -> checkUpgrade());

        this.findViewById(R.id.taobao_agreement_page).setOnClickListener(v -> SchemaManager.INSTANCE.executeWebviewSchema(this, AppConfig2.buildServerUrl("")));

        this.findViewById(R.id.tv_record_number).setOnClickListener(v -> {
            final Intent intent = new Intent("");
            intent.setData(Uri.parse(Installer.decodeString("")));
            // The intent is started only when some activity can handle it, because startActivity
            // would otherwise throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });

        this.findViewById(R.id.system_permission_manager).setOnClickListener(v -> startActivity(new Intent(this, SystemPermissionManagerActivity.class)));

        // When home pages are disabled the whole container is hidden, so neither home-page link
        // gets a listener.
        if (AppConfig2.isHomePageEnabled()) {
            this.findViewById(R.id.taobao_home_page).setOnClickListener(v -> SchemaManager.INSTANCE.executeWebviewSchema(this, Installer.decodeString("")));
            this.findViewById(R.id.cashier_home_page).setOnClickListener(v -> SchemaManager.INSTANCE.executeWebviewSchema(this, Installer.decodeString("")));
        } else {
            findViewById(R.id.ll_home_container).setVisibility(View.GONE);
        }

        checkProtocolEntryVisibile();
    }

    private void initToolbarParams() {
        setToolbarTitle(R.string.setting_about);
    }

    private void checkUpgrade() {
        checkUpgrade(this);
    }

    /**
     * Hands the check to the shared UpdateChecker, passing a callback built around the given
     * activity rather than always this one.
     */
    public void checkUpgrade(PermissionCheckActivity activity) {
        UpdateChecker.INSTANCE.checkUpgrade(new UpgradeCallback(activity, true));
    }

    public void checkProtocolEntryVisibile() {
        RepairSignManager.INSTANCE.isShowProtocolEntry(new MvpDisposableObserver<ApiResponse<Boolean>>(this) {

            @Override
            public void succeed(ApiResponse<Boolean> status) {
                // The entry is shown only when the call succeeded and its data is true. A failed
                // response hides it.
                boolean visibilitySwitch = status.isSuccess() && status.getData();
                findViewById(R.id.ll_protocol_entry).setVisibility(visibilitySwitch ? View.VISIBLE : View.GONE);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 255) {
            checkUpgrade();
        }
    }

    @Override
    protected String getCid() {
        return "";
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
