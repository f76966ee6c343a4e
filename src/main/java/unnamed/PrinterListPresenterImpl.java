/*
 * Presenter for the list of bound printers: start loads the list, deletePrinter removes one
 * printer by id, and queryUnconfiguredDishCount fetches a count that drives a warning. Each
 * request runs on the IO scheduler, reports on the main thread and is ignored once the view is no
 * longer alive. A successful load also stores the list in PrinterDataManager. The id being deleted
 * is kept in a field so the success callback can tell the view which printer was removed.
 */
package unnamed;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import java.util.List;

import javax.inject.Inject;

public class PrinterListPresenterImpl extends PrinterListContract.PrinterListPresenter {

    PrinterListContract.PrinterListView view;

    /**
     * Written before each delete request and read by handleDeleteResult, so it holds the id from
     * the most recent deletePrinter call.
     */
    long deletingPrinterId;
    /**
     * Error callback for deletePrinter; any throwable becomes the network-error message.
     */
    Action1<Throwable> errorAction;
    @Inject
    ApiService apiService;

    public PrinterListPresenterImpl(PrinterListContract.PrinterListView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
        BossInjector.INSTANCE.inject(this);
        initErrorAction();
    }

    private void initErrorAction() {
        errorAction = throwable -> showNetWorkError4();
    }

    @Override
    public void start() {
        loadPrinters();
    }

    public void loadPrinters() {
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();
            apiService.getPrinterList().observeOn(MainThreadScheduler2.mainThread())
                    .subscribeOn(IoScheduler2.io())
                    .subscribe(apiResponse -> {
                        if (view != null && view.isAlive()) {
                            handlePrinterList(apiResponse);
                        }
                    }, throwable -> {
                        showErrorState();
                    });
        } else {
            // Without a connection, no request is sent; both the error state and the network-error
            // message are shown.
            showErrorState();
            showNetWorkError4();
        }

    }

    @Override
    public void deletePrinter(long printerId) {

        if (NetWorkUtils.isConnected()) {
            deletingPrinterId = printerId;
            // Deletion signals progress with showLoading rather than setUIStateToLoading.
            view.showLoading();
            apiService.deletePrinterById(printerId)
                    .observeOn(MainThreadScheduler2.mainThread())
                    .subscribeOn(IoScheduler2.io())
                    .subscribe(apiResponse -> {
                        if (view != null && view.isAlive()) {
                            handleDeleteResult(apiResponse);
                        }
                    }, errorAction);
        } else {
            showNetWorkError4();
        }
    }

    @Override
    public void queryUnconfiguredDishCount() {
        // Without a connection the query is skipped, and a failed request is ignored by its empty
        // error handler; in both cases showOrHideWarning is not called.
        if (NetWorkUtils.isConnected()) {
            apiService.unConfigDishMsgResp()
                    .observeOn(MainThreadScheduler2.mainThread())
                    .subscribeOn(IoScheduler2.io())
                    .subscribe(apiResponse -> {
                        if (view != null && view.isAlive()) {
                            handleUnconfiguredDishCount(apiResponse);
                        }
                    }, throwable -> {

                    });
        }
    }


    private void handleUnconfiguredDishCount(ApiResponse<Integer> apiResponse) {
        if (apiResponse != null && apiResponse.isSuccess()) {
            // The Integer from getData is unboxed to an int here; a count of 3, for example, is
            // passed on and showOrHideWarning decides whether to show the warning.
            view.showOrHideWarning(apiResponse.getData());
        }
    }


    private void handleDeleteResult(final ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.isSuccess()) {
            view.deletePrinterSuccess(deletingPrinterId);
        } else {
            final String errorMsg;
            // The server's error text comes first; printer_delete_error is used only when the
            // response is null.
            errorMsg = apiResponse != null ? apiResponse.getError() : view.getStringContent(R.string.printer_delete_error);
            ErrorHandler.showErrorMsg(view.getmContext(), errorMsg);
        }
    }

    private void handlePrinterList(ApiResponse<List<PinterResp>> apiResponse) {
        if (apiResponse != null && apiResponse.isSuccess()) {
            if (apiResponse.getData() != null && apiResponse.getData().size() > 0) {
                view.setUIStateToNormal();
                view.showPrinterList(apiResponse.getData());
                // This is the same shared field that PrinterDishConfigPresenterImpl fills from its
                // own load.
                PrinterDataManager.INSTANCE.pinterResponse = apiResponse.getData();
            } else {
                view.setUIStateToEmpty();
            }
        } else {
            view.setUIStateToErr();
        }
    }

    private void showErrorState() {
        if (view != null && view.isAlive()) {
            view.setUIStateToErr();
        }
    }

    private void showNetWorkError4() {
        if (view != null && view.isAlive()) {
            view.showNetWorkError();
        }
    }

}
