/*
 * Account activation screen where the user types a code and the complete button sends it to the
 * presenter, or shows a toast if it is empty. On success, or when a register broadcast arrives, it
 * starts ChooseDinnerOrSnackActivity with the register action. A choose-management broadcast
 * starts that screen without the action. A tappable part of the tip text opens a web page for
 * buying a code, built from the user's tenant number and account id. Page and click events share a
 * map of account id, tenant number and app version built in onCreate. The receiver is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.AppUtils2;

import java.util.HashMap;

import unnamed.ActivateContract;
import unnamed.ActivatePresenter;
import unnamed.Logger2;

public class EnableAccountActivity extends BossBaseActivity<ActivateContract.Presenter> implements ActivateContract.View2 {

    @BindView(R.id.et_enable_code)
    EditText etEnableCode;

    @BindView(R.id.button_complete)
    TextView buttonComplete;
    @BindView(R.id.goto_buy)
    TextView gotoBuy;
    @BindView(R.id.enable_account_tip)
    TextView account_tip;

    /**
     * ACTION_KEY with ACTION_REGISTER forms the extra that ChooseDinnerOrSnackActivity.onNewIntent
     * checks; the two publish actions are the broadcasts the receiver listens for.
     */
    public static final String ACTION_KEY = "action";
    public static final String ACTION_REGISTER = "toRegister";
    public static final String ACTION_PUBLISH_FOR_REGISTER = "erpboss:publishForRegister";
    public static final String ACTION_PUBLISH_FOR_CHOOSE_MANAGEMENT = "erpboss:publishForBackChooseManagement";
    /**
     * Filled by initLogArguments and reused by the buy-link click handler.
     */
    HashMap<String, Object> logArguments;
    private RegisterReceiver registerReceiver;

    @Override
    protected ActivatePresenter presenterImpl() {
        return new ActivatePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_enable_account, true);
        initListener();
        registerReceiver();
        // Must run before trackPageWithMap below, which reads the map.
        initLogArguments();

        StatsTracker.trackPageWithMap("c_eco_cyqn0jje", logArguments);
        enableAccount();
    }

    private void enableAccount() {
        SpannableString spannableString = new SpannableString("若您购买的是全新适配硬件，请联系购买店铺获取一次账号激活码，完成账号激活方可正常登录");
        // Bold and brand colour cover the same range, 13 up to 20 with an exclusive end, so both
        // spans must change together if the text changes.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 13, 20, Spannable.SPAN_INCLUSIVE_INCLUSIVE); //加粗
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.boss_brand_text_color_1)), 13, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        account_tip.setText(spannableString);
    }

    private void initLogArguments() {
        logArguments = new HashMap<>();
        int bizAcctId = EPassportSDK.getInstance().getUser(this).getBizAcctId();
        String tenantNo = EPassportSDK.getInstance().getUser(this).getPartKey();
        String appVersion = "";
        // If the version lookup throws, the error is logged and the version stays an empty string;
        // the map is still filled.
        try {
            appVersion = AppUtils2.getAppVersion(this);
        } catch (Exception e) {
            Logger2.logError(e);
        }
        logArguments.put("biz_id", bizAcctId);
        logArguments.put("business_number", tenantNo);
        logArguments.put("AppVersion", appVersion);
    }

    @Override
    protected void onDestroy() {
        unRegisterReceiver();
        super.onDestroy();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PUBLISH_FOR_REGISTER);
        intentFilter.addAction(ACTION_PUBLISH_FOR_CHOOSE_MANAGEMENT);
        // An existing receiver instance is reused rather than replaced.
        if (registerReceiver == null) {
            registerReceiver = new RegisterReceiver();
        }
        // From Android 13 (TIRAMISU) the receiver is registered as not exported, so only this
        // app's broadcasts reach it; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(registerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(registerReceiver, intentFilter);
        }
    }

    private void unRegisterReceiver() {
        // The null check and reset make a repeated call harmless.
        if (registerReceiver != null) {
            unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }

    /**
     * Starts the screen with no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, EnableAccountActivity.class);
        context.startActivity(intent);
    }


    private void initListener() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkSubmitValid();
            }
        };

        etEnableCode.addTextChangedListener(watcher);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String gotoTip = getResources().getString(R.string.str_enable_account_tip);
        builder.append(gotoTip);
        // Colour and click spans both run from index 32 to the end of the tip string, so the
        // string resource must be at least 32 characters long or setSpan throws.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.boss_brand_theme_color)), 32, gotoTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置颜色
        ClickableSpan blueSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tracks the click, then builds the pay path with source "1", the tenant number
                // and the account id as query parameters. It prefixes the server URL and opens the
                // result in a web view.
                StatsTracker.trackEventWithMap("c_eco_cyqn0jje", "b_eco_snggvbmn_mc", logArguments);

                String tenantNo = EPassportSDK.getInstance().getUser(EnableAccountActivity.this).getPartKey();
                int bizAcctId = EPassportSDK.getInstance().getUser(EnableAccountActivity.this).getBizAcctId();
                HashMap<String, String> params = new HashMap<>();
                params.put("source", "1");
                params.put("tenantNo", tenantNo);
                params.put("bizacctid", String.valueOf(bizAcctId));
                String code_url = AppConfig2.appendQuery("/mobile/payMoney/code", params);
                String url = AppConfig2.buildServerUrl(code_url);
                SchemaManager.INSTANCE.executeWebviewSchema(EnableAccountActivity.this, url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link colour but drops the underline and shadow.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };
        builder.setSpan(blueSpan, 32, gotoTip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        gotoBuy.setText(builder);
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        gotoBuy.setMovementMethod(LinkMovementMethod.getInstance());
        com.jakewharton.rxbinding.view.RxView.clicks(buttonComplete).subscribe(view -> {
            if (!TextUtils.isEmpty(etEnableCode.getText().toString())) {
                presenter.activate(etEnableCode.getText().toString());
            } else {
                toast("请输入激活码");
            }
        });
    }

    private void checkSubmitValid() {
        // Only swaps the background to signal whether a code is entered; it does not enable or
        // disable the button, and the click handler guards the empty case.
        if (!TextUtils.isEmpty(etEnableCode.getText().toString())) {
            buttonComplete.setBackgroundResource(R.drawable.selector_grey_button_click_drawable2);
        } else {
            buttonComplete.setBackgroundResource(R.drawable.selector_grey_button_click_none_drawable);
        }
    }

    @Override
    public void activateSuccess() {
        // Starts the choice screen with the register action; this activity is not finished.
        Intent intent = new Intent(this, ChooseDinnerOrSnackActivity.class);
        intent.putExtra(ACTION_KEY, ACTION_REGISTER);
        startActivity(intent);
    }


    class RegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception while handling a broadcast is logged instead of propagating out of
            // onReceive.
            try {
                String action = intent.getAction();
                Logger2.logInfo("RegisterReceiver", "RegisterReceiver " + action + "-> data : " + intent.getStringExtra("data"));
                if (TextUtils.equals(action, ACTION_PUBLISH_FOR_REGISTER)) {
                    Intent intent1 = new Intent(EnableAccountActivity.this, ChooseDinnerOrSnackActivity.class);
                    intent1.putExtra(ACTION_KEY, ACTION_REGISTER);
                    EnableAccountActivity.this.startActivity(intent1);
                } else if (TextUtils.equals(action, ACTION_PUBLISH_FOR_CHOOSE_MANAGEMENT)) {
                    Intent intent1 = new Intent(EnableAccountActivity.this, ChooseDinnerOrSnackActivity.class);
                    EnableAccountActivity.this.startActivity(intent1);
                }
            } catch (Exception e) {
                Logger2.logError("RegisterReceiver", "RegisterReceiver error", e);
            }
        }
    }

}
