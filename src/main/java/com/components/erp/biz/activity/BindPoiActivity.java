/*
 * Screen where a newly registered account binds a store: it collects store name, area, detail
 * address and, for one account type, a category. It then submits them and, on success, marks the
 * store as bound and broadcasts login success. `onCreate` prefills detail and area from the stored
 * location, using an async area lookup, and observers on the view model fields keep the bind
 * button enabled only while every required field is filled. `onBindClick` builds the request off
 * the main thread and enqueues it. `onDestroy` cancels both pending calls, and each callback
 * returns early when its call was canceled.
 */
package com.components.erp.biz.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.Observable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.components.erp.lib.bean.AddressInfo;
import com.components.erp.lib.passport.activity.BaseActivity;
import com.components.erp.lib.settle.bean.ApiError;
import com.components.erp.lib.settle.bean.ApiResult;
import com.components.erp.lib.settle.bean.BindPoiRequest;
import com.components.erp.lib.settle.bean.CategoryTO;
import com.components.erp.lib.settle.bean.StatusFlag;
import com.components.erp.platform.util.AppUtils2;
import com.components.erp.platform.util.DialogUtil;
import com.components.erp.platform.util.EditTextFilters;
import com.components.erp.platform.util.ListUtil;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.erp.settle.biz.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AddressDialog;
import unnamed.AddressDialogBuilder;
import unnamed.AppRuntime;
import unnamed.BindPoiBaseBinding;
import unnamed.BindPoiViewModel;
import unnamed.CallbackDispatcher;
import unnamed.DeviceFingerprint;
import unnamed.LocalStorage;
import unnamed.OnAddressSelectedListener;
import unnamed.PassportManager;
import unnamed.ProgressDialog2;
import unnamed.SessionHolder;
import unnamed.SettleApiFactory;
import unnamed.ToastUtils;
import unnamed.UserLocation;

