/*
 * Shows the security-center screen, whose toolbar back action closes it; tapping the logout row
 * opens the account-cancellation web page, and that click is wired through the binding classes
 * below.
 */
package com.meituan.sankuai.erpboss.modules.setting.safecenter;

import android.os.Bundle;

import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.schema.SchemaManager;

/**
 * Description : 安全中心
 *
 */

public class SafeCenterActivity extends BaseStatisticsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_safe_center, true);
        initToolbar();
    }
    @OnClick(R.id.account_logout_rl)
    public void handleAccountLogout() {
        // The page URL is the CDN base from AppConfig2 with a fixed path appended, and it opens in
        // the app's web view through SchemaManager.
        SchemaManager.INSTANCE.executeWebviewSchema(this,
                AppConfig2.getCdnFlag() + "/cancelaccount.html?appCode=101");

    }

    private void initToolbar() {
        setToolbarTitle(R.string.safe_center);
        setLeftClickListener(v -> finish());
    }
}
