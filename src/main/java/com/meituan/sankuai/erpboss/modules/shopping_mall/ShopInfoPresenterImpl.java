/*
 * Presenter for a shop information screen that fetches shop details, submits edits and loads
 * advertising areas on behalf of a ShopInfoView, using the mApi client and mView reference from
 * BasePresenter. Each public action first checks that the view is still available, shows a loading
 * indicator, then subscribes to an API observable whose results are delivered on the Android main
 * thread. The callbacks check the view again before touching it, because it may have gone away
 * while the request was in flight. Saving edits chains two requests: the update, then a fetch of
 * the mall URL. A failed update is turned into a private marker exception so the error callback
 * can tell which of the two steps failed. A successful save opens the mall URL and broadcasts a
 * ShopInfoUpdatedEvent on RxBus.
 */
package com.meituan.sankuai.erpboss.modules.shopping_mall;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.erpboss.base.BasePresenter;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.PoiInfoHdReq;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.PoiInfoHdResp;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.ShopInfo;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.ApiObserver;
import com.meituan.sankuai.erpboss.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ShopInfoPresenterImpl extends BasePresenter<ShopInfoContract.ShopInfoView> implements ShopInfoContract.ShopInfoPresenter {
    /**
     * Passed to every PatchProxy check in this class; the anonymous observers below declare their
     * own field of the same name for their checks.
     */
    public static ChangeQuickRedirect quickRedirect;

    public ShopInfoPresenterImpl(ShopInfoContract.ShopInfoView view) {
        super(view);
        // Runs after super(view), so the view is already stored when this check runs. When
        // PatchProxy.isSupport returns true, accessDispatch runs in place of the body; every
        // method here repeats this guard before its real logic.
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "0858b055b01187b2a7a2338f20d81aed", 4611686018427387904L, new Class[]{ShopInfoContract.ShopInfoView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "0858b055b01187b2a7a2338f20d81aed", new Class[]{ShopInfoContract.ShopInfoView.class}, Void.TYPE);
        }
    }

    @Override
    public void loadShopInfo() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e9e7d8e48c61287cda35e51e8f68f4d2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e9e7d8e48c61287cda35e51e8f68f4d2", new Class[0], Void.TYPE);
        } else if (isViewAvailable(this.mView)) {
            // Sets the screen's loading state rather than showing a dialog; success resets it to
            // normal. This observer overrides only succeed, so errors go to ApiObserver's own
            // default handling.
            this.mView.setUIStateToLoading();
            // observeOn moves only the delivery of results to the main thread so view calls are
            // safe; no subscribeOn is set here, so where the request runs is decided by mApi.
            this.mApi.getShopInfo().observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse<PoiInfoHdResp>>(this.mView) {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void succeed(ApiResponse<PoiInfoHdResp> apiResponse) {
                    if (PatchProxy.isSupport(new Object[]{apiResponse}, this, quickRedirect, false, "10cf54bf2b0bb67efd16604098071928", 4611686018427387904L, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{apiResponse}, this, quickRedirect, false, "10cf54bf2b0bb67efd16604098071928", new Class[]{ApiResponse.class}, Void.TYPE);
                    } else if (ShopInfoPresenterImpl.this.isViewAvailable(ShopInfoPresenterImpl.this.mView)) {
                        ShopInfoPresenterImpl.this.mView.setUIStateToNormal();
                        ShopInfoPresenterImpl.this.mView.showShopInfo(apiResponse.getData().poiInfoHdVO);
                    }
                }
            });
        }
    }

    @Override
    public void updateShopInfo(ShopInfo shopInfo) {
        if (PatchProxy.isSupport(new Object[]{shopInfo}, this, quickRedirect, false, "658580fcb4acb626715f88a270851b58", 4611686018427387904L, new Class[]{ShopInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shopInfo}, this, quickRedirect, false, "658580fcb4acb626715f88a270851b58", new Class[]{ShopInfo.class}, Void.TYPE);
        } else if (isViewAvailable(this.mView)) {
            this.mView.showLoadingDialog();
            PoiInfoHdReq poiInfoHdReq = new PoiInfoHdReq();
            // The edited ShopInfo is wrapped in the request body's poiInfoHdVO field, mirroring
            // the field read back in loadShopInfo.
            poiInfoHdReq.poiInfoHdVO = shopInfo;
            // flatMap subscribes to the URL request only after the update response arrives, so the
            // two calls never overlap. Example: an update response with isSuccess false becomes
            // Observable.error(UpdateShopInfoError), which skips succeed and lands in defaultError
            // as an update error.
            this.mApi.updateShopInfo(poiInfoHdReq).flatMap(this::fetchWeiMallUrl).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse<String>>(this.mView) {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void succeed(ApiResponse<String> apiResponse) {
                    if (PatchProxy.isSupport(new Object[]{apiResponse}, this, quickRedirect, false, "73bd9b2ab0e20bd2443716e223c7006b", 4611686018427387904L, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{apiResponse}, this, quickRedirect, false, "73bd9b2ab0e20bd2443716e223c7006b", new Class[]{ApiResponse.class}, Void.TYPE);
                    } else if (ShopInfoPresenterImpl.this.isViewAvailable(ShopInfoPresenterImpl.this.mView)) {
                        // The normal state and dialog dismissal come before any branching, so both
                        // the empty-URL path and the navigation path leave the UI out of its
                        // loading state.
                        ShopInfoPresenterImpl.this.mView.setUIStateToNormal();
                        ShopInfoPresenterImpl.this.mView.hideLoadingDialog();
                        // TextUtils.isEmpty is true for both null and "", so a missing URL is
                        // reported through the update error even though the update itself returned
                        // success, and no event is posted.
                        if (TextUtils.isEmpty(apiResponse.getData())) {
                            ShopInfoPresenterImpl.this.mView.showUpdateInfoError();
                            return;
                        }
                        ShopInfoPresenterImpl.this.mView.goShoppingMall(apiResponse.getData());
                        // Posted only after a non-empty URL is received, so other RxBus
                        // subscribers hear about the change only when the whole chain succeeded.
                        RxBus.getInstance().post(new ShopInfoUpdatedEvent());
                    }
                }

                @Override
                public void defaultError(boolean z, ApiResponse<String> apiResponse, Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), apiResponse, th}, this, quickRedirect, false, "6530815864c951f63344020c2e45a42e", 4611686018427387904L, new Class[]{Boolean.TYPE, ApiResponse.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), apiResponse, th}, this, quickRedirect, false, "6530815864c951f63344020c2e45a42e", new Class[]{Boolean.TYPE, ApiResponse.class, Throwable.class}, Void.TYPE);
                    } else if (ShopInfoPresenterImpl.this.isViewAvailable(ShopInfoPresenterImpl.this.mView)) {
                        ShopInfoPresenterImpl.this.mView.setUIStateToNormal();
                        ShopInfoPresenterImpl.this.mView.hideLoadingDialog();
                        // UpdateShopInfoError is raised only by fetchWeiMallUrl when the update
                        // response is not successful; any other throwable reaching this point is
                        // shown as the mall URL error.
                        if (th instanceof UpdateShopInfoError) {
                            ShopInfoPresenterImpl.this.mView.showUpdateInfoError();
                        } else {
                            ShopInfoPresenterImpl.this.mView.showGetWeiMallUrlError();
                        }
                    }
                }
            });
        }
    }

    /**
     * Private marker type with no message; its only role is to be matched by the instanceof check
     * in updateShopInfo's error callback.
     */
    private static class UpdateShopInfoError extends RuntimeException {
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    // Only asks for the mall URL once the shop info update has succeeded.
    public final ObservableSource<ApiResponse<String>> fetchWeiMallUrl(ApiResponse apiResponse) throws Exception {
        // Takes a raw ApiResponse because only isSuccess is read; the update's payload is ignored.
        if (PatchProxy.isSupport(new Object[]{apiResponse}, this, quickRedirect, false, "473037d32de1904b6f14d50ae3b80e6d", 4611686018427387904L, new Class[]{ApiResponse.class}, ObservableSource.class)) {
            return (ObservableSource) PatchProxy.accessDispatch(new Object[]{apiResponse}, this, quickRedirect, false, "473037d32de1904b6f14d50ae3b80e6d", new Class[]{ApiResponse.class}, ObservableSource.class);
        }
        // A successful update is replaced by the getWeiMallUrl observable, whose String data
        // becomes the URL; otherwise the error terminates the chain without making the second
        // request.
        return apiResponse.isSuccess() ? this.mApi.getWeiMallUrl() : Observable.error(new UpdateShopInfoError());
    }

    @Override
    public void loadAllAdAreas() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "477f46a5d7aeedb4b490f7d078185bdc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "477f46a5d7aeedb4b490f7d078185bdc", new Class[0], Void.TYPE);
        } else if (isViewAvailable(this.mView)) {
            // Uses the modal loading dialog instead of the loading state, and both callbacks below
            // hide it and reset the state to normal before showing results or the failure.
            this.mView.showLoadingDialog();
            this.mApi.getAllAdAreas().observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<ApiResponse<AllAdAreas>>(this.mView) {
                public static ChangeQuickRedirect quickRedirect;

                @Override
                public void succeed(ApiResponse<AllAdAreas> apiResponse) {
                    if (PatchProxy.isSupport(new Object[]{apiResponse}, this, quickRedirect, false, "2ed37da620b7c94fd723a6ff964b436e", 4611686018427387904L, new Class[]{ApiResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{apiResponse}, this, quickRedirect, false, "2ed37da620b7c94fd723a6ff964b436e", new Class[]{ApiResponse.class}, Void.TYPE);
                    } else if (ShopInfoPresenterImpl.this.isViewAvailable(ShopInfoPresenterImpl.this.mView)) {
                        ShopInfoPresenterImpl.this.mView.setUIStateToNormal();
                        ShopInfoPresenterImpl.this.mView.hideLoadingDialog();
                        // The AllAdAreas data is handed to the view unchecked; the error path is
                        // handled by the override below.
                        ShopInfoPresenterImpl.this.mView.showArea(apiResponse.getData());
                    }
                }

                @Override
                public void defaultError(boolean z, ApiResponse<AllAdAreas> apiResponse, Throwable th) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), apiResponse, th}, this, quickRedirect, false, "df320cd5fb58a5cce990a1d5e3f324df", 4611686018427387904L, new Class[]{Boolean.TYPE, ApiResponse.class, Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), apiResponse, th}, this, quickRedirect, false, "df320cd5fb58a5cce990a1d5e3f324df", new Class[]{Boolean.TYPE, ApiResponse.class, Throwable.class}, Void.TYPE);
                    } else if (ShopInfoPresenterImpl.this.isViewAvailable(ShopInfoPresenterImpl.this.mView)) {
                        ShopInfoPresenterImpl.this.mView.setUIStateToNormal();
                        ShopInfoPresenterImpl.this.mView.hideLoadingDialog();
                        // Unlike updateShopInfo, any error here maps to the single area-loading
                        // failure message regardless of its cause.
                        ShopInfoPresenterImpl.this.mView.showLoadAreaFialed();
                    }
                }
            });
        }
    }

    @Override
    public void onErrorRetry() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e797de352b39460cfc56164b8f841716", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e797de352b39460cfc56164b8f841716", new Class[0], Void.TYPE);
        } else {
            // Retry reloads only the shop info; a failed update or area load is not repeated from
            // here.
            loadShopInfo();
        }
    }
}
