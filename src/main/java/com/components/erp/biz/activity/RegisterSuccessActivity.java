/*
 * Shows the tenant and account numbers after registration and leads on to store binding. The next
 * button opens `BindPoiActivity`, logs a click event and finishes this screen. `onResume` tags the
 * page for statistics with the tenant number, matching `BindPoiActivity`.
 */
package com.components.erp.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.components.erp.lib.passport.activity.BaseActivity;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.settle.biz.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppRuntime;
import unnamed.DebouncedClickListener;
import unnamed.PassportManager;

public class RegisterSuccessActivity extends BaseActivity {

    private TextView mTvTenantNo;
    private TextView mTvAccountNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_bind_success_activity);
        mTitleBar.setVisibility(View.GONE);
        mTvTenantNo = (TextView) findViewById(R.id.tv_tenant_no);
        mTvAccountNo = (TextView) findViewById(R.id.tv_account_no);

        // Both numbers are read from `AppRuntime` once, when the screen is created.
        mTvTenantNo.setText(AppRuntime.getInstance().getTenantNo());
        mTvAccountNo.setText(AppRuntime.getInstance().getAccountNo());
        findViewById(R.id.btn_next).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(RegisterSuccessActivity.this, BindPoiActivity.class);
                startActivity(intent);
                final String pageInfoKey = AppUtil.generatePageInfoKey(RegisterSuccessActivity.this);
                Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_k7clgeba", null, "c_s9qykto9");
                // Finishing removes this screen, so going back from binding does not return here.
                finish();
            }
        });
        // The button takes the same themed drawable as the bind button in `BindPoiActivity`.
        findViewById(R.id.btn_next).setBackgroundResource(PassportManager.getInstance().getTheme().getBtnDrawable());
    }

    @Override
    protected void onResume() {
        final String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.setDefaultChannelName(pageInfoKey, "eco");
        Statistics.resetPageName(pageInfoKey, "c_s9qykto9");
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("business_number", AppRuntime.getInstance().getTenantNo());
        Statistics.setValLab(pageInfoKey, valLab);
        super.onResume();
    }
}
