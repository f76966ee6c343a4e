/*
 * Backs the detail-address screen used when creating a shop. It gets the device location, fills in
 * a detail address and area from it, loads the full area list for a picker, and builds a PoiShop
 * from the entered values. loadAreas saves the location in a field that queryPoiShop reads later,
 * so the shop gets coordinates only if a location arrived first. saveAddress caches the area list
 * after its first successful load. Every call on the view is guarded by a liveness check, and
 * subscriptions go to the base presenter's disposables.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.location.bean.Address;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.modules.shopping_mall.bean.AllAdAreas;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpService;
import com.meituan.sankuai.erpboss.utils.ApplicationUtils;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CreatePoiPresenter extends BaseBossPresenter<DetailAddressContract.View2> implements DetailAddressContract.Presenter {

    /**
     * Written by the location callback even when the view is gone; it stays null until a location
     * arrives and also when the callback passes null.
     */
    private Location location = null;
    /**
     * Once set, later saveAddress calls show this list without sending a new request.
     */
    private AllAdAreas mAllAdAreas;

    public CreatePoiPresenter(DetailAddressContract.View2 mView) {
        super(mView);
    }

    @Override
    public void start() {

    }

    @Override
    public PoiShop queryPoiShop(String name, String address, String adAreaName, int adAreaId) {
        PoiShop poiShop = new PoiShop(1100);
        poiShop.name = name;
        poiShop.address = address;
        poiShop.adAreaName = adAreaName;
        poiShop.adAreaId = adAreaId;
        // Without a location, latitude and longitude keep whatever value PoiShop's constructor
        // gives them.
        if (null != location){
            poiShop.latitude = location.getLatitude();
            poiShop.longitude = location.getLongitude();
        }

        return poiShop;
    }

    @Override
    public void loadAreas() {
        LocationService.getInstance().init(ApplicationUtils.getApplication(),"LOCATION_SDK_KEY_PLACEHOLDER");
        // The callback can fire after the view has closed, which is why the field is set first and
        // the liveness check comes after it.
        LocationService.getInstance().getLocationAnyWay2(5000L, true, location -> {
            Logger2.debug("CreatePoiPresenter" , "autoFilterAddress location : " + location);
            CreatePoiPresenter.this.location = location;
            if (!mView.isAlive() || null == location){
                return;
            }
            // The location's extras may hold a "detail" string. An empty one is skipped, and the
            // coordinate lookup runs either way.
            Bundle addBundle = location.getExtras();
            if (null != addBundle){
                String deatailAddr = addBundle.getString("detail");
                if (!TextUtils.isEmpty(deatailAddr)) {
                    mView.onDetailAddressResult(deatailAddr);
                }
            }
            // Looks up addresses by longitude, latitude and 0. Results are observed on the main
            // thread so the view can be updated directly.
            ApiFactory.getApi(ErpConfig.class)
                    .findLocationByCoordinate(location.getLongitude(), location.getLatitude(), 0)
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(new Observer<Object>() {

                        @Override
                        public void onNext(Object o) {
                            // Each item is cast to ApiResponse and treated as holding a
                            // List<Address>.
                            handleResponse((ApiResponse) o);
                        }

                        public void handleResponse(ApiResponse<List<Address>> response) {
                            Logger2.debug("CreatePoiPresenter" , "autoFilterAddress : " + response);
                            // An unsuccessful reply or null data leaves the view unchanged.
                            if (!response.isSuccess()){
                                return;
                            }

                            List<Address> addressList = response.getData();
                            if (null != addressList){
                                Logger2.debug("CreatePoiPresenter" , "autoFilterAddress : " + addressList);
                                if (mView.isAlive()) {
                                    // AddressUtils reduces the address list to one area id and one
                                    // display string.
                                    int areaId = AddressUtils.getDeepestAreaId(addressList);
                                    String address = AddressUtils.formatAddress(addressList);
                                    mView.showAutoFilterAddress(areaId, address);
                                }
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Added to the base presenter's disposables together with its other
                            // requests.
                            addDisposable(d);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged, and the view is not told about them.
                            Logger2.error("CreatePoiPresenter" ,"autoFilterAddress error " + e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
    }

    @Override
    public void saveAddress() {
        // Does nothing if the view is not available.
        if (!isViewAvailable(mView)){
            return;
        }

        // Uses the cache, so the request below runs only until one load succeeds.
        if (null != mAllAdAreas){
            mView.showAreaDialog(mAllAdAreas);
            return;
        }

        mView.showLoadingDialog();
        ApiFactory.getNewApiServce()
                .getAllAdAreas()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<AllAdAreas>>(mView) {
                    @Override
                    public void succeed(ApiResponse<AllAdAreas> arg) {
                        if (isViewAvailable(mView)) {
                            mView.hideLoadingDialog();
                            // Cached before the dialog is shown, so the next call takes the early
                            // return above.
                            mAllAdAreas = arg.getData();
                            mView.showAreaDialog(arg.getData());
                        }
                    }
                    @Override
                    public void defaultError(boolean isShowMsg, ApiResponse<AllAdAreas> arg, Throwable throwable) {
                        // Nothing is cached on failure, so the next call sends the request again.
                        if (isViewAvailable(mView)){
                            mView.showLoadAreaFailed();
                            mView.hideLoadingDialog();
                        }
                    }
                });
    }
}
