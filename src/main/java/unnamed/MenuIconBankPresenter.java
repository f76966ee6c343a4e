/*
 * Drives a scan-order screen through two network requests, each made only when NetWorkUtils
 * reports a connection. loadScanOrderData shows a loading state, fetches the bank account status
 * and hands the returned bean to the view's bind-warning method. bindScanOrder fetches all menu
 * icons and loads the first one whose name matches. Several callbacks check view.isAlive() first,
 * so a closed screen is not updated.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.main.bean.MenuIcon;
import com.meituan.sankuai.erpboss.modules.main.home.bean.ScanOrderDishBean;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import java.util.List;

import io.reactivex.disposables.Disposable;

public class MenuIconBankPresenter extends ScanOrderContract.Presenter {
    ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);
    ScanOrderContract.View2 view;

    public MenuIconBankPresenter(ScanOrderContract.View2 view) {
        this.view = view;
    }

    /**
     * 请求扫码点餐绑定数据
     */
    @Override
    public void loadScanOrderData() {
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();

            apiService.requestBankAccountStatus().compose(MvpDisposableObserver.<ApiResponse<ScanOrderDishBean>>mvpObserver())
                    .subscribe(new MvpDisposableObserver<ApiResponse<ScanOrderDishBean>>(view) {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            // Registers this subscription through addDisposable; the request in
                            // bindScanOrder does not do this.
                            addDisposable(d);
                        }

                        @Override
                        public void succeed(ApiResponse<ScanOrderDishBean> scanOrderDishBeanApiResponse) {
                            view.setUIStateToNormal();
                            //展示或隐藏绑定提醒
                            showBindWarning(scanOrderDishBeanApiResponse.getData());
                        }

                        @Override
                        public void defaultError(boolean isServerException, ApiResponse<ScanOrderDishBean> serverData, Throwable e) {
                            // Any failure takes the screen from loading back to normal, but only
                            // while the view is alive, and no error state is shown.
                            if (view.isAlive()) {
                                view.setUIStateToNormal();
                            }
                        }
                    });
        }
    }

    /**
     * 按名称查找菜单图标并加载
     */
    @Override
    public void bindScanOrder(final String bandName) {
        if (NetWorkUtils.isConnected()) {
            apiService.getMenuIcons().compose(MvpDisposableObserver.<ApiResponse<List<MenuIcon>>>mvpObserver())
                    .subscribe(new MvpDisposableObserver<ApiResponse<List<MenuIcon>>>(view) {
                        @Override
                        public void succeed(ApiResponse<List<MenuIcon>> listApiResponse) {

                            // Uses a linear search with exact, case-sensitive equals. The first
                            // match wins and return stops the loop; with no match, nothing reaches
                            // the view.
                            for (MenuIcon data : listApiResponse.getData()) {
                                if (data.getName().equals(bandName)) {
                                    view.loadDataAndView(data);
                                    return;
                                }
                            }
                        }

                        @Override
                        public void serverFailed(ApiResponse<List<MenuIcon>> listApiResponse) {
                            // Runs the base handling first, then shows the error state if the view
                            // is still alive.
                            super.serverFailed(listApiResponse);
                            if (view.isAlive()) {
                                view.setUIStateToErr();
                            }
                        }
                    });
        } else {
            // When offline, only a toast appears and no request is made.
            view.showErrorToast();
        }
    }


    /**
     * 展示或隐藏绑定提醒
     *
     * @param content 绑定信息
     */
    private void showBindWarning(ScanOrderDishBean content) {
        // Guards against the screen having been closed while the status request was in flight.
        if (view.isAlive()) {
            view.showOrHideBindWarning(content);
        }
    }

}
