/*
 * Requests one page of printers from the API and moves a printer list view to the error, empty or
 * normal state. Connectivity is checked first. When offline, no request is sent, and the view gets
 * both the error state and a network error notice. The request runs on the IO scheduler, results
 * arrive on the main thread, and view updates are skipped once the view is gone.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigQueryTO;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import java.util.List;

public class PrinterListPresenter extends PrinterListContracts.PrinterListPresenter {
    ApiService apiService;

    PrinterListContracts.PrinterListView view;

    public PrinterListPresenter(PrinterListContracts.PrinterListView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void requestPrinterList(int pageNum, int pageSize, String plugType) {
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();
            // The third argument is fixed at 0, while pageNum, pageSize and plugType pass through
            // unchanged.
            apiService.getAddPrinterList(pageNum, pageSize, 0, plugType)
                    .observeOn(MainThreadScheduler2.get())
                    .subscribeOn(IoScheduler2.get())
                    .subscribe(listApiResponse -> {
                        if (isViewAvailable()) {
                            handlePrinterListResult(listApiResponse);
                        }
                    }, throwable -> {
                        showLoadError();
                    });
        } else {
            showLoadError();
            showNetworkError();
        }
    }

    private void handlePrinterListResult(ApiResponse<List<PrinterConfigQueryTO>> listApiResponse) {
        // The checks run in order. A null or unsuccessful response gives the error state; then
        // null or zero-size data gives the empty state. So a successful response with an empty
        // list shows the empty state, not an error.
        if (listApiResponse == null || !listApiResponse.isSuccess()) {
            view.setUIStateToErr();
        } else if (listApiResponse.getData() == null || listApiResponse.getData().size() <= 0) {
            view.setUIStateToEmpty();
        } else {
            view.setUIStateToNormal();
            view.requestPrinterListSuccess(listApiResponse.getData());
        }
    }

    private void showLoadError() {
        if (isViewAvailable()) {
            view.setUIStateToErr();
        }
    }

    private void showNetworkError() {
        if (isViewAvailable()) {
            view.showNetWorkError();
        }
    }

    @Override
    public boolean isViewAvailable() {
        return view != null && view.isAlive();
    }

}
