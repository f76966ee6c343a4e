/*
 * Presenter for the waimai shop settings screen. It loads shop info and service renewal info and
 * sends two on/off switches, each through ApiServiceNew. Each request uses an
 * MvpDisposableObserver whose onSubscribe hands the subscription to the presenter and whose
 * succeed treats a null response or null data as a server failure. The loaded shop info is cached
 * in shopInfo for getCommitHint. Both switch calls share one shape: show the commit dialog, then
 * close it and report true on success or false on failure.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WMServiceReqTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiShopBeanV2;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.Arrays;
import io.reactivex.disposables.Disposable;

public class WaimaiSettingsPresenter extends WaimaiShopContract.WaimaiShopPresenter {

    private ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);
    private WaimaiShopContract.WaimaiShopView view;

    /**
     * Set only by a successful loadShopInfo and null until then.
     */
    private WaimaiShopBeanV2 shopInfo;

    public WaimaiSettingsPresenter(WaimaiShopContract.WaimaiShopView waimaiShopView) {
        this.view = waimaiShopView;
    }

    /**
     * Returns the notice text of the last loaded shop info, or an empty string before any
     * successful load.
     */
    @Override
    public String getCommitHint() {
        return shopInfo != null ? shopInfo.noticeInfo : "";
    }

    @Override
    public void loadShopInfo() {
        this.view.setUIStateToLoading();

        apiService.fetchPoiInfoData()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<WaimaiShopBeanV2>>(this.view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        WaimaiSettingsPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<WaimaiShopBeanV2> response) {
                        // A null response or null data goes to serverFailed, so the view ends in
                        // the error state and shopInfo keeps its previous value.
                        if (response == null || response.getData() == null) {
                            serverFailed(response);
                            return;
                        }
                        // Cached before the view is updated, so getCommitHint already sees the new
                        // notice when the view refreshes.
                        shopInfo = response.getData();
                        WaimaiSettingsPresenter.this.view.showDataSuccess(shopInfo);
                        WaimaiSettingsPresenter.this.view.setUIStateToNormal();
                    }

                    @Override
                    public void serverFailed(ApiResponse<WaimaiShopBeanV2> response) {
                        super.serverFailed(response);
                        WaimaiSettingsPresenter.this.view.setUIStateToErr();
                    }
                });
    }

    @Override
    public void loadRenewInfo() {
        // Asks for a single service type from a fixed request source; Arrays.asList yields a
        // fixed-size one-element list.
        WMServiceReqTO to = new WMServiceReqTO();
        to.setReqSource("erpBossAppWmConfig");
        to.setWmTypeList(Arrays.asList("meituan"));
        apiService.getWaimaiServiceInfo(to)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<WaimaiServiceInfoTO>>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        WaimaiSettingsPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<WaimaiServiceInfoTO> response) {
                        if (response == null || response.getData() == null) {
                            serverFailed(response);
                            return;
                        }

                        WaimaiSettingsPresenter.this.view.showRenewDataSuccess(response.getData());
                    }

                    // Failures here get only the base handling; no error state is set, so the rest
                    // of the screen stays as loaded.
                    @Override
                    public void serverFailed(ApiResponse<WaimaiServiceInfoTO> response) {
                        super.serverFailed(response);
                    }
                });
    }

    /**
     * open maps to 1 and closed to 2 in the second argument; the first argument is always 1, and
     * the outcome is reported through onCommitCashOrderSwitch.
     */
    @Override
    public void switchBusinessStatus(boolean open) {
        view.showCommitDialog();
        apiService.putCashOrderSwitch(1, open ? 1 : 2)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        WaimaiSettingsPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse respToBusinessBean) {
                        // A reply without data counts as a failure even though the call itself
                        // completed.
                        if (respToBusinessBean == null || respToBusinessBean.getData() == null) {
                            serverFailed(respToBusinessBean);
                            return;
                        }
                        WaimaiSettingsPresenter.this.view.closeCommitDialog();
                        WaimaiSettingsPresenter.this.view.onCommitCashOrderSwitch(true);
                    }

                    // The dialog is closed on every failure path: the null case from succeed, a
                    // server failure, and the onError path below.
                    @Override
                    public void serverFailed(ApiResponse respToBusinessBean) {
                        super.serverFailed(respToBusinessBean);
                        WaimaiSettingsPresenter.this.view.closeCommitDialog();
                        WaimaiSettingsPresenter.this.view.onCommitCashOrderSwitch(false);
                    }

                    // Network errors skip the base onError and reuse serverFailed(null), so the
                    // dialog closes and false is reported. This happens only while the view is
                    // still available.
                    @Override
                    public void onError(Throwable e) {
                        if (!WaimaiSettingsPresenter.this.isViewAvailable()) {
                            return;
                        }
                        serverFailed(null);
                    }
                });
    }

    /**
     * Same flow as switchBusinessStatus: putBusinessStatusSwitch gets 1 for open and 2 for closed,
     * and the outcome is reported through onCommitBusinessStatusSwitch.
     */
    @Override
    public void switchCashOrder(boolean open) {
        view.showCommitDialog();
        apiService.putBusinessStatusSwitch(open ? 1 : 2)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse>(view) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        WaimaiSettingsPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse respToBusinessBean) {
                        if (respToBusinessBean == null || respToBusinessBean.getData() == null) {
                            serverFailed(respToBusinessBean);
                            return;
                        }
                        WaimaiSettingsPresenter.this.view.closeCommitDialog();
                        WaimaiSettingsPresenter.this.view.onCommitBusinessStatusSwitch(true);
                    }

                    @Override
                    public void serverFailed(ApiResponse respToBusinessBean) {
                        super.serverFailed(respToBusinessBean);
                        WaimaiSettingsPresenter.this.view.closeCommitDialog();
                        WaimaiSettingsPresenter.this.view.onCommitBusinessStatusSwitch(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!WaimaiSettingsPresenter.this.isViewAvailable()) {
                            return;
                        }
                        serverFailed(null);
                    }
                });
    }

    /**
     * True only when a view was given and it reports itself alive; both switch onError handlers
     * check it before touching the view.
     */
    @Override
    public boolean isViewAvailable() {
        return view != null && view.isAlive();
    }

}
