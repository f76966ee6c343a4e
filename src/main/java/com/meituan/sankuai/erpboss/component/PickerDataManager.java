/*
 * Process-wide singleton that drives a three-step province, city and district picker backed by the
 * area API. getChildAreas fetches an area's children, stores them in the list matching the level
 * of the first returned entry, and can push their names into the shared ProvinceSelectDialog. The
 * dialog's selection listener moves mCurrentLevel from PROVINCE to CITY to DISTRICT, remembering
 * each chosen Address. On the district step it posts a ChooseAreaEvent on the EventBus and
 * dismisses the dialog. Only one request is in flight at a time.
 */
package com.meituan.sankuai.erpboss.component;

import android.content.Context;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.location.bean.Address;
import com.meituan.sankuai.erpboss.modules.account.bean.CategoryBean;
import com.meituan.sankuai.erpboss.modules.account.bean.ChooseAreaEvent;
import com.meituan.sankuai.erpboss.modules.account.view.CategoryPickerDialog;
import com.meituan.sankuai.erpboss.modules.account.view.ProvinceSelectDialog;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpService;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogUtils;
import io.reactivex.disposables.Disposable;
import unnamed.EventBus;
import unnamed.Logger2;

public enum PickerDataManager {
    INSTANCE;

    private static final String TAG = "PickerDataManager";

    /**
     * Root id whose children are fetched as the province list.
     */
    public static final int ID_CHINA = 10000001;
    /**
     * Level constants are compared both with mCurrentLevel and with the level field of returned
     * addresses.
     */
    public static final int PROVINCE = 1;
    public static final int CITY = 2;
    public static final int DISTRICT = 3;

    public void initAreasData() {
        // Resets the level so the response is not dropped as stale, then fills the province cache
        // silently, with no dialog and no callback.
        mCurrentLevel = 1;
        getChildAreas(ID_CHINA, false, null);
    }

    private ErpService mApi = ApiFactory.getApi(ErpConfig.class);

    /**
     * Holds only the latest request. An earlier one is cancelled when a new request starts.
     */
    private Disposable mSubscribe;
    private int mCurrentLevel = PROVINCE;
    private List<CategoryBean> mCategoryBeanList = new ArrayList<>();
    private List<String> mCategoryStringList = new ArrayList<>();

    private List<Address> mCurrentProvinces;
    private List<Address> mCurrentCities;
    private List<Address> mCurrentDistricts;

    private Address mCurProvince;
    private Address mCurCity;
    private Address mCurDistrict;

    private ProvinceSelectDialog mProvinceSelectDialog;
    private CategoryPickerDialog mCategoryPickerDialog;

    private void getChildAreas(int id, final boolean isShowDialog,
        final Runnable callback) {
        // Captured at request time and compared with mCurrentLevel when the response arrives.
        final int currentLevel = mCurrentLevel;
        if (mSubscribe != null) {
            // Cancels the previous request so that only the latest one can deliver results.
            mSubscribe.dispose();
        }
        mSubscribe = mApi.getChildAreas(id)
            .compose(MvpDisposableObserver. mvpObserver())
            .subscribe(response -> {
                if (response != null && response.getData() != null) {
                    // 已进入更深一级时忽略较早请求的结果
                    if (mCurrentLevel > currentLevel) {
                        return;
                    }
                    List<Address> area = response.getData();
                    if (area.isEmpty()) {
                        return;
                    }
                    Address address = area.get(0);
                    // The level comes from the first entry. For example, children of a province
                    // carry level 2 and are stored in mCurrentCities.
                    setCurrentAreas(address.level, area, isShowDialog, callback);
                } else {
                    // A null response or null data is reported as a network problem, the same as a
                    // thrown error.
                    ToastUtils.showMessage("当前无网络，请检查网络设置");
                }
            }, throwable -> {
                Logger2.error(TAG, throwable);
                ToastUtils.showMessage("当前无网络，请检查网络设置");
            });
    }

    private void setCurrentAreas(int level, List<Address> areas, boolean isShowDialog,
        Runnable callback) {
        // A level outside 1 to 3 is not stored, but the callback and dialog update still run.
        switch (level) {
            case PROVINCE:
                mCurrentProvinces = areas;
                break;
            case CITY:
                mCurrentCities = areas;
                break;
            case DISTRICT:
                mCurrentDistricts = areas;
                break;
            default:
                break;
        }
        // The callback runs before the names are pushed, so the listener has already set the
        // dialog title and mCurrentLevel when the new list arrives.
        if (callback != null) {
            callback.run();
        }
        if (!isShowDialog) {
            return;
        }
        List<String> addressNames = parseAreasData(areas);
        notifyProvinceSelectDialog(addressNames);
    }

    /**
     * Always returns a new list, empty for null or empty input, with one full Chinese name per
     * entry in order.
     */
    public List<String> parseAreasData(List<Address> response) {
        List<String> addressNames = new ArrayList<>();
        if (response == null || response.isEmpty()) {
            return addressNames;
        }
        for (Address address : response) {
            addressNames.add(address.chineseFullName);
        }
        return addressNames;
    }

