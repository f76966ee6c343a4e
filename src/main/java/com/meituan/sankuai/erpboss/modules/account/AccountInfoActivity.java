/*
 * Account settings screen that shows the merchant number and the account phone, and offers
 * password change, phone rebinding, a safe center entry and logout. Phone rebinding goes through
 * the AdminPermissionPresenter built with this activity as its view. The answer comes back through
 * getPermissionResult, which opens a web page when permitted and otherwise hands off to
 * AccountManager. A receiver for ACTION_PUBLISH_FOR_BIND_PHONE lives from onCreate to onDestroy
 * and opens the rebind screen from the JSON it carries. The safe center rows depend on an
 * asynchronous permission request. Time between onResume and onStop is reported as a view
 * duration.
 */
package com.meituan.sankuai.erpboss.modules.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.meituan.epassport.EPassportSDK;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.epassport.CustomRebindPhoneActivity;
import com.meituan.sankuai.erpboss.modules.account.presenter.AdminPermissionPresenter;
import com.meituan.sankuai.erpboss.modules.account.presenter.ReBindPhoneInfo;
import com.meituan.sankuai.erpboss.modules.setting.safecenter.SafeCenterActivity;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.sankuai.common.utils.PhoneUtils;

import java.util.HashMap;

import unnamed.AccountManager;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;

/**
 * 账户信息界面
 */
public class AccountInfoActivity extends BossBaseActivity<AccountContract.AdminPermissionContract> implements AccountContract.AccountPermissionView {
    /**
     * Set in onResume and read in onStop, so the reported duration covers only the last visible
     * stretch; integer division gives whole seconds, e.g. 65400 ms becomes 65.
     */
    private long mStartTime;

    @BindView(R.id.password_line)
    View mPassword;
    @BindView(R.id.phone_line)
    View mPhone;
    @BindView(R.id.logout_btn)
    Button mLogoutBtn;
    @BindView(R.id.account_setting_merchant_num)
    TextView mMerchantNum;    //商户号
    @BindView(R.id.account_setting_account)
    TextView mAccount;    //账号
    @BindView(R.id.switch_state)
    ImageView eysOpen;   //眼睛开关


    /**
     * Created lazily in registerReceiver and set back to null after unregistering, so null means
     * "not registered".
     */
    private ReBindPhoneReceiver reBindPhoneReceiver;

    /**
     * The filter in registerReceiver uses this action, and onReceive checks it again, so a
     * broadcaster must send exactly this string.
     */
    public static final String ACTION_PUBLISH_FOR_BIND_PHONE = "erpboss:publishForBindPhone";

