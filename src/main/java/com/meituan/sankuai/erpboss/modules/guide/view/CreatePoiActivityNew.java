/*
 * Store-creation form where the user enters a store name and a detail address and picks an area,
 * either from a province/city/district dialog or from one the presenter fills in. Text watchers
 * and area callbacks re-run checkSubmitValid to enable the submit view. submitOnClick validates
 * again with messages and passes a PoiShop built by the presenter to the restaurant-type screen.
 * The presenter loads areas only after the location and phone-state permissions are granted.
 * mAreaId and mAddressName are the shared area state, written by showAutoFilterAddress and
 * onConfirm.
 */
package com.meituan.sankuai.erpboss.modules.guide.view;

import android.Manifest;
import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.epassport.BaseAccountActivity;
import com.meituan.sankuai.erpboss.epassport.RestaurantTypeActivity;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.modules.shopping_mall.AreaPickerDialog;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AdArea;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.utils.EditTextFilterBuilder;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.DrawableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import unnamed.CollectionUtils;
import unnamed.CreatePoiPresenter;
import unnamed.DetailAddressContract;

public class CreatePoiActivityNew extends BaseAccountActivity<DetailAddressContract.Presenter> implements DetailAddressContract.View2, AreaPickerDialog.AreaPickListener {

    @BindView(R.id.et_poi_name)
    EditText etPoiName;
    @BindView(R.id.et_detail_address)
    EditText etDetailAddress;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_address)
    DrawableTextView tvAddress;
    private List<Subscription> mSubscriptionList = new ArrayList<>();

    /**
     * Display text of the chosen area; mAreaId below stays 0 until an area is set, and both
     * validity checks treat that as unset.
     */
    private String mAddressName;
    /**
     * Built lazily on first use and reused afterwards.
     */
    private AreaPickerDialog mAreaDialog;
    private int mAreaId;

    @Override
    protected DetailAddressContract.Presenter presenterImpl() {

        return new CreatePoiPresenter(this);
    }

    @Override
    public void init() {
        super.init();
        initData();
        initListener();
        initRxBus();
        // One watcher serves both fields because either change needs only the same re-check.
        TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        checkSubmitValid();
                    }
                };
        etPoiName.addTextChangedListener(watcher);
        etDetailAddress.addTextChangedListener(watcher);
        checkPermissionIfNeed();
    }

    private void checkPermissionIfNeed() {
        String tip = getString(R.string.boss_permission_check_location);
        BaseToolbarActivity.PermissionCallback callback = new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // Areas load only on grant; either form of denial does nothing here, so no areas
                // are loaded.
                presenter.loadAreas();
            }

            @Override
            public void onPermissionDenied() {

            }

            @Override
            public void onPermissionPermanentlyDenied() {

            }
        };
        checkBasePermission(tip, callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                 Manifest.permission.READ_PHONE_STATE);
    }


    private void checkSubmitValid() {
        // Disabled if the name or detail address is empty, or if the area name and id are both
        // unset. For example, an area name with mAreaId 0 still enables it, and submitOnClick then
        // rejects it. Whitespace-only text also passes this check.
        if ((!isValid(mAddressName) && mAreaId <= 0) || !isValid(etPoiName.getText().toString()) ||
                !isValid(etDetailAddress.getText().toString())) {
            tvSubmit.setEnabled(false);
        } else {
            tvSubmit.setEnabled(true);
        }
    }

    private boolean isValid(String text) {
        return !TextUtils.isEmpty(text);
    }

    private void initData() {

        setLeftViewText("");
        presenter.start();

    }

    private void initListener() {
        EditText editText = etDetailAddress;
        InputFilter[] detaiInputFilters = new EditTextFilterBuilder(editText)
                .addEmojiFilter()
                .build();
        editText.setFilters(detaiInputFilters);
        EditText editText2 = etPoiName;
        // The name gets a 20-character cap on top of the emoji filter that both fields share.
        InputFilter[] nameInputFilters = new EditTextFilterBuilder(editText2)
                .addEmojiFilter()
                .addMaxLengthFilter(20)
                .build();
        editText2.setFilters(nameInputFilters);
    }

    private void initRxBus() {

        // throttleFirst keeps only the first tap in each 3-second window, so rapid taps call
        // saveAddress once.
        com.jakewharton.rxbinding.view.RxView.clicks(tvAddress).throttleFirst(3L, TimeUnit.SECONDS).subscribe(view -> {
            presenter.saveAddress();
        });
    }

    /**
     * Checks run in the order name, area, detail address; the first failure shows its message and
     * stops. Names and addresses that are only whitespace are rejected here even though
     * checkSubmitValid accepts them.
     */
    public void submitOnClick(View view) {

        StatsTracker.trackEvent("c_i0nvp1ye", "b_z0lzcbj4");
        String poiName = etPoiName.getText().toString();
        if (TextUtils.isEmpty(poiName.trim())) {
            ToastUtils.showCenterToast("门店名称不能为空");
            return;
        }

        if (mAreaId <= 0 || TextUtils.isEmpty(mAddressName)) {
            ToastUtils.showCenterToast("请选择所属区域");
            return;
        }

        String detailAddress = etDetailAddress.getText().toString();
        if (TextUtils.isEmpty(detailAddress.trim())) {
            ToastUtils.showCenterToast("详细地址不能为空");
            return;
        }
        // The presenter builds the PoiShop from the four inputs; this activity stays open behind
        // the next screen.
        jumpToChooseRestaurantType(presenter.queryPoiShop(poiName, detailAddress, mAddressName, mAreaId));
    }


    private void jumpToChooseRestaurantType(PoiShop poiShop) {

        RestaurantTypeActivity.launch(CreatePoiActivityNew.this, poiShop);
    }

    @Override
    public void showAutoFilterAddress(int areaId, String name) {

        // An auto-filled area overwrites any earlier choice and re-runs the submit check.
        this.mAreaId = areaId;
        this.mAddressName = name;
        tvAddress.setText(mAddressName);
        checkSubmitValid();
    }

    @Override
    public void onDetailAddressResult(String detailAddress) {

        // Fills the field only when it is empty, so text the user typed is never overwritten.
        if (TextUtils.isEmpty(etDetailAddress.getText().toString())) {
            etDetailAddress.setText(detailAddress);
        }
    }


    @Override
    public void showAreaDialog(AllAdAreas areas) {

        // Areas are set only when the dialog is first built; later calls reuse it and ignore the
        // new areas argument.
        if (mAreaDialog == null) {
            mAreaDialog = new AreaPickerDialog(this);
            mAreaDialog.setAreas(areas);
            mAreaDialog.setListener(this);
        }
        mAreaDialog.show();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void showLoadAreaFailed() {

        ToastUtils.showMessage(getString(R.string.area_info_load_failed));
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (!CollectionUtils.isEmpty(mSubscriptionList)) {
            for (Subscription subscription : mSubscriptionList) {
                if (subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            mSubscriptionList.clear();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On touch-down only, the focused view and the event go to KeyboardUtils. Every event is
        // then passed on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Activity activity = this;
            View view = activity.getCurrentFocus();
            KeyboardUtils.hideSoftInputIfTouchOutside(view, ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empty override: back does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public int getTitleRes() {

        return R.string.create_poi_title;
    }

    @Override
    public int getSubTitleRes() {

        return R.string.str_create_poi_sub_title;
    }

    @Override
    public int getContentLayoutRes() {

        return R.layout.boss_activity_create_poi_new;
    }

    @Override
    public void onConfirm(AdArea prov, AdArea city, AdArea dst) {

        // Uses the most specific level present: district, else city, else province. For example, a
        // province and a city with no district store the city id.
        if (dst != null) {
            mAreaId = dst.id;
        } else {
            mAreaId = city != null ? city.id : prov.id;
        }
        tvAddress.setText(AreaPickerDialog.label(prov, city, dst));
        // Name is read back from the label, so it matches exactly what is shown.
        mAddressName = tvAddress.getText().toString();
        checkSubmitValid();
    }

    @Override
    public boolean isShowToolBar() {
        return true;
    }

    @Override
    protected String getCid() {
        return "c_i0nvp1ye";
    }
}
