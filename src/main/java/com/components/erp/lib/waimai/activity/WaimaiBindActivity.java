/*
 * Runs the store-binding step of a sign-up flow: it reads a token and a selected takeaway store
 * from its intent, prefills the store name and address, and hosts a verification-code fragment.
 * When verification succeeds, or the submit button is tapped, doBind builds a BindPoiRequest on a
 * pool thread and sends it. A successful reply stores the bind flag and store id, notifies the
 * callback dispatcher, opens the completion screen and broadcasts that the account is bound.
 * Region text and mAdAreaId come either from a location lookup at start or from the address
 * dialog. While open, the screen swaps in its own sign-up hook and puts the previous one back on
 * destroy.
 */
package com.components.erp.lib.waimai.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.components.erp.lib.bean.AddressInfo;
import com.components.erp.lib.settle.bean.ApiError;
import com.components.erp.lib.settle.bean.ApiResult;
import com.components.erp.lib.settle.bean.AccountInfo2;
import com.components.erp.lib.settle.bean.BindPoiRequest;
import com.components.erp.lib.settle.bean.StatusFlag;
import com.components.erp.lib.waimai.bean.AccountInfo;
import com.components.erp.lib.waimai.bean.ShopListItem;
import com.components.erp.lib.waimai.fragment.CustomMobileSignUpFragment;
import com.components.erp.platform.util.AppUtils2;
import com.components.erp.platform.util.DialogUtil;
import com.components.erp.platform.util.EditTextFilters;
import com.components.erp.platform.util.ListUtil;
import com.components.erp.platform.view.SteppingProgressBar;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.plugins.callbacks.EpassportMobileSignUpHook;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.sankuai.erp.settle.lib.R;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AccountManager;
import unnamed.AddressDialog;
import unnamed.AddressDialogBuilder;
import unnamed.CallbackDispatcher;
import unnamed.DeviceFingerprint;
import unnamed.LocalStorage;
import unnamed.OnAddressSelectedListener;
import unnamed.PassportManager;
import unnamed.ProgressDialog2;
import unnamed.SessionHolder;
import unnamed.SettleApiFactory;
import unnamed.SignUpResultHook;
import unnamed.ToastUtils;
import unnamed.UserLocation;
import unnamed.WaimaiBindBaseBinding;
import unnamed.WaimaiBindViewModel;

public class WaimaiBindActivity extends WaimaiBaseActivity {

    /**
     * Read into mToken and sent as the account info token of the bind request.
     */
    public static final String INTENT_KEY_TOKEN = "intent_key_token";
    /**
     * Carries a serializable ShopListItem whose name, address, phone and id feed the form and the
     * request.
     */
    public static final String INTENT_KEY_SHOP_ITEM = "intent_key_shop_item";

    private WaimaiBindBaseBinding mBinding;

