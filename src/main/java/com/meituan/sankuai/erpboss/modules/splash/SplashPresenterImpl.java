/*
 * Runs the splash startup logic. A one-second timer picks the guide, ad or home page in that order
 * of priority and tells the view. A separate location request stores the fix together with the
 * city name and id. The timer is registered through addDisposable, so its lifetime follows the
 * presenter's disposables.
 */
package com.meituan.sankuai.erpboss.modules.splash;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.modules.ads.AdsUtils;
import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import unnamed.IoScheduler;
import unnamed.LocalDataManager;
import unnamed.Logger2;
import unnamed.LocationService;
import unnamed.MainThreadScheduler;

public class SplashPresenterImpl extends BaseBossPresenter<SplashContract.SplashView> implements SplashContract.SplashPresenter {

    public SplashPresenterImpl(SplashContract.SplashView view) {
        super(view);
    }

    private void startLocationUpdates() {
        LocationService.getInstance().init(ApplicationUtils.getApplication()
                ,"YOUR_LOCATION_SDK_KEY");

        LocationService.getInstance().getLocationAnyWay2(30 * 1000L, true, location -> {
            // A null result returns early, so data already stored is not overwritten.
            if (location == null) {
                return;
            }
            LocalDataManager.getInstance().saveLocation(location);
            Bundle extras = location.getExtras();
            if (extras != null) {
                // getString yields null when the key is absent, and that null is still saved as
                // the city name.
                String cityName = extras.getString("city");
                LocalDataManager.getInstance().saveCityName(cityName);
                // getLong yields 0 when the key is absent, and the id is saved only when it is
                // positive, so a missing id leaves the stored one unchanged.
                long cityId = extras.getLong("cityid_mt");
                if (cityId > 0) {
                    LocalDataManager.getInstance().saveCityId((int)cityId);
                }

                Logger2.log(new Object [] {"SplashPresenter", "city : " + cityName + ", cityId : " + cityId});
            }
        });
    }

    @Override
    public void start() {

    }

    @Override
    public void loadLocation() {
        startLocationUpdates();
    }

    @Override
    public void scheduleNavigation() {
        // The single emission arrives one second later on the main thread, where the view
        // callbacks start activities.
        addDisposable(Observable
                .timer(1, TimeUnit.SECONDS)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(aLong -> {
                    if (shouldShowGuide()) {
                        // 1, 进入引导页
                        mView.goGuidePage();
                    } else if (hasValidAd()) {
                        // 2, 进入广告页
                        mView.goAdsPage();
                    } else {
                        // 3, 进入首页
                        mView.goHome();
                    }
                }));
    }

    /**
     * An ad counts only on the main edition, with a non-empty image URL and a current time before
     * the stored expiry. For example, an expiry 1000 ms in the future passes, and one already past
     * fails.
     */
    private boolean hasValidAd() {
        String adImageUrl = AdsUtils.getImageUrl();
        long adValidTime = AdsUtils.getValidTime();

        return AppConfig2.isMainEdition()
                && !TextUtils.isEmpty(adImageUrl)
                && System.currentTimeMillis() < adValidTime;
    }

    @SuppressLint("WrongConstant")
    private boolean shouldShowGuide() {
        // 首次进入当前版本时展示引导页
        if (!AppConfig2.isMainEdition()) {
            return false;
        }

        // The guide shows only when the saved version code is older: saved 5 with current 6 gives
        // true, while equal codes give false.
        int saveVersionCode = HomeGuideState.getSavedVersionCode();
        return saveVersionCode < HomeGuideState.getAppVersionCode();
    }
}