    private void notifyProvinceSelectDialog(List<String> areas) {
        if (mProvinceSelectDialog == null) {
            return;
        }
        mProvinceSelectDialog.setProvinceData(areas);
    }

    public void showProvenceSelectDialog(Context context) {
        if (!DialogUtils.isActivityAlive(context)) {
            return;
        }
        // The dialog is built once, with the first context, and reused; later calls only dismiss
        // it before showing it again.
        if (mProvinceSelectDialog == null) {
            mProvinceSelectDialog = initProvenceSelectDialog(context);
        } else {
            DialogUtils.dismiss(mProvinceSelectDialog);
        }
        // Each opening restarts the picker from provinces.
        mCurrentLevel = PROVINCE;
        // On first use, the provinces are fetched without a dialog update, and the callback fills
        // and shows the dialog; later openings use the cache.
        if (mCurrentProvinces == null) {
            getChildAreas(ID_CHINA, false, () -> {
                mProvinceSelectDialog.setProvinceData(parseAreasData(mCurrentProvinces));
                mProvinceSelectDialog.show();
            });
        } else {
            mProvinceSelectDialog.setProvinceData(parseAreasData(mCurrentProvinces));
            mProvinceSelectDialog.show();
        }
    }

    public ProvinceSelectDialog initProvenceSelectDialog(Context context) {
        ProvinceSelectDialog selectDialog = new ProvinceSelectDialog(context);
        // position indexes the list for the current level.
        selectDialog.setSelectListener((dialog, position) -> {
            Address address;

            switch (mCurrentLevel) {
                case PROVINCE:
                    address = getChildLevel(position, mCurrentProvinces);
                    // A missing list or an out-of-range position ignores the tap and leaves the
                    // level unchanged.
                    if (address == null) {
                        return;
                    }
                    // The level advances only in the callback, after the cities arrive, so a
                    // failed request leaves the picker on provinces. mCurProvince is set at once,
                    // before the response.
                    getChildAreas(address.id, true, () -> {
                        dialog.setTitle(R.string.city);
                        mCurrentLevel = CITY;
                    });
                    mCurProvince = address;
                    break;
                case CITY:
                    address = getChildLevel(position, mCurrentCities);
                    if (address == null) {
                        return;
                    }
                    // On the city step, the callback also relabels the next button as confirm once
                    // the districts arrive.
                    getChildAreas(address.id, true, () -> {
                        dialog.setTitle(R.string.district);
                        dialog.setNextText(R.string.confirm);
                        mCurrentLevel = DISTRICT;
                    });
                    mCurCity = address;
                    break;
                case DISTRICT:
                    address = getChildLevel(position, mCurrentDistricts);
                    mCurDistrict = address;
                    // The event is posted only when all three choices are set. An invalid district
                    // position leaves the dialog open.
                    if (mCurProvince == null || mCurCity == null
                        || mCurDistrict == null) {
                        return;
                    }
                    postChooseAreaEvent();
                    DialogUtils.dismiss(dialog);
                    break;
                default:
                    break;
            }
        });
        return selectDialog;
    }

    /**
     * Bounds-checked lookup; for example, position 2 in a two-entry list returns null.
     */
    private Address getChildLevel(int position, List<Address> currentProvinces) {
        if (currentProvinces == null || currentProvinces.isEmpty()) {
            return null;
        }
        if (position >= 0 && position < currentProvinces.size()) {
            return currentProvinces.get(position);
        }
        return null;
    }

    public List<CategoryBean> getmCategoryBeanList() {
        return mCategoryBeanList;
    }

    private void postChooseAreaEvent() {
        ChooseAreaEvent event = new ChooseAreaEvent();
        event.province = mCurProvince;
        event.city = mCurCity;
        event.district = mCurDistrict;
        Logger2.log(TAG, "pro: " + event.province + ", city: " + event.city + ", district: "
            + event.district);
        EventBus.getInstance().post(event);
    }

    /**
     * Returns the internal list itself when it is non-empty, so a caller's changes affect it;
     * otherwise returns a new empty list.
     */
    public List<String> getCategoryData() {
        if (mCategoryStringList == null || mCategoryStringList.isEmpty()) {
            return new ArrayList<>();
        }
        return mCategoryStringList;
    }

    /**
     * Only forgets the reference, without dismissing the dialog or cancelling a request, unlike
     * releaseProvinceSelectDialog.
     */
    public void clearProvinceSelectDialog() {
        mProvinceSelectDialog = null;
    }

    public void clearCategorySelectDialog() {
        mCategoryPickerDialog = null;
    }

    /**
     * 在销毁时调用此接口，取消请求并隐藏省市县弹层
     */
    public void releaseProvinceSelectDialog() {
        if (mSubscribe != null) {
            mSubscribe.dispose();
        }
        if (mProvinceSelectDialog != null) {
            mProvinceSelectDialog.dismiss();
            mProvinceSelectDialog = null;
        }
    }
}
