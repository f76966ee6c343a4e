/*
 * Shows the final step of the binding flow: the AccountInfo passed in the intent is bound to the
 * layout, the title bar is hidden and the progress bar is set to step 3 of 3 without animation. A
 * bind-success listener taken from the session, when present, supplies the confirm button's text
 * and handles the click; otherwise a default text is used and the click sends a package-scoped
 * login-success broadcast. Page views, with the business number, as well as confirm clicks and
 * back presses are logged to the statistics channel.
 */
package com.components.erp.lib.waimai.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.waimai.bean.AccountInfo;
import com.components.erp.platform.util.AppUtils2;
import com.components.erp.platform.view.SteppingProgressBar;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.settle.lib.R;

import java.util.HashMap;

import unnamed.AccountManager;
import unnamed.BindSuccessHooks;
import unnamed.PassportManager;
import unnamed.WaimaiBindCompleteBinding;

public class WaimaiBindCompleteActivity extends BaseActivity {
    public static final String INTENT_KEY_ACCOUNT = "intent_key_account";

    private AccountInfo mAccountInfo;
    private BindSuccessHooks.Listener mWaimaiBindSuccessListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mAccountInfo stays null when the extra is missing, and that null is passed to the
        // binding and the listener.
        if (getIntent().getSerializableExtra(INTENT_KEY_ACCOUNT) != null) {
            mAccountInfo = (AccountInfo) getIntent().getSerializableExtra(INTENT_KEY_ACCOUNT);
        }

        // 隐藏标题栏
        mTitleBar.setVisibility(View.GONE);
        WaimaiBindCompleteBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.passport_waimai_register_complete_activity, null, false);
        binding.setAccountInfo(mAccountInfo);
        binding.setActivity(this);
        setContentView(binding.getRoot());
        binding.confirmButton.setBackgroundResource(PassportManager.getInstance().getTheme().getBtnDrawable());
        // The listener is read once here, so the button text and the click action both use the
        // same one.
        mWaimaiBindSuccessListener = AccountManager.getInstance().getSession().getBindSuccessListener();
        if (mWaimaiBindSuccessListener != null) {
            binding.confirmButton.setText(mWaimaiBindSuccessListener.getButtonText());
        } else {
            binding.confirmButton.setText(R.string.passport_waimai_register_complete_btn_done);
        }

        initTopProgressBar(3, 3, false);
    }

    @Override
    protected void onResume() {
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.setDefaultChannelName(pageInfoKey, "eco");
        Statistics.resetPageName(pageInfoKey, "c_hlie0vf3");
        // Page labels carry the business number and are set before super.onResume.
        HashMap<String, Object> valLab = new HashMap<>();
        valLab.put("business_number", AccountManager.getInstance().getBusinessNumber());
        Statistics.setValLab(pageInfoKey, valLab);
        super.onResume();
    }

    public void onLoginClick(View view) {
        // With a listener, the login is handed to it; without one, the broadcast is the only
        // action.
        if (mWaimaiBindSuccessListener != null) {
            mWaimaiBindSuccessListener.onLogin(this, mAccountInfo);
        } else {
            Intent intent = new Intent("passport.action.login.success");
            // The broadcast is limited to the app's own package.
            intent.setPackage(AppUtils2.getPackageName2());
            sendBroadcast(intent);
        }

        // 点击登录--埋点
        String pageInfo = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco").writeModelClick(pageInfo, "b_xbd0grfd",
                null, "c_hlie0vf3");
    }

    @Override
    public void onBackPressed() {
        // 返回上一页
        String pageInfo = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco").writeModelClick(pageInfo, "b_65iuytih",
                null, "c_hlie0vf3");
        super.onBackPressed();
    }

    private void initTopProgressBar(final int step, final int currentStep, final boolean animated) {
        final SteppingProgressBar progressBar = (SteppingProgressBar) findViewById(R.id.stepping_progressbar);
        // Deferring the settings via post lets them apply after the view is laid out.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setSetp(step);
                progressBar.setCurrentStep(currentStep);
                progressBar.setAnimated(animated);
            }
        });
    }
}