public class BindPoiActivity extends BaseActivity {
    BindPoiBaseBinding mBinding;
    BindPoiViewModel mBindPoiViewModel;
    /**
     * Area id sent with the request; set either by the location lookup in
     * `setAddressViewByLocation` or by a pick in the address dialog, and still "" if neither
     * happened.
     */
    String mAdAreaId = "";
    Call<ApiResult<StatusFlag>> mCallSettle;
    Call<ApiResult<List<ApiError>>> mCallGetAddress;
    AddressDialog mAddressDialog;
    /**
     * Set only in `onCreate`; when true the category becomes a required field and `mCategory` is
     * read in `onBindClick`.
     */
    boolean mIsCategoryEnable = false;
    public final static int REQUEST_CODE_CATEGORY = 100;
    CategoryTO mCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; the root becomes the content view just below.
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.passport_bind_poi_activity, null, false);
        mBinding.setActivity(this);
        mBindPoiViewModel = new BindPoiViewModel();
        mBinding.setViewModel(mBindPoiViewModel);
        setContentView(mBinding.getRoot());
        mTitleBar.setVisibility(View.GONE);
        mBinding.bindButton.setBackgroundResource(PassportManager.getInstance().getTheme().getBtnDrawable());
        mProgressDialog = new ProgressDialog2(this);
        // `initAddress` sets `detail` before `addObserver` attaches the callbacks, so that change
        // does not re-run `observerData`; only the later async area result or user edits do.
        initAddress();
        // Account type 10 shows the category row and makes a category mandatory.
        if (AppRuntime.getInstance().getConfig().getAccountType() == 10) {
            mBinding.categoryLayout.setVisibility(View.VISIBLE);
            mIsCategoryEnable = true;
        }
        // Registering the observers also disables the bind button until an observed field changes.
        addObserver();
        EditTextFilters.addTrimFilter(mBinding.detailInput);
        EditTextFilters.addTrimFilter(mBinding.poiNameInput);
    }

    @Override
    protected void onResume() {
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.setDefaultChannelName(pageInfoKey, "eco");
        Statistics.resetPageName(pageInfoKey, "c_i0nvp1ye");
        Map<String, Object> valLab = new HashMap<>();
        valLab.put("business_number", AppRuntime.getInstance().getTenantNo());
        Statistics.setValLab(pageInfoKey, valLab);
        super.onResume();
    }

    public void onCategoryClick(View v) {
        Intent intent = new Intent(this, SelectCategoryActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CATEGORY);
    }

    public void onAddressClick(View view) {
        UserLocation userLocation = null;
        // The area text has the form "a/b/c"; only an exact three-part split preselects a
        // location, so "X/Y/Z" gives `UserLocation`("X","Y","Z"), while an empty or differently
        // shaped text opens the dialog with no selection.
        if (mBindPoiViewModel != null && !TextUtils.isEmpty(mBindPoiViewModel.area.get())) {
            String[] area = mBindPoiViewModel.area.get().split("/");
            if (area != null && area.length == 3) {
                userLocation = new UserLocation(area[0], area[1], area[2]);
            }
        }
        mAddressDialog = AddressDialogBuilder.create(this).setLocation(userLocation)
                .setListener(new OnAddressSelectedListener<UserLocation>() {
                    @Override
                    public void onAddressSelected(AddressDialog addressDialog, UserLocation userLocation) {
                        // A pick without an area leaves the id, the text and the dialog unchanged.
                        if (userLocation == null || userLocation.getArea() == null) {
                            return;
                        }
                        mAdAreaId = userLocation.getArea().getId();
                        if (mBindPoiViewModel != null) {
                            // Setting `area` fires the observer, which re-checks the bind button.
                            mBindPoiViewModel.area.set(userLocation.toString());
                        }
                        if (mAddressDialog != null && mAddressDialog.isShowing()) {
                            mAddressDialog.dismiss();
                        }
                    }
                })
                .build();
        DialogUtil.show(mAddressDialog);
    }

    public void onBindClick(View view) {
        // The progress dialog is shown here and closed only in the request callbacks through
        // `closeProgressDialog`.
        DialogUtil.show(mProgressDialog);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                BindPoiRequest bindPoiRequest = new BindPoiRequest();
                if (mIsCategoryEnable) {
                    // `mCategory` has to be set by `onActivityResult` first; `observerData` keeps
                    // the button disabled while `categoryName` is blank.
                    bindPoiRequest.category = mCategory.category;
                }
                bindPoiRequest.businessId = AppRuntime.getInstance().getConfig().getBusinessId();
                bindPoiRequest.platform = 1100;
                bindPoiRequest.poiName = mBinding.getViewModel().poiName.get().trim();
                bindPoiRequest.area = mBinding.getViewModel().area.get().trim();
                bindPoiRequest.detail = mBinding.getViewModel().detail.get().trim();
                bindPoiRequest.areaId = mAdAreaId;
                String fingerprint = DeviceFingerprint.getInstance().getFingerprint();
                // The fingerprint is attached only when it is non-empty.
                if (!TextUtils.isEmpty(fingerprint)) {
                    bindPoiRequest.deviceFingerprint = fingerprint;
                }
                AddressInfo addressInfo = AppRuntime.getInstance().getConfig().getAddressInfo();
                if (addressInfo != null) {
                    bindPoiRequest.latitude = addressInfo.getLatitude();
                    bindPoiRequest.longitude = addressInfo.getLongitude();
                }
                bindPoiRequest.channel = AppRuntime.getInstance().getConfig().getChannel();
                // If the screen is already closing, the request is never sent and the progress
                // dialog stays as it is.
                if (!isFinishing()) {
                    sendBindRequest(bindPoiRequest);
                }
            }
        });
    }

    private void sendBindRequest(BindPoiRequest bindPoiRequest) {
        mCallSettle = SettleApiFactory.getService().submitSettle(bindPoiRequest);
        mCallSettle.enqueue(new Callback<ApiResult<StatusFlag>>() {
            @Override
            public void onResponse(Call<ApiResult<StatusFlag>> call, Response<ApiResult<StatusFlag>> response) {
                // A call canceled in `onDestroy` skips all UI work, because the screen is gone.
                if (call.isCanceled()) {
                    return;
                }
                closeProgressDialog();
                // An HTTP error or an empty body shows the generic bind error tip.
                if (!response.isSuccessful() || response.body() == null) {
                    ToastUtils.showResourceToast(R.string.passport_bind_poi_error_tip);
                    return;
                }
                // Success needs all three conditions: code 200, non-null data and `enabled` true.
                // It then stores `bindPoi` true and `poiId` from `data.text` before notifying the
                // dispatcher and broadcasting.
                if (response.body().code == 200 && response.body().data != null && response.body().data.enabled) {
                    LocalStorage.getInstance().put("bindPoi", true);
                    LocalStorage.getInstance().put("poiId", response.body().data.text);
                    CallbackDispatcher.getInstance().onSuccess();
                    sendLoginBroadcast();
                } else if (response.body().code == 26406) {
                    ToastUtils.showToast(response.body().error);
                    AppRuntime.getInstance().relogin();
                } else {
                    ToastUtils.showToast(response.body().error);
                }
            }

            @Override
            public void onFailure(Call<ApiResult<StatusFlag>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                closeProgressDialog();
                ToastUtils.showResourceToast(R.string.passport_bind_poi_error_tip);
            }
        });
    }

    private void sendLoginBroadcast() {
        // `LoginActivity` listens for this action and dismisses its loading indicator when it
        // arrives.
        Intent intent = new Intent("passport.action.login.success");
        // The protocol is the one `RegisterActivity` published through `SessionHolder`, attached
        // only when present.
        if (SessionHolder.protocol != null) {
            intent.putExtra("data", SessionHolder.protocol);
        }
        // The package is restricted to this app's own, so the broadcast is delivered only inside
        // it.
        intent.setPackage(AppUtils2.getPackageName2());
        AppUtils2.getApplication().sendBroadcast(intent);
    }

    private void initAddress() {
        // Without stored location info, nothing is prefilled and the user must pick the area
        // manually.
        AddressInfo addressInfo = AppRuntime.getInstance().getConfig().getAddressInfo();
        if (addressInfo != null) {
            if (mBindPoiViewModel != null) {
                mBindPoiViewModel.detail.set(addressInfo.getAddress() == null ? "" : addressInfo.getAddress());
            }
            // The arguments are passed longitude first, then latitude.
            mCallGetAddress = SettleApiFactory.getService().getAreasByLocation(addressInfo.getLongitude(), addressInfo.getLatitude());
            mCallGetAddress.enqueue(new Callback<ApiResult<List<ApiError>>>() {
                @Override
                public void onResponse(Call<ApiResult<List<ApiError>>> call, Response<ApiResult<List<ApiError>>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    // Lookup failures, non-200 codes and network errors are all ignored silently,
                    // leaving the area empty.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    if (response.body().code != 200) {
                        return;
                    }
                    setAddressViewByLocation(response.body().data);
                }

                @Override
                public void onFailure(Call<ApiResult<List<ApiError>>> call, Throwable t) {
                }
            });
        }
    }

    private void setAddressViewByLocation(List<ApiError> addressEntities) {
        // Exactly four entries are needed. Entries e0..e3 yield the text "e2/e1/e0", matching the
        // three-part format `onAddressClick` splits, and the area id comes from e0's code; e3 is
        // not used.
        if (ListUtil.isNotEmpty(addressEntities) && addressEntities.size() == 4) {
            String address = addressEntities.get(2).message + "/" + addressEntities.get(1).message + "/" + addressEntities.get(0).message;
            mAdAreaId = addressEntities.get(0).code + "";
            if (mBindPoiViewModel != null) {
                mBindPoiViewModel.area.set(address);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The category comes back as a serializable extra; setting `categoryName` fires the
        // observer, so the button state is recomputed.
        if ((requestCode == REQUEST_CODE_CATEGORY) && data != null
                && data.getSerializableExtra("intent_result_key") != null) {
            mCategory = (CategoryTO) data.getSerializableExtra("intent_result_key");
            mBindPoiViewModel.categoryName.set(mCategory.name);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Canceling lets the callbacks see `isCanceled` and skip touching this destroyed screen.
        if (mCallSettle != null) {
            mCallSettle.cancel();
        }
        if (mCallGetAddress != null) {
            mCallGetAddress.cancel();
        }
    }

    private void addObserver() {
        if (mBindPoiViewModel == null) {
            return;
        }
        // One callback serves all four fields, so any edit re-runs the full validity check.
        Observable.OnPropertyChangedCallback mChangeCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                observerData();
            }
        };
        mBindPoiViewModel.categoryName.addOnPropertyChangedCallback(mChangeCallback);
        mBindPoiViewModel.area.addOnPropertyChangedCallback(mChangeCallback);
        mBindPoiViewModel.detail.addOnPropertyChangedCallback(mChangeCallback);
        mBindPoiViewModel.poiName.addOnPropertyChangedCallback(mChangeCallback);
        mBinding.bindButton.setEnabled(false);
    }

    private void observerData() {
        // When a category is required, a blank category disables the button before the other
        // fields are checked.
        if (mIsCategoryEnable && TextUtils.isEmpty(mBindPoiViewModel.categoryName.get().trim())) {
            mBinding.bindButton.setEnabled(false);
            return;
        }
        // Each of name, area and detail must be non-blank after trimming; for example, a name of "
        // " keeps the button disabled.
        if (mBindPoiViewModel != null
                && !TextUtils.isEmpty(mBindPoiViewModel.poiName.get().trim())
                && !TextUtils.isEmpty(mBindPoiViewModel.area.get().trim())
                && !TextUtils.isEmpty(mBindPoiViewModel.detail.get().trim())) {
            mBinding.bindButton.setEnabled(true);
        } else {
            mBinding.bindButton.setEnabled(false);
        }
    }
}
