/*
 * Asks the merchant to confirm the shop's area and street address once per shop before opening the
 * mall page. onCreate reads the target URL and skips straight to the mall if this shop's flag is
 * already stored; otherwise it builds the form and asks the presenter for the shop info. The area
 * row loads the area lists on first use and opens AreaPickerDialog, whose onConfirm stores the
 * picks. Confirm validates the form and saves an edited copy only if something changed. The
 * presenter then returns the mall URL through goShoppingMall(String), which records the flag and
 * launches the URL.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AdArea;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.IntStringPair;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.ShopInfo;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;

import unnamed.AccountManager;
import unnamed.Logger2;

public class CheckShopAddressActivity extends BossBaseActivity<ShopAddressContract.ShopAddressPresenter> implements View.OnClickListener, AreaPickerDialog.AreaPickListener,
        ShopAddressContract.ShopAddressView {
    public static final String TAG = "CheckShopAddressActivity";
    /**
     * Format for the per-shop preference key; %s is the current poi id, so each shop is confirmed
     * separately.
     */
    private static final String HAS_COMFIRMED = "poi_%s_has_comfirmed";
    /**
     * 商城地址
     */
    private TextView mShopAddress;
    private TextView mShopName;
    private TextView mShopArea;
    private InputCheckEditText mShopAddressValue;
    private InputCheckEditText mShopAreaValue;
    private InputCheckEditText mShopNameValue;
    private ImageView mShopAreaMoreArrow;
    private TextView mConfirmButton;
    private String mUrl = "";
    private AllAdAreas mAllAdAreas;
    private ShopInfo mShopInfo;
    /**
     * Areas picked in the dialog. A null level means no pick was made, and both the change check
     * and the save then keep the loaded value.
     */
    private AdArea mSelectedProvince;
    private AdArea mSelectedCity;
    private AdArea mSelectedDistrict;
    private static final int MAX_ADDRESS_LENGTH = 100;
    /**
     * True when the URL came from the intent's data query; the activity then stays open after
     * launching the mall.
     */
    private boolean mIsFromCS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUrl(getIntent());
        // A shop that is already confirmed skips the form entirely: no content view is set, and
        // the URL is opened at once.
        if (BossPreferencesManager.INSTANCE.getDefaultPreferences().getBooleanOrFalse(String.format(
                HAS_COMFIRMED, AccountManager.getInstance().getPoiId()))) {
            goShoppingMall();
            return;
        }
        initContentView(R.layout.activity_check_shop_info_layout, true);
        useDefaultState();
        setTitle(R.string.check_poi_address);
        initShopNameView();
        initShopAreaView();
        initShopAddressView();
        initConfirmView();
        presenter.loadShopInfo();
    }

    private void initUrl(Intent intent) {
        if (intent != null) {
            // A url extra, even an empty one, wins over the data query.
            mUrl = intent.getStringExtra("url");
            if (mUrl != null) {
                return;
            }
            if (intent.getData() != null && intent.getData().getQuery() != null) {
                mIsFromCS = true;
                // Everything after the first four characters of the raw query is taken as the URL.
                mUrl = intent.getData().getQuery().substring(4);

            }
        }
    }

    private void initShopNameView() {
        ViewGroup shopNameViewGroup = (ViewGroup) findViewById(R.id.shop_name);
        mShopName = (TextView) shopNameViewGroup.findViewById(R.id.left_name);
        mShopNameValue = (InputCheckEditText) shopNameViewGroup.findViewById(R.id.right_value);
        mShopName.setText(R.string.poi_name);
        mShopNameValue.setText("");
        mShopNameValue.setTextColor(ContextCompat.getColor(this, R.color.boss_brand_text_color_4));
        // Disabled and with no key listener, the name cannot be typed into, so the save keeps the
        // loaded name.
        mShopNameValue.setEnabled(false);
        mShopNameValue.setKeyListener(null);
    }

    private void initShopAreaView() {
        ViewGroup shopAreaViewGroup = (ViewGroup) findViewById(R.id.shop_area);
        mShopArea = (TextView) shopAreaViewGroup.findViewById(R.id.left_name);
        mShopAreaValue = (InputCheckEditText) shopAreaViewGroup.findViewById(R.id.right_value);
        mShopAreaMoreArrow = (ImageView) shopAreaViewGroup.findViewById(R.id.arrow_right);
        mShopArea.setText(R.string.poi_area);
        mShopAreaMoreArrow.setVisibility(View.VISIBLE);
        mShopAreaValue.setFocusable(false);
        mShopAreaValue.setOnClickListener(this);
        mShopAreaMoreArrow.setOnClickListener(this);
    }

    private void initShopAddressView() {
        ViewGroup shopAddressViewGroup = (ViewGroup) findViewById(R.id.shop_address);
        mShopAddress = (TextView) shopAddressViewGroup.findViewById(R.id.left_name);
        mShopAddressValue = (InputCheckEditText) shopAddressViewGroup.findViewById(R.id.right_value);
        mShopAddress.setText(R.string.poi_address_2);
        mShopAddressValue.setText("");
        mShopAddressValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_ADDRESS_LENGTH)});
    }

    private void initConfirmView() {
        mConfirmButton = (TextView) findViewById(R.id.confirm);
        mConfirmButton.setOnClickListener(this);
    }

    @Override
    protected ShopAddressContract.ShopAddressPresenter presenterImpl() {
        return new CheckShopAddressPresenter(this);
    }

    @Override
    public void showShopInfo(ShopInfo shopInfo) {
        setViewToBeHidden(null);
        mShopInfo = shopInfo;
        mShopNameValue.setText(mShopInfo.pointName);
        // Built as province/city/district. When all three names are empty the result is "//",
        // which is shown as an empty field so that validation asks for an area.
        String area = String.format("%1$s/%2$s/%3$s", shopInfo.province.strValue,
                shopInfo.city.strValue, shopInfo.district.strValue);
        if (area.equals("//")) {
            area = "";
        }
        mShopAreaValue.setText(area);
        mShopAddressValue.setText(mShopInfo.address);
    }

    @Override
    public void showArea(AllAdAreas areas) {
        // Caching the lists here lets later taps on the area row reopen the picker without another
        // request.
        mAllAdAreas = areas;
        AreaPickerDialog dialog = new AreaPickerDialog(this);
        dialog.setListener(this);
        dialog.setAreas(areas);
        dialog.show();
    }

    @Override
    public void showLoadAreaFialed() {
        ToastUtils.showMessage(getString(R.string.area_info_load_failed));
    }

    @Override
    public void showUpdateInfoError() {
        ToastUtils.showMessage(getString(R.string.save_fail));
    }

    @Override
    public void showGetWeiMallUrlError() {
        ToastUtils.showMessage(getString(R.string.fail_get_weimall_url));
    }

    @Override
    public void goShoppingMall(String url) {
        mUrl = url;
        goShoppingMall();
    }

    public void goShoppingMall() {
        // The flag is stored before launching, so even an empty URL counts as confirmed and later
        // visits skip the form.
        BossPreferencesManager.INSTANCE.getDefaultPreferences().put(String.format(
                HAS_COMFIRMED, AccountManager.getInstance().getPoiId()), Boolean.TRUE);
        if (!TextUtils.isEmpty(mUrl)) {
            SchemaManager.INSTANCE.executeUrl(this, mUrl);
        } else {
            Logger2.e(TAG, "商城URL为空");
        }
        // When opened from a data URI, the activity stays on the back stack; otherwise it closes
        // after launching.
        if (!mIsFromCS) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mShopAreaValue || v == mShopAreaMoreArrow) {
            if (mAllAdAreas == null) {
                // 去加载地区数据
                presenter.loadAreas();
            } else {
                showArea(mAllAdAreas);
            }
        } else if (v == mConfirmButton) {
            if (!checkDataVaild()) {
                return;
            }
            // With nothing changed, the mall opens without a save request. If the shop info never
            // loaded, this check is also false, so confirm goes straight to the mall.
            if (isSettingChanged()) {
                try {
                    // Only the copy is edited. A pair is replaced only for a level the user
                    // picked, so unpicked levels keep their loaded values.
                    ShopInfo info = mShopInfo.clone();
                    info.address = mShopAddressValue.getText().toString();
                    if (mSelectedProvince != null) {
                        info.province = new IntStringPair(mSelectedProvince.id, mSelectedProvince.chineseName);
                    }
                    if (mSelectedCity != null) {
                        info.city = new IntStringPair(mSelectedCity.id, mSelectedCity.chineseName);
                    }
                    if (mSelectedDistrict != null) {
                        info.district = new IntStringPair(mSelectedDistrict.id, mSelectedDistrict.chineseName);
                    }
                    // The presenter saves, then fetches the mall URL and calls
                    // goShoppingMall(String); on failure it shows a toast and the form stays open.
                    presenter.updateShopInfo(info);
                } catch (CloneNotSupportedException e) {
                    // If cloning fails, the error is only logged and the click does nothing
                    // visible.
                    Logger2.e(e);
                }
            } else {
                goShoppingMall();
            }
        }
    }

    private boolean isSettingChanged() {
        if (mShopInfo != null) {
            // Changed means the address text differs, or a picked level has an id different from
            // the loaded one; a level left null never counts. For example, picking the same
            // province and city with a new district reports a change.
            return (!TextUtils.equals(mShopInfo.address, mShopAddressValue.getText())
                    || (mSelectedProvince != null && mShopInfo.province.intValue != mSelectedProvince.id)
                    || (mSelectedCity != null && mShopInfo.city.intValue != mSelectedCity.id)
                    || (mSelectedDistrict != null && mSelectedDistrict.id != mShopInfo.district.intValue));

        }
        return false;
    }

    private boolean checkDataVaild() {
        // Rejects an empty area field and the "//" placeholder of an all-empty area.
        if (TextUtils.isEmpty(mShopAreaValue.getText()) || "//".equals(mShopAreaValue.getText().toString())) {
            ToastUtils.showMessage(getString(R.string.please_select_poi_area));
            return false;
        }
        if (TextUtils.isEmpty(mShopAddressValue.getText())) {
            ToastUtils.showMessage(getString(R.string.please_input_poi_address));
            return false;
        }
        return true;
    }

    @Override
    public void onConfirm(AdArea province, AdArea city, AdArea district) {
        // A null city or district from the picker is stored as is, and label then leaves it out of
        // the field text.
        mSelectedProvince = province;
        mSelectedCity = city;
        mSelectedDistrict = district;
        mShopAreaValue.setText(AreaPickerDialog.label(province, city, district));
    }

    @Override
    public void onCancel() {
    }
}
