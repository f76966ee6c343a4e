/*
 * Synchronises waimai dishes with ERP dishes. It counts both sides, optionally runs automatic
 * mapping, then fetches the waimai SKUs still unmapped and lets the user import them. One observer
 * built in the constructor handles the unmapped-SKU fetches from loadSkus and startSync and stores
 * the result in mappingResult. syncSkus imports that list and, on success, calls startSync to
 * refresh it. onDestroy clears the view, and the observers' callbacks check it for null before
 * updating the screen.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.AdminWaiMaiDishCountTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ImportDishReqBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.NotMappedWaimaiSku;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class WaimaiSkuSyncPresenterImpl extends WaimaiSkuSyncContract.WaimaiSkuSyncPresenter {

    private ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);

    private WaimaiSkuSyncContract.WaimaiSkuSyncView view;
    /**
     * Reused for every unmapped-SKU request, so loadSkus and startSync update the view the same
     * way.
     */
    private MvpDisposableObserver subscriber;

    /**
     * Latest unmapped-SKU result, read by syncSkus and getPendingCount. It is null until a fetch
     * succeeds and is set back to null when a fetch returns no data.
     */
    private NotMappedWaimaiSku mappingResult;

    public WaimaiSkuSyncPresenterImpl(WaimaiSkuSyncContract.WaimaiSkuSyncView view) {
        this.view = view;
        subscriber = new MvpDisposableObserver<ApiResponse<NotMappedWaimaiSku>>(this.view) {

            @Override
            public void onSubscribe(Disposable d) {
                // Only registers the subscription with the presenter.
                WaimaiSkuSyncPresenterImpl.this.addDisposable(d);
            }

            @Override
            public void succeed(ApiResponse<NotMappedWaimaiSku> response) {
                // Results arriving after onDestroy are dropped, because the view is null by then.
                if (WaimaiSkuSyncPresenterImpl.this.view == null) {
                    return;
                }
                WaimaiSkuSyncPresenterImpl.this.view.hideLoading();
                try {
                    // A null response throws here and is caught below, leaving mappingResult
                    // unchanged; null data hides the sync section instead.
                    mappingResult = response.getData();
                    if (mappingResult == null) {
                        WaimaiSkuSyncPresenterImpl.this.view.hideSkuSync();
                        return;
                    }
                    // Negative counts are clamped to 0, so a mapped count of -1 is shown as 0; the
                    // unmapped count is what goes to showErrorCode.
                    WaimaiSkuSyncPresenterImpl.this.view.showSyncProgress(Math.max(mappingResult.mappedWaiMaiSkuCount, 0));
                    WaimaiSkuSyncPresenterImpl.this.view.showErrorCode(Math.max(mappingResult.notMappedWaiMaiSkuCount, 0));
                    WaimaiSkuSyncPresenterImpl.this.view.showSkuList(mappingResult.notMappedWaiMaiSkus);
                } catch (Exception e) {
                    Logger2.log("succeed", e.getMessage(), e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors and completion both hide the loading indicator, so it clears whether or
                // not succeed ran.
                super.onError(e);
                Logger2.log("onError", e.getMessage(), e);
                if (WaimaiSkuSyncPresenterImpl.this.view == null) {
                    return;
                }
                WaimaiSkuSyncPresenterImpl.this.view.hideLoading();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (WaimaiSkuSyncPresenterImpl.this.view == null) {
                    return;
                }
                WaimaiSkuSyncPresenterImpl.this.view.hideLoading();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the view cleared, later callbacks in the shared and import observers return early.
        this.view = null;
    }

    @Override
    public void loadSkus() {
        // Shows the in-progress message, then chains dish counts, optional auto mapping and the
        // unmapped SKU list, all ending in the shared subscriber.
        view.showErrorMessage("智能关联菜品中…");
        Observable<ApiResponse<NotMappedWaimaiSku>> observable = apiService.getWaiMaiDishCount()
                .observeOn(MainThreadScheduler.mainThread())
                .flatMap(new Function<ApiResponse<AdminWaiMaiDishCountTO>, ObservableSource<ApiResponse<NotMappedWaimaiSku>>>() {

                    @Override
                    public ObservableSource<ApiResponse<NotMappedWaimaiSku>> apply(ApiResponse<AdminWaiMaiDishCountTO> response) throws Exception {
                        // A null response throws here, which ends the chain through the
                        // subscriber's onError.
                        AdminWaiMaiDishCountTO data = response.getData();
                        // no waimai dishes at all: nothing to sync
                        if ((data == null) || (data.waiMaiSkuCount < 1)) {
                            view.hideLoading();
                            view.hideSkuSync();
                            return Observable.empty();
                        }
                        // no ERP dishes yet: skip auto mapping
                        if ((data.waiMaiSkuCount > 0) && (data.erpSkuCount < 1)) {
                            // Counts of 5 waimai and 0 ERP dishes take this branch and fetch the
                            // unmapped list directly; 5 and 3 take the auto-mapping branch.
                            // updateIdentity receives true or false to match.
                            view.updateIdentity(true);
                            return apiService.getNotMappedWaiMaiSku();
                        } else {
                            view.updateIdentity(false);
                            return apiService.autoMappingWaimaiAndErpDish()
                                    .observeOn(MainThreadScheduler.mainThread())
                                    .flatMap(new Function<ApiResponse<Boolean>, ObservableSource<ApiResponse<NotMappedWaimaiSku>>>() {
                                        @Override
                                        public ObservableSource<ApiResponse<NotMappedWaimaiSku>> apply(ApiResponse<Boolean> response) throws Exception {
                                            // A false or null mapping result only shows a toast;
                                            // the unmapped list is fetched either way.
                                            if (response.getData() == null || !response.getData().booleanValue()) {
                                                view.showToast("智能关联失败");
                                            }
                                            return apiService.getNotMappedWaiMaiSku();
                                        }
                                    });
                        }
                    }
                });

        // The empty observable from the no-waimai-dishes branch completes without calling succeed,
        // so only onComplete runs.
        observable.observeOn(MainThreadScheduler.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Re-fetches the unmapped list through the shared subscriber; syncSkus calls it after a
     * successful import.
     */
    @Override
    public void startSync() {
        apiService.getNotMappedWaiMaiSku()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void syncSkus(boolean overwrite) {
        // The message is cleared before the null check, so it is cleared even when there is
        // nothing to import.
        view.showErrorMessage(null);
        if (mappingResult == null) {
            return;
        }
        // Sends the overwrite flag together with the unmapped SKUs from the last fetch.
        apiService.importWaimaiDish(new ImportDishReqBean(overwrite, mappingResult.notMappedWaiMaiSkus))
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<Boolean>>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        WaimaiSkuSyncPresenterImpl.this.addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<Boolean> response) {
                        if (WaimaiSkuSyncPresenterImpl.this.view == null) {
                            return;
                        }
                        WaimaiSkuSyncPresenterImpl.this.view.hideLoading();
                        // Only an explicit true counts as success; false or null shows the
                        // import-failed toast.
                        if (response.getData() != null && response.getData().booleanValue()) {
                            WaimaiSkuSyncPresenterImpl.this.startSync();
                        } else {
                            WaimaiSkuSyncPresenterImpl.this.view.showToast("一键导入失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (WaimaiSkuSyncPresenterImpl.this.view == null) {
                            return;
                        }
                        WaimaiSkuSyncPresenterImpl.this.view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (WaimaiSkuSyncPresenterImpl.this.view == null) {
                            return;
                        }
                        WaimaiSkuSyncPresenterImpl.this.view.hideLoading();
                    }
                });
    }


    @Override
    public int getPendingCount() {
        // Returns 0 before any result and after a fetch with no data. Otherwise it returns the raw
        // unmapped count, which is not clamped like the displayed value.
        if (mappingResult == null) {
            return 0;
        }
        return mappingResult.notMappedWaiMaiSkuCount;
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
    }
}
