/*
 * Drives the mandatory-dish screen by chaining two loads. All dish categories come from the shared
 * dish data loader, then the mandatory settings are fetched for the session's POI id. Each
 * mandatory item gets its name and price from the matching single-SKU dish before the view shows
 * the list. Updates are posted straight to the API and report success or an error to the view.
 * Both entry points check connectivity first and put the view into a loading state, and most
 * callbacks check that the view is still alive before touching it.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.cache.DishDataLoader;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryItemDto;
import com.meituan.sankuai.erpboss.modules.main.mandatorydish.bean.MandatoryRequestDto;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.ArrayList;
import java.util.List;

public class MandatoryPresenterImpl extends MandatoryContract.MandatoryPresenter {

    private ApiServiceNew apiService;

    private MandatoryContract.MandatoryView view;


    public MandatoryPresenterImpl(MandatoryContract.MandatoryView view) {
        this.view = view;
        apiService = ApiFactory.getApi(ApiNewConfig.class);
    }


    @Override
    public void loadMandatory() {
        // When offline, no request is made: the view shows a toast and goes straight to the error
        // state.
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();
            loadAllDishes();
        } else {
            Logger2.error("network error.");
            view.showErrorToast();
            view.setUIStateToErr();
        }
    }

    @Override
    public void updateMandatory(MandatoryRequestDto updateData) {

        // When offline, only a toast is shown and the UI state is not changed.
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();
            apiService.updateMandatoryData(updateData)
                    .compose(MvpDisposableObserver.mvpObserver())
                    .subscribe(new MvpDisposableObserver<ApiResponse<MandatoryDto>>(view) {
                        @Override
                        public void defaultError(boolean serverFailed, ApiResponse<MandatoryDto> t, Throwable e) {
                            Logger2.error("updateMandatory serverFailed : update Mandatory data.");
                            if (view.isAlive()) {
                                // Hides the loading dialog before reporting the error, for both
                                // audit failures and other failures.
                                view.hideLoadingDialog();
                                // An audit failure goes to the shared error handler; any other
                                // failure shows a toast.
                                if (t != null && t.getCode() == ErrorHandler.AUDIT_FAIL_CODE) {
                                    ErrorHandler.handleError(view.getmContext(), t);
                                } else {
                                    view.showErrorToast();
                                }
                            }
                        }

                        @Override
                        public void succeed(ApiResponse<MandatoryDto> t) {
                            if (view.isAlive()) {
                                // A response can reach succeed with a non-success code. In that
                                // case the view goes to the error state and toasts the server's
                                // error text instead of confirming the update.
                                if (t.getCode() == ApiResponse.CODE_SUCCESS) {
                                    view.dealUpdateSuccess();
                                } else {
                                    view.setUIStateToErr();
                                    view.toast(t.getError());
                                }
                            }
                        }
                    });
        } else {
            Logger2.error("network error.");
            view.showErrorToast();
        }
    }

    /**
     * First stage of loading. Mandatory data is requested only after the categories arrive,
     * because filling item names and prices needs them.
     */
    private void loadAllDishes() {

        DishDataLoader.INSTANCE.
                getAllDish()
                .subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(response -> {
                    // A failed code or null data ends the chain here and sets the error state
                    // without requesting mandatory data.
                    if (response.isCodeSuccess() && response.getData() != null) {
                        List<DishCateV2TO> data = response.getData();
                        loadMandatoryData(data);
                    } else {
                        view.setUIStateToErr();
                    }
                }, throwable -> {
                    // A stream error shows a toast and the error state, but only while the view is
                    // alive.
                    if (view.isAlive()) {
                        view.showErrorToast();
                        view.setUIStateToErr();
                    }
                });
    }


    /**
     * Second stage. Requests mandatory settings for the session's POI id with a fixed second
     * argument of 2, and receives the categories loaded in the first stage.
     */
    private void loadMandatoryData(final List<DishCateV2TO> dishCates) {
        //获取必要数据
        apiService.getMandatoryData(PoiSession.getInstance().loadPoiId(), 2)
                .compose(MvpDisposableObserver.mvpObserver())
                .subscribe(new MvpDisposableObserver<ApiResponse<MandatoryDto>>(view) {
                    @Override
                    public void defaultError(boolean serverFailed, ApiResponse<MandatoryDto> t, Throwable e) {
                        Logger2.error("getMandatoryData serverFailed : load Mandatory data.");
                        if (view.isAlive()) {
                            view.setUIStateToErr();
                        }
                    }

                    @Override
                    public void succeed(ApiResponse<MandatoryDto> t) {
                        if (view.isAlive() && t.getData() != null) {
                            MandatoryDto mandatoryDto = t.getData();
                            // Items are filled in place on the DTO before it goes to the view, so
                            // the shown list already carries names and prices.
                            fillMandatoryItems(mandatoryDto, dishCates);
                            view.showMandatoryList(mandatoryDto);
                        } else {
                            view.setUIStateToErr();
                        }
                    }
                });

    }

    /**
     * Returns without changes when the DTO, its item list or the category list is null or empty.
     */
    private void fillMandatoryItems(MandatoryDto mandatoryDto, final List<DishCateV2TO> dishCates) {
        // 填充name, price
        if (mandatoryDto == null || mandatoryDto.getItems() == null || mandatoryDto.getItems().size() == 0 || dishCates == null || dishCates.size() == 0) {
            return;
        }
        // Flattens the dishes of every non-combo category that has dishes into one list, which is
        // then searched for each mandatory item.
        List<DishItemInfo> mTabSpuItemInfos = new ArrayList<>();
        for (DishCateV2TO dishCateTO : dishCates) {
            if (!dishCateTO.isCombo() && dishCateTO.getDishSize() > 0) {
                mTabSpuItemInfos.addAll(dishCateTO.getDishList());
            }
        }
        for (MandatoryItemDto item : mandatoryDto.getItems()) {
            //万一数据有问题过滤
            if (!TextUtils.isEmpty(item.getSkuId()) && !TextUtils.isEmpty(item.getSpuId())) {
                fillItemInfo(item, mTabSpuItemInfos);
            }
        }

    }

    /**
     * Linear scan over all dishes. A dish matches only when it has exactly one SKU, that SKU's id
     * string equals the item's SKU id, and the dish's own id string equals the item's SPU id. The
     * loop does not stop on a match, so if several dishes match, the last one wins. Example: skuId
     * "11" and spuId "5" match a dish with id 5 and a single SKU with id 11. A dish with two SKUs
     * never matches.
     */
    private void fillItemInfo(MandatoryItemDto item, List<DishItemInfo> mTabSpuItemInfos) {
        for (DishItemInfo dishItemInfo : mTabSpuItemInfos) {
            // Every entry in the list must be a DishSpuV2TO because each one is cast.
            DishSpuV2TO dishInfo = (DishSpuV2TO) dishItemInfo;
            if (dishInfo.dishSkus != null && dishInfo.dishSkus.size() == 1
                    && TextUtils.equals(item.getSkuId(), dishInfo.dishSkus.get(0).id.toString())
                    && TextUtils.equals(item.getSpuId(), dishInfo.id.toString())) {

                item.setName(dishInfo.getName());
                item.setPrice(dishInfo.dishSkus.get(0).price);
            }
        }

    }

}
