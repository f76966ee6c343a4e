/*
 * Registers a new shop with the backend and then records its business type, reporting progress to
 * the create-shop view. registerPoi sends the shop. handleRegisterResponse stores the returned poi
 * id in PoiSession, resets the home guide flags and calls createPoi, which posts the business type
 * held in this presenter. checkActivation separately compares a server-issued token with one
 * computed locally, then opens either the enable-account screen or registration. The shop and
 * business type are plain fields the view sets beforehand, and the callbacks that update the view
 * first check mView.isAlive().
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.epassport.EPassportSDK;
import com.meituan.sankuai.erpboss.base.BaseBossPresenter;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.modules.account.presenter.RegisterErpResponse;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.CheckIsActivateTO;
import com.meituan.sankuai.erpboss.modules.guide.bean.BusinessType;
import com.meituan.sankuai.erpboss.modules.guide.view.EnableAccountActivity;
import com.meituan.sankuai.erpboss.modules.main.bean.PoiInfo;
import com.meituan.sankuai.erpboss.modules.main.home.bean.HomeGuideState;
import com.meituan.sankuai.erpboss.modules.main.utils.RepairSignManager;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ErpService;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.sankuai.ng.common.log.LogDispatcher;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PoiRegisterPresenter extends BaseBossPresenter<PoiCreateContract.View2> implements PoiCreateContract.Presenter {

    private ErpService erpService = ApiFactory.getApi(ErpConfig.class);
    private ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);

    private PoiShop shop;
    /**
     * Sent by createPoi unless setBusinessType replaced it first; 3 is used when the view never
     * sets it.
     */
    private int businessType = 3;

    public PoiRegisterPresenter(PoiCreateContract.View2 view2) {
        super(view2);
    }

    @Override
    public void setShop(PoiShop shop) {
        this.shop = shop;
    }

    @Override
    public PoiShop getShop() {
        return shop;
    }

    @Override
    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    /**
     * Called from handleRegisterResponse after the poi id has been saved; the value the request
     * returns is never read.
     */
    @Override
    public void createPoi() {

        // a failed business type registration still counts as a created poi
        apiService.registerBusinessType(new BusinessType(businessType))
                .compose(MvpDisposableObserver.mvpObserver())
                .subscribe(ret -> {
                    if (mView.isAlive()) {
                        mView.showCreatePoiSuccess();
                    }
                }, throwable -> {
                    if (mView.isAlive()) {
                        mView.showCreatePoiSuccess();
                    }
                });

    }

    /**
     * Expects a non-null shop. The loading dialog shown here is hidden by the response or error
     * path, but only while the view is alive.
     */
    @Override
    public void registerPoi(PoiShop shop) {
        showLoadingDialog();
        // A missing tenant number is filled from the logged-in ePassport user's part key, writing
        // into the passed shop object itself.
        if (TextUtils.isEmpty(shop.tenantNo)) {
            shop.tenantNo = EPassportSDK.getInstance().getUser(mView.getmContext()).getPartKey();
        }

        // The response is observed on the main thread, so handleRegisterResponse can touch the
        // view directly.
        apiService.registerErpNew(shop)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                        handleRegisterResponse(apiResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger2.error("ChooseDinnerOrSnackPres", "registerErp error " + e);
                        if (mView.isAlive()) {
                            mView.showCreatePoiFailure();
                            hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Shows the loading dialog and sends a check request of type 6 for the current tenant. The
     * server's reply carries a biz token, which is compared below with one computed locally.
     */
    @Override
    public void checkActivation() {
        showLoadingDialog();
        String token = EPassportSDK.getInstance().getUser(mView.getmContext()).getPartKey();
        CheckIsActivateTO activate = new CheckIsActivateTO();
        activate.setType(6);
        activate.setTenantNo(token);
        // The request token encodes "<type>_<tenant>" once, then encodes that result joined to
        // itself. For tenant T the first input is "6_T", giving e, and the token is encode(e + e).
        String certificate = TokenEncoder.encode(String.valueOf(activate.getType()) + "_" + token);
        activate.setBizToken(TokenEncoder.encode(certificate + certificate));
        addDisposable(apiService.checkIsActivateByTenant(activate).subscribeOn(IoScheduler.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(apiResponse -> {
                    if (mView.isAlive()) {
                        hideLoadingDialog();
                        // A missing response, a non-200 code, missing data or an empty biz token
                        // stops here with a toast. The toast shows the server's error text when
                        // there is one, and that text is also logged; otherwise it shows a generic
                        // network message.
                        if (apiResponse == null || apiResponse.getCode() != 200 || apiResponse.getData() == null || TextUtils.isEmpty(apiResponse.getData().getBizToken())) {
                            if (apiResponse != null && !TextUtils.isEmpty(apiResponse.getError())) {
                                LogDispatcher.error(apiResponse.getError());
                                mView.toast(apiResponse.getError());
                            } else {
                                mView.toast("网络异常");
                            }
                            return;
                        }

                        // Builds the expected token the same way as the request token, but with
                        // type 2 instead of 6: encode(e + e), where e = encode("2_" + tenant).
                        String str2 = "2_" + token;
                        String str2Md52 = TokenEncoder.encode(str2);

                        String snackBAccountToken = TokenEncoder.encode(str2Md52 + str2Md52);

                        // A returned token that differs from the type-2 token opens the
                        // enable-account screen; a match sends the view to registration.
                        if (!apiResponse.getData().getBizToken().equals(snackBAccountToken)) {
                            EnableAccountActivity.launch(mView.getmContext());
                        } else {
                            mView.toRegister();
                        }
                    }
                }, throwable -> {
                    // On error the dialog is hidden and the network message is toasted while the
                    // view is alive; the log call runs either way.
                    LogDispatcher.info("校验是否需要输入激活码状态发生了异常", throwable);
                    if (mView.isAlive()) {
                        hideLoadingDialog();
                        mView.toast("网络异常");
                    }
                }));
    }

    private void handleRegisterResponse(ApiResponse apiResponse) {
        // The raw ApiResponse is cast so that getData() is read as RegisterErpResponse.
        ApiResponse<RegisterErpResponse> response = (ApiResponse<RegisterErpResponse>) apiResponse;
        Logger2.log(new Object[]{"ChooseDinnerOrSnackPres", "registerErp : " + response.getData()});
        if (mView.isAlive()) {
            hideLoadingDialog();
            // An absent or empty poi id counts as failure: the view gets showCreatePoiFailure and
            // createPoi is not called.
            if (response.getData() == null || TextUtils.isEmpty(response.getData().poiId)) {
                mView.showCreatePoiFailure();
            } else {
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setPoiId(response.getData().poiId);
                // The new poi id is saved to the session, and the home guide flags are reset with
                // only flag 1 set, before createPoi posts the business type.
                PoiSession.getInstance().savePoi(poiInfo);
                HomeGuideState.resetFlags();
                HomeGuideState.setFlag1();

                createPoi();
            }

            // Runs after both the success and the failure branch, but only while the view is
            // alive.
            RepairSignManager.INSTANCE.batchSignProtocolWhileRegister();
        }
    }
}