    private User mUser;
    private ShopListItem mItem; // 当前选中的外卖门店
    private String mToken;
    /**
     * Its name, region and address fields are bound to the layout and watched by addObserver to
     * drive the submit button.
     */
    WaimaiBindViewModel mWaimaiBindViewModel;
    /**
     * Kept so onDestroy can cancel an in-flight bind; both callbacks return early on a canceled
     * call.
     */
    Call<ApiResult<StatusFlag>> mBindCall;
    Call<ApiResult<List<ApiError>>> mCallGetAddress;
    /**
     * Area id sent with the bind request; it stays empty until the location lookup or an
     * address-dialog pick sets it.
     */
    String mAdAreaId = "";
    /**
     * 地址选择器
     */
    AddressDialog mAddressDialog;
    /**
     * 注册验证码
     */
    CustomMobileSignUpFragment mCustomMobileSignUpFragment;
    /**
     * Holds the hook that was registered before this screen replaced it, so onDestroy can restore
     * it.
     */
    private EpassportMobileSignUpHook mAppSignUpHook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToken = getIntent().getStringExtra(INTENT_KEY_TOKEN);
        if (getIntent().getSerializableExtra(INTENT_KEY_SHOP_ITEM) != null) {
            mItem = (ShopListItem) getIntent().getSerializableExtra(INTENT_KEY_SHOP_ITEM);
        }
        setTitle(R.string.passport_waimai_register_activity_title);

        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.passport_waimai_bind_activity, null, false);
        setContentView(mBinding.getRoot());
        mWaimaiBindViewModel = new WaimaiBindViewModel();
        mBinding.setViewModel(mWaimaiBindViewModel);
        mBinding.setActivity(this);
        mBinding.submitButton.setBackgroundResource(PassportManager.getInstance().getTheme().getBtnDrawable());
        // Observers are attached before initView, so the prefilled name and address already
        // recompute the submit button's enabled state.
        addObserver();
        initView();
        // May fill the region and area id later, when the asynchronous lookup answers.
        initAddress();
        // The screen holds the sign-up hook while it is open; the app's own, registered at start,
        // comes back on destroy.
        mAppSignUpHook = EpassportPlugins.getInstance().getEpassportMobileSignUpHook();
        EpassportPlugins.getInstance().unregisterEpassportMobileSignUpHook();
        EpassportPlugins.getInstance().registerEpassportMobileSignUpHook(new SignUpResultHook());

        // Three steps in total, with the third shown as current and animated.
        initTopProgressBar(3, 3, true);
    }

    @Override
    protected void onResume() {
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_566wuvoh");
        super.onResume();
    }

    private void initView() {
        EditTextFilters.addTrimFilter(mBinding.accountEdit);
        EditTextFilters.addTrimFilter(mBinding.nameEdit);
        // The account field is capped at 20 characters and the name field at 85, after trimming.
        EditTextFilters.addMaxLengthFilter(mBinding.accountEdit, 20);
        EditTextFilters.addMaxLengthFilter(mBinding.nameEdit, 85);

        // 初始化输入关键字及地址
        if (mItem != null) {
            mWaimaiBindViewModel.name.set(mItem.name);
            mWaimaiBindViewModel.address.set(mItem.address);
        }

        // This dialog is shown by doBind and closed only in the bind callbacks.
        mProgressDialog = new ProgressDialog2(this);
        // 初始化短信验证码
        mCustomMobileSignUpFragment = CustomMobileSignUpFragment.newInstance2(
                getResources().getString(R.string.passport_waimai_bind_submit));
        mCustomMobileSignUpFragment.setPhone(mItem.phone);
        // Allowing state loss lets the fragment be added even if state was already saved.
        getSupportFragmentManager().beginTransaction().add(R.id.view_verify, mCustomMobileSignUpFragment).commitAllowingStateLoss();
    }

    public void onBindClick(View view) {
        doBind();
    }

    @Override
    protected void onVerifySuccess(User user) {
        // The session user is set before validation, so even an invalid user ends up stored there.
        SessionHolder.user = user;
        // A null user or an empty access token logs an event, shows a toast, logs out and stops
        // before any bind.
        if (user == null || TextUtils.isEmpty(user.getAccessToken())) {
            statisticOnTokenNull(user);
            ToastUtils.showResourceToast(R.string.passport_register_token_error_tip);
            AccountManager.getInstance().logout();
            return;
        }
        mUser = user;
        // The fragment's own commit button is hidden and this screen's submit button is shown, so
        // a failed bind can be retried through onBindClick.
        if (mCustomMobileSignUpFragment != null && mCustomMobileSignUpFragment.isAdded()) {
            mCustomMobileSignUpFragment.hideCommitButton();
        }
        if (mBinding != null) {
            mBinding.submitButton.setVisibility(View.VISIBLE);
        }
        doBind();
    }

    private void doBind() {
        DialogUtil.show(mProgressDialog);
        // The request is built on a pool thread, which reads the view model fields from there.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BindPoiRequest request = new BindPoiRequest();
                request.accountId = AccountManager.getInstance().getSession().getAccountId();
                request.businessType = 1211;
                request.poiName = mWaimaiBindViewModel.name.get().trim();
                request.region = mWaimaiBindViewModel.region.get().trim();
                request.poiAddress = mWaimaiBindViewModel.address.get().trim();
                request.accountInfo = new AccountInfo2();
                // The account info name field carries the selected store's id.
                request.accountInfo.name = mItem.id;
                request.accountInfo.token = mToken;
                request.accountInfo.type = 2;
                // May still be empty if no area has been resolved yet.
                request.areaId = mAdAreaId;

                // 获取设备指纹放到业务处理的子线程里
                String fingerprint = DeviceFingerprint.getInstance().getFingerprint();
                // The fingerprint is set only when non-empty; otherwise the field keeps the
                // request's default.
                if (!TextUtils.isEmpty(fingerprint)) {
                    request.fingerprint = fingerprint;
                }
                AddressInfo addressInfo = AccountManager.getInstance().getSession().getAddressInfo();
                // Coordinates are added only when the session holds address info.
                if (addressInfo != null) {
                    request.longitude = addressInfo.getLongitude();
                    request.latitude = addressInfo.getLatitude();
                }

                // The request is skipped once the screen is finishing; in that case the progress
                // dialog shown above is not closed here.
                if (!isFinishing()) {
                    sendBindRequest(request);
                }
            }
        });

        // 点击确定--埋点
        String pageInfo = AppUtil.generatePageInfoKey(this);
        // The click event is logged right after the work is scheduled, before any reply arrives.
        Statistics.getChannel("eco").writeModelClick(pageInfo, "b_aiid3mu9",
                null, "c_566wuvoh");
    }

    private void sendBindRequest(BindPoiRequest request) {
        // Each call replaces mBindCall, so onDestroy cancels only the latest request.
        mBindCall = SettleApiFactory.getService().submitSettle(request);
        mBindCall.enqueue(new Callback<ApiResult<StatusFlag>>() {
            @Override
            public void onResponse(Call<ApiResult<StatusFlag>> call, Response<ApiResult<StatusFlag>> response) {
                if (call.isCanceled()) {
                    return;
                }

                closeProgressDialog();
                // An HTTP error or an empty body shows the HTTP status message.
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showToast(response.message());
                    return;
                }

                // Success needs code 200 and non-null data, whose text is stored as the store id;
                // otherwise the server's error string is shown.
                if (response.body().code == 200 && response.body().data != null) {
                    LocalStorage.getInstance().put("bindPoi", true);
                    LocalStorage.getInstance().put("poiId", response.body().data.text);
                    CallbackDispatcher.getInstance().onSuccess();
                    goToCompletePage();
                } else {
                    ToastUtils.showToast(response.body().error);
                }
            }

            @Override
            public void onFailure(Call<ApiResult<StatusFlag>> call, Throwable throwable) {
                if (call.isCanceled()) {
                    return;
                }

                closeProgressDialog();
                ToastUtils.showToast(getString(R.string.passport_common_net_error));
            }
        });
    }


    private void goToCompletePage() {
        AccountInfo account = new AccountInfo();
        // Relies on mUser, which is set only by onVerifySuccess.
        account.loginName = mUser.getLogin();
        account.password = mUser.getPassword();
        account.tenantNo = mUser.getPartKey();
        Intent intent = new Intent();
        intent.putExtra(WaimaiBindCompleteActivity.INTENT_KEY_ACCOUNT, account);
        intent.setClass(this, WaimaiBindCompleteActivity.class);
        startActivity(intent);

        // 通知账号已绑定门店
        Intent intent2 = new Intent("passport.action.account.bound");
        // Restricting the broadcast to the app's own package keeps other apps from receiving it.
        intent2.setPackage(AppUtils2.getPackageName2());
        this.sendBroadcast(intent2);
    }

    public void onAddressClick(View view) {
        UserLocation location = null;
        // A region such as "A/B/C" splits into exactly three parts that preset the dialog; any
        // other count opens it without a preset location.
        if (mWaimaiBindViewModel != null && !TextUtils.isEmpty(mWaimaiBindViewModel.region.get())) {
            String[] areas = mWaimaiBindViewModel.region.get().split("/");
            if (areas != null && areas.length == 3) {
                location = new UserLocation(areas[0], areas[1], areas[2]);
            }
        }
        mAddressDialog = AddressDialogBuilder.create(this).setLocation(location).setListener(new OnAddressSelectedListener<UserLocation>() {
            @Override
            public void onAddressSelected(AddressDialog addressDialog, UserLocation address) {
                // A pick without an area is ignored and the dialog stays open.
                if (address == null || address.getArea() == null) {
                    return;
                }
                mAdAreaId = address.getArea().getId();
                if (mWaimaiBindViewModel != null) {
                    mWaimaiBindViewModel.region.set(address.toString());
                }
                if (mAddressDialog != null && mAddressDialog.isShowing()) {
                    mAddressDialog.dismiss();
                }
            }
        }).build();
        DialogUtil.show(mAddressDialog);
    }

    private void initAddress() {
        // The lookup runs only when the session has coordinates, and a failure is ignored
        // silently.
        AddressInfo addressInfo = AccountManager.getInstance().getSession().getAddressInfo();
        if (addressInfo != null) {
            mCallGetAddress = SettleApiFactory.getService().getAreasByLocation(addressInfo.getLongitude(), addressInfo.getLatitude());
            mCallGetAddress.enqueue(new Callback<ApiResult<List<ApiError>>>() {
                @Override
                public void onResponse(Call<ApiResult<List<ApiError>>> call, Response<ApiResult<List<ApiError>>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    // Only a successful code 200 reply updates the region.
                    if (response.isSuccessful() && response.body() != null && response.body().code == 200) {
                        setAddressViewByLocation(response.body().data);
                    }
                }

                @Override
                public void onFailure(Call<ApiResult<List<ApiError>>> call, Throwable throwable) {

                }
            });
        }
    }

    private void setAddressViewByLocation(List<ApiError> data) {
        // Exactly four entries are expected: entries 2, 1 and 0 join as "m2/m1/m0", the area id
        // comes from entry 0's code, and entry 3 is not used.
        if (ListUtil.isNotEmpty(data) && data.size() == 4) {
            String address = data.get(2).message + "/" + data.get(1).message + "/" + data.get(0).message;
            mAdAreaId = data.get(0).code + "";
            if (mWaimaiBindViewModel != null) {
                mWaimaiBindViewModel.region.set(address);
            }
        }
    }

    private void addObserver() {
        if (mWaimaiBindViewModel == null) {
            return;
        }
        // One callback is shared by all three fields, so any change re-evaluates the whole form.
        Observable.OnPropertyChangedCallback observer = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                observerData();
            }
        };
        mWaimaiBindViewModel.region.addOnPropertyChangedCallback(observer);
        mWaimaiBindViewModel.address.addOnPropertyChangedCallback(observer);
        mWaimaiBindViewModel.name.addOnPropertyChangedCallback(observer);
    }

    private void observerData() {
        // The button is enabled only when name, region and address are all non-blank after
        // trimming; for example, a name of "  " disables it.
        if (mWaimaiBindViewModel != null && !TextUtils.isEmpty(mWaimaiBindViewModel.name.get().trim()) &&
                !TextUtils.isEmpty(mWaimaiBindViewModel.region.get().trim()) &&
                !TextUtils.isEmpty(mWaimaiBindViewModel.address.get().trim())) {
            mBinding.submitButton.setEnabled(true);
        } else {
            mBinding.submitButton.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A canceled call makes the callbacks return early, so no toast or navigation follows
        // destruction.
        if (mBindCall != null) {
            mBindCall.cancel();
        }
        if (mCallGetAddress != null) {
            mCallGetAddress.cancel();
        }
        // Unregistering first and then re-registering the saved hook reverses the swap made in
        // onCreate.
        EpassportPlugins.getInstance().unregisterEpassportMobileSignUpHook();
        EpassportPlugins.getInstance().registerEpassportMobileSignUpHook(mAppSignUpHook);
    }

    @Override
    public void onBackPressed() {
        // 返回上一页
        String pageInfo = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco").writeModelClick(pageInfo, "b_rbqbxlmo",
                null, "c_566wuvoh");
        super.onBackPressed();
    }

    private void initTopProgressBar(final int step, final int currentStep, final boolean animated) {
        final SteppingProgressBar progressBar = (SteppingProgressBar) findViewById(R.id.stepping_progressbar);
        // Posting defers these settings to the progress bar's message queue, so they run after the
        // current pass.
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setSetp(step);
                progressBar.setCurrentStep(currentStep);
                progressBar.setAnimated(animated);
            }
        });
    }

    /**
     * 统计TOKEN异常数据
     */
    private void statisticOnTokenNull(User user) {
        String pageInfo = AppUtil.generatePageInfoKey(this);
        // The map stays null for a null user, so that event carries no label.
        HashMap<String, Object> valLab = null;
        if (user != null) {
            valLab = new HashMap<>();
            valLab.put("user", user.getLogin());
        }
        Statistics.getChannel("eco").writeModelClick(pageInfo, "b_6ly6jvo9", valLab, "c_566wuvoh");
    }
}
