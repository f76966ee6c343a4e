/*
 * Decides where the takeaway entry screen goes through a chain of requests started by loadDishes:
 * an activation check, then the shop status, then the takeaway dish count. A token mismatch in the
 * first step or a false shop status sends the view to login, and the dish count picks shop
 * management or dish linking. Any failed step routes through handleRequestError or serverFailed,
 * which leave the view in its error state.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.AdminWaiMaiDishCountTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.CheckIsActivateTO;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WaimaiEntryPresenterImpl extends WaimaiEntryContract.WaimaiEntryPresenter {

    private WaimaiEntryContract.WaimaiEntryView view;
    private ApiServiceNew apiServiceNew = (ApiServiceNew) ApiFactory.getApi(ApiNewConfig.class);

    public WaimaiEntryPresenterImpl(WaimaiEntryContract.WaimaiEntryView view){
        this.view=view;
    }

    @Override
    public void loadDishes() {
        view.setUIStateToLoading();
        CheckIsActivateTO to = new CheckIsActivateTO();
        to.setType(5);
        // The request token is built in two rounds: encode type, underscore and POI id, then
        // encode that result concatenated with itself; for type 5 the first input is "5_" followed
        // by the POI id.
        String token = TokenEncoder.encode(to.getType() + "_" + PoiSession.getInstance().getPoiId());
        to.setBizToken(TokenEncoder.encode(token + token));
        addDisposable(apiServiceNew.checkIsActivateMTWaimai(to)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    if (response != null && response.getCode() == 200 && response.getData() != null && !TextUtils.isEmpty(response.getData().getBizToken())) {
                        // The returned token is compared with the same two-round encoding built
                        // from the prefix "2_" instead of the request type; any difference sends
                        // the view to login with the mismatch flag and stops the chain.
                        String failedToken = TokenEncoder.encode("2_" + PoiSession.getInstance().getPoiId());
                        String failedBizToken = TokenEncoder.encode(failedToken + failedToken);
                        if (!response.getData().getBizToken().equals(failedBizToken)) {
                            view.gotoWaiMaiLogin(true);
                            return;
                        }
                        loadWaimaiShopStatus();
                    } else {
                        // An error string in the reply is passed on to ErrorHandler; otherwise, as
                        // for a thrown error, null is passed.
                        if (response != null && !TextUtils.isEmpty(response.getError())) {
                            handleRequestError(response);
                        } else {
                            handleRequestError(null);
                        }
                    }
                }, e -> {
                    handleRequestError(null);

                }));

    }


    private void loadWaimaiShopStatus(){
        apiServiceNew.queryWaimaiShopStatus()
                .observeOn(MainThreadScheduler.mainThread())
                .flatMap(
                response -> {
                    // Returning an empty Observable ends the chain without emitting, so succeed
                    // below is not called after these branches.
                    if (response == null || response.getData() == null || !response.isCodeSuccess()) {
                        handleRequestError(null);
                        return Observable.empty();
                    }
                    if (response.getData()) {
                        return apiServiceNew.getWaiMaiDishCount();
                    } else {
                        view.gotoWaiMaiLogin(false);
                        return Observable.empty();
                    }
                }
        )
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<AdminWaiMaiDishCountTO>>(view) {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                addDisposable(d);
            }

            @Override
            public void succeed(ApiResponse<AdminWaiMaiDishCountTO> response) {
                if (response == null || response.getData()==null) {
                    serverFailed(response);
                    return;
                }
                AdminWaiMaiDishCountTO data = response.getData();
                // Any mapped SKU means the shop is already linked: a count of 3 opens shop
                // management, while 0 opens dish linking with the counts.
                if (data.mappedSkuCount > 0) {
                    //已链接 直接进店铺管理
                    view.gotoWaimaiShopManager();
                } else {
                    view.gotoConnectDish(data);
                }
            }

            @Override
            public void serverFailed(ApiResponse<AdminWaiMaiDishCountTO> response) {
                super.serverFailed(response);
                view.setUIStateToErr();
            }
        });
    }


    private void handleRequestError(ApiResponse response) {
        // response may be null, which is how loadDishes reports a failure that has no server error
        // text.
        ErrorHandler.handleError(view.getmContext(), response);
        view.setUIStateToErr();
    }
}
