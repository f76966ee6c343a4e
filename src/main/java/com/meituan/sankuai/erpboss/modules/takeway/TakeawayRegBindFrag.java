/*
 * Collects the address and area for a chosen takeaway shop, embeds a mobile sign-up fragment, and
 * registers the shop once sign-up succeeds. TakeawayShopListFrag creates it through newInstance
 * with the shop's name, address, phone and id, and these values and the chosen area survive
 * recreation through the saved-state Bundle. The area comes from a ChooseAreaEvent on the
 * EventBus, or from a reverse lookup of the device location when permission is granted and no area
 * is set yet. A RegisterSuccessEvent, or a tap on the next button, runs registerShop. The server
 * reply then either shows the retry button or moves to TakeawayRegSuccessFrag with result type 0
 * or 1.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.Manifest;
import android.app.ProgressDialog;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.component.PickerDataManager;
import com.meituan.sankuai.erpboss.epassport.CustomMobileSignUpFragment;
import com.meituan.sankuai.erpboss.location.bean.Address;
import com.meituan.sankuai.erpboss.modules.account.bean.ChooseAreaEvent;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.modules.account.presenter.RegisterErpResponse;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;
import com.meituan.sankuai.erpboss.mvpbase.BaseToolbarActivity;
import com.meituan.sankuai.erpboss.mvpbase.PermissionCheckActivity;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpService;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.TrimTextWatcher;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import unnamed.AddressUtils;
import unnamed.CollectionUtils;
import unnamed.DialogUtils;
import unnamed.EventBus;
import unnamed.IoScheduler;
import unnamed.LocationService;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;
import unnamed.MainThreadScheduler2;

public class TakeawayRegBindFrag extends BaseStateFragment {
    @BindView(R.id.btn_next)
    Button mBtnNext;

    @BindView(R.id.tv_shopname)
    TextView mTvShopName;

    @BindView(R.id.edit_shopaddr)
    EditText mEditShopAddr;

    @BindView(R.id.tv_shoparea)
    TextView mTvArea;

    /**
     * Container of the embedded sign-up fragment; updateIdentity(true) hides it so that only the
     * next button remains for a retry.
     */
    View fragHolder;
    String shopName;
    String shopAddr;
    /**
     * Set from the RegisterSuccessEvent; its part key, login and password become the credentials
     * shown on the success screen.
     */
    User user;
    String phone;
    /**
     * EventBus subscriptions for sign-up success and area choice, cancelled before resubscribing
     * in initView and again in onDestroy.
     */
    Subscription subscription;
    Subscription areaSubscription;
    Subscription pendingSubscription;
    /**
     * The shop's id from the shop list, sent as the third-party openId when registering.
     */
    String poiId;
    /**
     * Null until the user picks an area or the location lookup fills one in; registerShop refuses
     * to send while it is null.
     */
    ChooseAreaEvent area;

    private ErpService erpService = ApiFactory.getApi(ErpConfig.class);

    ProgressDialog progressDialog;

    @BindView(R.id.clear_shop_addr)
    ImageView mClearShopAddr;
    /**
     * Last location fix; while it is null, fillShopArea sends 0 for both coordinates.
     */
    private Location location;

    /**
     * Sets plain fields instead of arguments; onSaveInstanceState and onViewCreated carry them
     * across recreation.
     */
    public static TakeawayRegBindFrag newInstance(String shopName, String shopAddr, String phone, String poiId) {
        TakeawayRegBindFrag frag = new TakeawayRegBindFrag();
        frag.shopName = shopName;
        frag.shopAddr = shopAddr;
        frag.phone = phone;
        frag.poiId = poiId;
        return frag;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // The area is read separately because getSerializable returns null when the area was null
        // at save time.
        if (savedInstanceState != null && (savedInstanceState.getSerializable("area") != null)) {
            area = (ChooseAreaEvent) savedInstanceState.getSerializable("area");
        }
        if (savedInstanceState != null) {
            shopName = savedInstanceState.getString("shopname");
            shopAddr = savedInstanceState.getString("shopaddr");
            phone = savedInstanceState.getString("phone");
            poiId = savedInstanceState.getString("poid");
        }
        // Fields are restored before super.onViewCreated runs, so any setup the base class starts
        // from there sees the restored values.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onViewCreated, including "poid" for the shop
        // id.
        outState.putSerializable("area", area);

        outState.putString("shopname", shopName);
        outState.putString("shopaddr", shopAddr);
        outState.putString("phone", phone);
        outState.putString("poid", poiId);
    }

    @Override
    protected void initView(View view) {
        ((TakeWayEnterActivity) getActivity()).mBackType = 1;
        StatsReporter.getInstance().startTracking(4);
        CustomMobileSignUpFragment fragment = CustomMobileSignUpFragment.newInstance(getResources().getString(R.string.takeaway_reg_next));
        // commitAllowingStateLoss does not throw if the activity state is already saved, at the
        // cost of the add possibly being lost on restore.
        getChildFragmentManager().beginTransaction().add(R.id.frag_holder, fragment).commitAllowingStateLoss();
        // Cancelling any earlier subscriptions first keeps a second initView call from registering
        // duplicate event handlers.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (areaSubscription != null) {
            areaSubscription.unsubscribe();
        }
        // The user is stored even when the view is gone, but the registration only starts while
        // the fragment is alive.
        subscription = EventBus.getInstance().toObservable(RegisterSuccessEvent.class).observeOn(MainThreadScheduler2.mainThread()).subscribe(registerSuccessEvent -> {
            user = registerSuccessEvent.user;
            if (isAlive()) {
                registerShop();
            }
        });
        // A later ChooseAreaEvent replaces any area filled in from the location lookup; the label
        // updates only while alive.
        areaSubscription = EventBus.getInstance().toObservable(ChooseAreaEvent.class).observeOn(MainThreadScheduler2.mainThread()).subscribe(chooseAreaEvent -> {
            area = chooseAreaEvent;
            if (area != null && isAlive()) {
                mTvArea.setText(area.toString());
            }
        });
        ((TakeWayEnterActivity) getActivity()).switchIndicatorView(2);
        fragHolder = view.findViewById(R.id.frag_holder);
        mTvShopName.setText(shopName);
        // Only when trimLeadingSpaces returns false does the base handling run and the clear icon
        // follow the text: shown for non-empty text, hidden for empty.
        mEditShopAddr.addTextChangedListener(new TrimTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!super.trimLeadingSpaces(s)) {
                    super.afterTextChanged(s);
                    mClearShopAddr.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
        // Null checks cover callbacks that arrive after the views are unbound; with empty text
        // focus changes leave the icon alone.
        mEditShopAddr.setOnFocusChangeListener((v, hasFocus) -> {
            if (mEditShopAddr == null || mClearShopAddr == null) {
                return;
            }
            if (mEditShopAddr.getText().length() > 0) {
                mClearShopAddr.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        // Emptying the field also hides the icon through the text watcher, which sees a length of
        // 0.
        RxView.clicks(mClearShopAddr).subscribe(aVoid -> mEditShopAddr.setText(""));
        // Prefills the address from the shop list with the cursor at the end; the icon starts
        // hidden and the focus listener shows it once the field gains focus.
        if (!TextUtils.isEmpty(shopAddr)) {
            mEditShopAddr.setText(shopAddr);
            mEditShopAddr.setSelection(shopAddr.length());
            mClearShopAddr.setVisibility(View.GONE);
        }
        if (area != null) {
            mTvArea.setText(area.toString());
        }
        requestLocationPermission();

        // Area data is initialised before the area row can open the province picker.
        PickerDataManager.INSTANCE.initAreasData();
        // throttleFirst passes the first tap and drops the rest for 3 seconds: taps at 0 s, 1 s
        // and 2.5 s open one dialog, and a tap at 3.2 s opens another.
        RxView.clicks(ButterKnife.findById(getView(), R.id.shop_area)).throttleFirst(3, TimeUnit.SECONDS)
                .subscribe(aVoid -> PickerDataManager.INSTANCE.showProvenceSelectDialog(getContext()));
    }

    /**
     * Both denial outcomes leave the area to be picked by hand; only a grant starts the location
     * lookup.
     */
    private void requestLocationPermission() {
        ((PermissionCheckActivity) getActivity()).checkBasePermission(getString(R.string.boss_permission_check_location), new BaseToolbarActivity.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                locateAndFindArea();
            }

            @Override
            public void onPermissionDenied() {
                //do nothing
            }

            @Override
            public void onPermissionPermanentlyDenied() {
                //do nothing
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Creates one non-cancelable dialog on first use and reuses it afterwards; the isAlive guard
     * avoids showing it over a dead fragment.
     */
    private void showProgressDialog() {
        if (!isAlive()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle(getActivity().getResources().getString(R.string.takeaway_progress_title));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (!isAlive()) {
            return;
        }
        DialogUtils.dismiss(progressDialog);
    }

    /**
     * Missing inputs fall back to defaults: with no area and no location the shop gets area id 0,
     * an empty area name, and latitude and longitude 0.
     */
    private void fillShopArea(PoiShop shop) {
        shop.adAreaId = area == null ? 0 : area.getAreaId();
        shop.adAreaName = area == null ? "" : area.toPramaString();
        shop.latitude = location == null ? 0 : location.getLatitude();// 商户位置（纬度）
        shop.longitude = location == null ? 0 : location.getLongitude();// 商户位置（经度）
    }

    /**
     * Validation order matters. A missing activity or activity user returns silently, while an
     * empty address or a null area shows a toast and the retry button. Only then are the progress
     * dialog and the request started. Any exception is logged rather than thrown, so an event or
     * click handler never crashes here.
     */
    private void registerShop() {
        try {
            if (getActivity() == null || ((TakeWayEnterActivity) getActivity()).mUser == null) {
                return;
            }
            // The address comes from the field rather than from shopAddr, so edits are sent, and
            // is written back to shopAddr so that saved state keeps it.
            String addr = mEditShopAddr.getText().toString();
            if (TextUtils.isEmpty(addr)) {
                ToastUtils.showCenterToast("请输入门店所在地址");
                updateIdentity(true);
                return;
            }
            shopAddr = addr;
            if (area == null) {
                ToastUtils.showCenterToast("请选择门店所在区域");
                updateIdentity(true);
                return;
            }
            showProgressDialog();
            PoiShop shop = new PoiShop(1211);
            shop.name = shopName;
            shop.address = shopAddr;
            fillShopArea(shop);
            PoiShop.ThirdParty party = new PoiShop.ThirdParty();
            // The login token comes from the activity's user, not from the user field that the
            // event sets.
            party.eLoginToken = ((TakeWayEnterActivity) getActivity()).mUser.getAccessToken();
            party.openId = poiId;

            shop.thirdParty = party;
            // The request runs on the IO scheduler and the reply arrives on the main thread;
            // addDisposable ties it to the fragment's lifetime.
            addDisposable(erpService.registerErp(shop).observeOn(MainThreadScheduler.mainThread()).subscribeOn(IoScheduler.io()).subscribe(response -> {
                        // If the fragment is gone, the reply is dropped without touching the
                        // dialog or the views.
                        if (!isAlive()) {
                            return;
                        }
                        dismissProgressDialog();
                        // A null reply, a code other than 200 or null data all show the retry
                        // button; bindResult false goes to the success screen with type 1.
                        if (response == null) {
                            updateIdentity(true);
                        } else {
                            RegisterErpResponse data = response.getData();
                            if (response.getCode() != 200) {
                                updateIdentity(true);
                            } else {
                                if (data == null) {
                                    updateIdentity(true);
                                } else {
                                    if (!data.bindResult) {
                                        updateIdentity(false);
                                    } else {

                                        // Only a non-empty poiId saves the shop to PoiSession,
                                        // with an empty name, and opens the success screen with
                                        // type 0; an empty poiId leaves the screen as it is after
                                        // the dialog closes.
                                        if (!TextUtils.isEmpty(response.getData().poiId)) {
                                            PoiInfo poiInfo = new PoiInfo();
                                            poiInfo.setPoiId(response.getData().poiId);
                                            poiInfo.setName("");
                                            PoiSession.getInstance().savePoi(poiInfo);
                                            ((TakeWayEnterActivity) getActivity()).switchFragment(TakeawayRegSuccessFrag.newInstance(0, user.getPartKey(), user.getLogin(), user.getPassword()));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    , throwable -> {
                        // Network or mapping errors close the dialog and fall back to the retry
                        // button.
                        dismissProgressDialog();
                        updateIdentity(true);
                    }));

        } catch (Exception e) {
            Logger2.logException(e);
        }

    }

    /**
     * Initialises the location service, takes a fix, stores it for fillShopArea, then asks the
     * server for the address at those coordinates, passing longitude before latitude.
     */
    private void locateAndFindArea() {
        LocationService.getInstance().init(ApplicationUtils.getApplication(), "YOUR_LOCATION_SDK_KEY");
        LocationService.getInstance().getLocationAnyWay2(3000L, true, location -> {
            if (!isAlive() || location == null) {
                return;
            }
            this.location = location;
            erpService.findLocationByCoordinate(location.getLongitude(), location.getLatitude(), 0)
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(new Observer<ApiResponse<List<Address>>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // The disposable is registered so the lookup is released along with
                            // the fragment.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(ApiResponse<List<Address>> response) {
                            handleResponse(response);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; the area then has to be chosen by hand.
                            Logger2.log("TakeawayRegBindFrag", e);
                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handleResponse(ApiResponse<List<Address>> response) {
                            // A null reply, a dead fragment or an empty address list leaves the
                            // area unchanged.
                            if (response == null || !isAlive() || CollectionUtils.isEmpty(response.getData())) {
                                return;
                            }
                            // The lookup fills the area only when none is set, so a choice the
                            // user already made is kept.
                            if (area == null) {
                                area = AddressUtils.toChooseAreaEvent(response.getData());
                                mTvArea.setText(area.toString());
                            }
                        }
                    });
        });

    }

    /**
     * With true, shows the next button and hides the sign-up container so the user can retry; with
     * false, opens the success screen with type 1 and the signed-up user's credentials.
     */
    private void updateIdentity(boolean isCreate) {
        if (!isAlive()) {
            return;
        }
        if (isCreate) {
            ((TakeWayEnterActivity) getActivity()).mBackType = 0;
            mBtnNext.setVisibility(View.VISIBLE);
            fragHolder.setVisibility(View.GONE);
        } else {
            ((TakeWayEnterActivity) getActivity()).switchFragment(TakeawayRegSuccessFrag.newInstance(1, user.getPartKey(), user.getLogin(), user
                    .getPassword()));
        }
    }


    /**
     * The retry path shown by updateIdentity(true) runs registerShop directly, using the user
     * already stored.
     */
    @OnClick(R.id.btn_next)
    void onClickBtnNext() {
        StatsReporter.getInstance().trackEvent("b_aiid3mu9");
        registerShop();
    }

    /**
     * Cancelling the EventBus subscriptions here stops a destroyed fragment from reacting to later
     * events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (areaSubscription != null) {
            areaSubscription.unsubscribe();
        }
        if (pendingSubscription != null) {
            pendingSubscription.unsubscribe();
        }
    }

    /**
     * Releases the picker dialog and sets mBackType back to 0 from the 1 written in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PickerDataManager.INSTANCE.releaseProvinceSelectDialog();
        if (getActivity() != null) {
            ((TakeWayEnterActivity) getActivity()).mBackType = 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.takeaway_regbind_frag;
    }
}
