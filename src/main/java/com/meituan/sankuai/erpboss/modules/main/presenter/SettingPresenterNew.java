/*
 * Presenter for the settings screen. fetchSettingMenuAndPoi sends the menu and SettingPoi requests
 * in parallel and combines them with Observable.zip. It fills the view on the main thread and uses
 * mMenuIconList to tell a first load from a refresh. requestUpgrade chains the payment info
 * request into an upgrade URL request with flatMap and passes price, URL and remaining days to the
 * view. The API client is taken from ApiFactory in the constructor, not injected.
 */
package com.meituan.sankuai.erpboss.modules.main.presenter;

import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiMenuHolder;
import com.meituan.sankuai.erpboss.modules.main.bean.SettingPoi;
import com.meituan.sankuai.erpboss.modules.main.home.bean.PaymentInfoTo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.RequestUpgradeParam;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.UpgradeBean;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.sankuai.ng.common.network.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

import unnamed.IoScheduler;
import unnamed.MainThreadScheduler;
import unnamed.AccountManager;
import io.reactivex.functions.Function;

public class SettingPresenterNew extends SettingContract.Presenter {

    private SettingContract.View mView;

    /**
     * Created once in the constructor by casting ApiFactory's client for ApiNewConfig to
     * ApiServiceNew.
     */
    private ApiServiceNew mApi;

    /**
     * Null until the first successful fetch. After that it marks that content is on screen, so
     * later fetches skip the loading state and a later bad response does not replace the content
     * with the error state.
     */
    private List<MenuIcon> mMenuIconList;

    public SettingPresenterNew(SettingContract.View view) {
        mApi = (ApiServiceNew) ApiFactory.getApi(ApiNewConfig.class);

        mView = view;
        if (mView != null) {
            mView.setPresenter(this);
        }
    }

    @Override
    public void fetchSettingMenuAndPoi() {
        // Example: the first call shows loading, while a call after a successful load shows
        // nothing and refreshes in place.
        if (isViewAvailable() && mMenuIconList == null) {
            mView.setUIStateToLoading();
        }

        // zip emits once both requests have emitted and pairs their data into a PoiMenuHolder. If
        // either request errors, the error consumer at the end runs instead. Response codes are
        // not checked at this step; only the data fields are copied.
        addDisposable(Observable.zip(mApi.getSettingMenu(), mApi.getSettingPoi(), (menusResp, poiResp) -> {
            PoiMenuHolder holder = new PoiMenuHolder();
            holder.menuIcons = menusResp.getData();
            holder.settingPoi = poiResp.getData();
            return holder;
        }).subscribeOn(IoScheduler.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(poiMenuHolder -> {
                // The combined response can arrive after the screen is gone, so nothing is done
                // once the view is no longer alive.
                if (!isViewAvailable()) {
                    return;
                }

                SettingPoi settingPoi = poiMenuHolder.settingPoi;
                List<MenuIcon> menuIcons = poiMenuHolder.menuIcons;
                // Missing menu or SettingPoi data counts as an error only if nothing was loaded
                // before; otherwise the earlier content stays.
                if (settingPoi == null || menuIcons == null) {
                    if (mMenuIconList == null) {
                        mView.setUIStateToErr();
                    }
                    return;
                }

                mMenuIconList = menuIcons;
                // The tenant number is overwritten with the tenant id from AccountManager before
                // the view sees it.
                settingPoi.tenantNo = AccountManager.getInstance().getTenantId();
                // The menu is set before the SettingPoi, and the normal state is set only after
                // both are in place.
                mView.initSettingView(mMenuIconList);
                mView.setPoi(settingPoi);
                mView.setUIStateToNormal();
            }, throwable -> mView.setUIStateToErr()));
    }

    @Override
    public void requestUpgrade() {
        // Local holder shared by two steps: the flatMap step stores the remaining days in it, and
        // the subscriber reads them when calling initUpgrade.
        RequestUpgradeParam param = new RequestUpgradeParam();
        mApi.getPaymentInfo(PoiSession.getInstance().loadPoiId(), "1")
            .flatMap(new Function<ApiResponse<PaymentInfoTo>, ObservableSource<ApiResponse<UpgradeBean>>>() {
                @Override
                public ObservableSource<ApiResponse<UpgradeBean>> apply(
                    ApiResponse<PaymentInfoTo> paymentInfoToApiResponse) throws Exception {
                    // A failing response code is reported through ErrorHandler with the view's
                    // context. The chain then ends with an ApiException, so succeed is never
                    // reached.
                    if (!paymentInfoToApiResponse.isCodeSuccess()) {
                        ErrorHandler.handleError(mView.getmContext(), paymentInfoToApiResponse);
                        return Observable.error(new ApiException());
                    }
                    // Only a successful payload whose data is not bought out goes on to the
                    // upgrade request.
                    if (paymentInfoToApiResponse.isSuccess()) {
                        PaymentInfoTo data = paymentInfoToApiResponse.getData();
                        if (data != null) {
                            boolean buyout = data.getBuyout();
                            if (!buyout) {
                                int remainDays = data.getRemainDays();
                                param.setRemindDays(remainDays);
                                // The second argument depends on the remaining days: 120 days
                                // sends an empty string, while 90 or 30 days send "1".
                                return mApi.getUpgradeUrl(PoiSession.getInstance().loadPoiId(),
                                        remainDays > 90 ? "" : "1");
                            }
                        }

                    } else {
                        ApiException apiException = new ApiException();
                        apiException.errorMsg("paymentInfoToApiResponse is not success");
                        return Observable.error(apiException);
                    }
                    return null;
                }
            })
            .subscribeOn(IoScheduler.io())
            .observeOn(MainThreadScheduler.mainThread())
            .subscribe(new MvpDisposableObserver<ApiResponse<UpgradeBean>>(this.mView) {
                @Override
                public void succeed(ApiResponse<UpgradeBean> response) {
                    // Only responses with a success code and non-null data reach initUpgrade;
                    // anything else ends with no view update.
                    if (!response.isCodeSuccess()) {
                        return;
                    }

                    if (response == null || response.getData() == null) {
                        return;
                    }
                    String redirectUrl = response.getData().redirectUrl;
                    long price = response.getData().goodsPrice;
                    mView.initUpgrade(price, redirectUrl, param.getRemindDays());
                }

                // The body is empty, so anything the base observer routes to defaultError is
                // dropped without feedback.
                @Override
                public void defaultError(boolean hasConnect, ApiResponse<UpgradeBean> response, Throwable throwable) {
                }
            });
    }

    @Override
    public boolean isViewAvailable() {
        return mView != null && mView.isAlive();
    }
}