    @Override
    protected AccountContract.AdminPermissionContract presenterImpl() {
        // The presenter receives this activity as its view, which is how getPermissionResult can
        // be called back on it.
        return new AdminPermissionPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is added, so this stays ahead of
        // initContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initContentView(R.layout.boss_activity_account_setting, true);
        initToolbar();
        // initData writes into the view fields, so it runs after the layout is set.
        initData();
        // Registered once here and paired with the unregister in onDestroy.
        registerReceiver();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from outliving the activity and
        // from starting screens on a dead context.
        unRegisterReceiver();
        super.onDestroy();
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PUBLISH_FOR_BIND_PHONE);
        // Reuses an existing instance so repeated registration does not create a second receiver.
        if (reBindPhoneReceiver == null) {
            reBindPhoneReceiver = new ReBindPhoneReceiver();
        }
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from inside this app. Below it, the app's own signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(reBindPhoneReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(reBindPhoneReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    private void unRegisterReceiver() {
        // The null check plus reset makes this safe to call more than once; a second call does
        // nothing.
        if (reBindPhoneReceiver != null) {
            unregisterReceiver(reBindPhoneReceiver);
            reBindPhoneReceiver = null;
        }
    }

    /**
     * A non-static inner class so it can start activities from AccountInfoActivity.this.
     */
    class ReBindPhoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any failure, such as malformed JSON in the extra, is logged and swallowed so a bad
            // broadcast cannot crash the screen.
            try {
                String action = intent.getAction();
                // The "data" extra is expected to hold the JSON form of ReBindPhoneInfo.
                String data = intent.getStringExtra("data");

                Logger2.log("ReBindPhoneReceiver", "ReBindPhoneReceiver " + action + "-> data : " + data);
                if (TextUtils.equals(action, ACTION_PUBLISH_FOR_BIND_PHONE)) {

                    ReBindPhoneInfo info = new Gson().fromJson(data, ReBindPhoneInfo.class);
                    Intent intent1 = new Intent(AccountInfoActivity.this, CustomRebindPhoneActivity.class);
                    // putExtra accepts this object only because ReBindPhoneInfo is Serializable or
                    // Parcelable; the screen being opened has to read the same "ReBindPhoneInfo"
                    // key.
                    intent1.putExtra("ReBindPhoneInfo", info);
                    AccountInfoActivity.this.startActivity(intent1);
                }
            } catch (Exception e) {
                Logger2.e("ReBindPhoneReceiver", "ReBindPhoneReceiver error", e);
            }
        }
    }

    private void initToolbar() {
        setToolbarTitle(R.string.account_info);
        // The toolbar back action records a click event before closing the screen.
        setLeftClickListener(v -> {
            StatsTracker.trackWithPoi("userset", "userset_back_click", "click");
            finish();
        });
    }

    private void initData() {
        String merchantNum = AccountManager.getInstance().getMerchantNum();
        // A null or empty merchant number is shown as an empty string.
        mMerchantNum.setText(TextUtils.isEmpty(merchantNum) ? "" : merchantNum);
        // Asynchronous; the safe center rows keep their layout visibility until the response
        // arrives.
        showSafeCenter();
        // Runs synchronously, so the phone number first appears masked because isEysOpen starts
        // false.
        changePhoneNumberShowState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        HashMap<String, Object> customMap = new HashMap<>();
        customMap.put("duration", (System.currentTimeMillis() - mStartTime) / 1000);
        StatsTracker.trackWithPoiAndMap("userset", "userset_view", "view", customMap);
    }

    @OnClick(R.id.password_line)
    public void modifyPassword() {
        StatsTracker.trackWithPoi("userset", "userset_psswort_click", "click");
        // The password flow is delegated entirely to AccountManager with this activity as context.
        AccountManager.getInstance().modifyPassword(this);
    }

    @OnClick(R.id.phone_line)
    public void modifyPhoneNum() {
        StatsTracker.trackWithPoi("userset", "userset_mobileset_click", "click");
        // Only starts the request; the outcome arrives later through getPermissionResult.
        presenter.changePhoneNumber();
    }

    @OnClick(R.id.logout_btn)
    public void logout() {
        AccountManager.getInstance().logout();
    }

    @OnClick(R.id.safe_center_line)
    public void jump2SafeCenter() {
        Intent intent = new Intent(this, SafeCenterActivity.class);
        startActivity(intent);
    }

    private void showSafeCenter() {
        // Results are observed on the main thread because the callback changes view visibility.
        ApiFactory.getNewApiServce().getAccountPermission().observeOn(MainThreadScheduler.get())
                .subscribe(response -> {
                    // Both success flags must hold; on any other response or on error, visibility
                    // is left unchanged.
                    if (response.isCodeSuccess() && response.isSuccess()) {
                        boolean isAcctPermission = response.getData().adminAccount;
                        // The row and the second safe center view are shown or hidden together
                        // from the same flag.
                        findViewById(R.id.safe_center_line).setVisibility(isAcctPermission ? View.VISIBLE : View.GONE);
                        findViewById(R.id.safe_center_l).setVisibility(isAcctPermission ? View.VISIBLE : View.GONE);
                    }
                }, throwable -> Logger2.e("AccountInfoActivity", "getAccountPermission error", throwable));
    }

    /**
     * 设置手机号码的显示状态
     */
    private void changePhoneNumberShowState() {
        String phoneNumber = AccountManager.getInstance().getPhoneNumber();

        //判断是否为手机号码，不然不显示开关
        if (PhoneUtils.isPhoneNumber(phoneNumber)) {
            eysOpen.setVisibility(View.VISIBLE);
        } else {
            eysOpen.setVisibility(View.GONE);
        }

        //点击后手机号码的显示方式
        if (!isEysOpen && !TextUtils.isEmpty(phoneNumber) && PhoneUtils.isPhoneNumber(phoneNumber)) {
            mAccount.setText(PhoneUtils.maskPhoneNumber(phoneNumber));
            mAccount.setTextIsSelectable(false);
            eysOpen.setImageResource(R.mipmap.boss_eys_close);
        } else {
            mAccount.setText(TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber);
            mAccount.setTextIsSelectable(true);
            eysOpen.setImageResource(R.mipmap.boss_eys_open);
        }
    }

    /**
     * Starts false so the phone is masked on first display; onClick flips it and redraws.
     */
    boolean isEysOpen = false;

    @OnClick(R.id.switch_state)
    public void onClick(View view) {
        // Only switch_state is handled; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.switch_state:
                isEysOpen = !isEysOpen;
                changePhoneNumberShowState();
                break;
        }
    }

    @Override
    public void getPermissionResult(boolean hasPermission) {
        // With permission, tenantNo and bizacctid from the EPassport user are added as query pairs
        // to /mobile/changeBindPhone, e.g. tenantNo=T1 and bizacctid=42. The resulting path goes
        // to buildServerUrl and opens in a web view. Without permission, AccountManager's own
        // rebind flow runs.
        if (hasPermission) {
            String tenantNo = EPassportSDK.getInstance().getUser(this).getPartKey();
            int bizAcctId = EPassportSDK.getInstance().getUser(this).getBizAcctId();
            HashMap<String, String> query = new HashMap<>();
            query.put("tenantNo", tenantNo);
            query.put("bizacctid", String.valueOf(bizAcctId));
            String msg = AppConfig2.appendQuery("/mobile/changeBindPhone", query);
            String url = AppConfig2.buildServerUrl(msg);
            SchemaManager.INSTANCE.executeWebviewSchema(AccountInfoActivity.this, url);
        } else {
            AccountManager.getInstance().rebindPhone(this);
        }
    }

    @Override
    protected String getCid() {
        // Page identifier this screen reports to the base class.
        return "MEBAccountSettingPage";
    }

}
