/*
 * Runs the shop-address screen's three network flows and reports back to its view on the main
 * thread. The flows load the shop info, load all ad areas for the picker, and save edited info
 * before fetching the mall URL. Every entry point returns early if the view is unavailable, and
 * checks again when a response arrives because the view may be gone by then. A fully successful
 * save posts ShopInfoUpdatedEvent on RxBus.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.PoiInfoHdReq;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.PoiInfoHdResp;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.ShopInfo;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.utils.RxBus;

import io.reactivex.Observable;

import unnamed.MainThreadScheduler;

public class CheckShopAddressPresenter extends BaseBossPresenter<ShopAddressContract.ShopAddressView>
        implements ShopAddressContract.ShopAddressPresenter {

    public CheckShopAddressPresenter(ShopAddressContract.ShopAddressView view) {
        super(view);
    }

    @Override
    public void loadShopInfo() {
        if (!isViewAvailable(mView)) {
            return;
        }
        mView.setUIStateToLoading();
        mApi.getShopInfo().observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<PoiInfoHdResp>>(mView) {
                    @Override
                    public void succeed(ApiResponse<PoiInfoHdResp> resp) {

                        if (isViewAvailable(mView)) {
                            mView.setUIStateToNormal();
                            // The response's poiInfoHdVO carries the ShopInfo that the form
                            // displays.
                            mView.showShopInfo(resp.getData().poiInfoHdVO);
                        }
                    }
                });
    }

    @Override
    public void updateShopInfo(ShopInfo shopInfo) {
        if (!isViewAvailable(mView)) {
            return;
        }
        mView.showLoadingDialog();
        PoiInfoHdReq req = new PoiInfoHdReq();
        req.poiInfoHdVO = shopInfo;
        // The URL is requested only after a successful update. A rejected update becomes an
        // UpdateFailedException, so the error handler can tell the two failures apart.
        mApi.updateShopInfo(req).flatMap(resp -> {
            if (resp.isSuccess()) {
                return mApi.getWeiMallUrl();
            } else {
                return Observable.error(new UpdateFailedException());
            }
        }).observeOn(MainThreadScheduler.mainThread()).subscribe(new MvpDisposableObserver<ApiResponse<String>>(mView) {
            @Override
            public void succeed(ApiResponse<String> resp) {
                if (isViewAvailable(mView)) {
                    mView.setUIStateToNormal();
                    mView.hideLoadingDialog();
                    // An empty URL after a successful save is still reported as a save error, and
                    // no event is posted.
                    if (TextUtils.isEmpty(resp.getData())) {
                        mView.showUpdateInfoError();
                        return;
                    }
                    mView.goShoppingMall(resp.getData());
                    // Posted only on this full-success path, after goShoppingMall has run.
                    RxBus.getInstance().post(new ShopInfoUpdatedEvent());
                }
            }

            @Override
            public void defaultError(boolean tryRefreshToken, ApiResponse<String> badResp, Throwable throwable) {
                if (isViewAvailable(mView)) {
                    mView.setUIStateToNormal();
                    mView.hideLoadingDialog();
                    // UpdateFailedException means the save was rejected. Any other error, whether
                    // from the URL request or from the update request failing outright, shows the
                    // URL message.
                    if (throwable instanceof UpdateFailedException) {
                        mView.showUpdateInfoError();
                    } else {
                        mView.showGetWeiMallUrlError();
                    }
                }
            }
        });
    }

    @Override
    public void loadAreas() {
        if (!isViewAvailable(mView)) {
            return;
        }
        mView.showLoadingDialog();
        mApi.getAllAdAreas().observeOn(MainThreadScheduler.mainThread()).subscribe(new MvpDisposableObserver<ApiResponse<AllAdAreas>>(mView) {
            @Override
            public void succeed(ApiResponse<AllAdAreas> resp) {
                if (isViewAvailable(mView)) {
                    mView.setUIStateToNormal();
                    mView.hideLoadingDialog();
                    // The activity caches these lists, so this request normally runs once per
                    // screen.
                    mView.showArea(resp.getData());
                }
            }

            @Override
            public void defaultError(boolean tryRefreshToken, ApiResponse<AllAdAreas> badResp, Throwable throwable) {
                if (isViewAvailable(mView)) {
                    mView.setUIStateToNormal();
                    mView.hideLoadingDialog();
                    mView.showLoadAreaFialed();
                }
            }
        });
    }

    @Override
    public void onErrorRetry() {
        // Retrying repeats only the initial shop-info load.
        loadShopInfo();
    }

    /**
     * A private marker type that tags the rejected-update path inside updateShopInfo's stream.
     */
    private static class UpdateFailedException extends RuntimeException {

    }
}
