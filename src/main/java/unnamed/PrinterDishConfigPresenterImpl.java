/*
 * Presenter for the dish-to-printer screen: it fetches the printer list into PrinterDataManager,
 * shows a filtered list and sends dish-printer assignments to the server. Both requests run on the
 * IO scheduler and report on the main thread, and a lost connection skips the request and shows
 * the network-error message. start does nothing, so the view has to call loadPrinters itself;
 * onErrorRetry reloads the list. Injection happens in the constructor before errorAction is built,
 * so both are ready once construction returns.
 */
package unnamed;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterDishConfigReq;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import java.util.List;

import javax.inject.Inject;

public class PrinterDishConfigPresenterImpl extends PrinterDishConfigContract.PrinterDishConfigPresenter {

    PrinterDishConfigContract.PrinterDishConfigView view;
    /**
     * Error callback for modifyDishPrinter; any throwable becomes the network-error message.
     */
    Action1<Throwable> errorAction;
    @Inject
    ApiService apiService;

    public PrinterDishConfigPresenterImpl(PrinterDishConfigContract.PrinterDishConfigView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
        BossInjector.INSTANCE.inject(this);
        initErrorAction();
    }

    private void initErrorAction() {
        errorAction = throwable -> reportNetWorkError();
    }

    @Override
    public void start() {

    }

    @Override
    public void modifyDishPrinter(PrinterDishConfigReq printerDishConfigReqs) {
        if (NetWorkUtils.isConnected()) {
            apiService.dishModifyPrinter(printerDishConfigReqs)
                    .observeOn(MainThreadScheduler2.mainThread())
                    .subscribeOn(IoScheduler2.io())
                    .subscribe(apiResponse -> {
                        // Responses that arrive after the view is gone are dropped.
                        if (view.isAlive()) {
                            handleModifyResult(apiResponse);
                        }
                    }, errorAction);

        } else {
            reportNetWorkError();
        }
    }

    @Override
    public void onErrorRetry() {
        loadPrinters();
    }

    @Override
    public void loadPrinters() {
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();
            apiService.getPrinterList().observeOn(MainThreadScheduler2.mainThread())
                    .subscribeOn(IoScheduler2.io())
                    .subscribe(apiResponse -> handlePrinterList(apiResponse),
                            throwable -> {

                                if (view != null && view.isAlive()) {
                                    view.setUIStateToErr();
                                }

                            });
        } else {
            // Without a connection, the list area is put in the error state and the network-error
            // message is shown too.
            if (view != null && view.isAlive()) {
                view.setUIStateToErr();
            }
            reportNetWorkError();
        }
    }

    private void handlePrinterList(ApiResponse<List<PinterResp>> apiResponse) {
        // The alive check sits here rather than in the subscribe lambda, so it guards every
        // outcome of the list response.
        if (view == null || !view.isAlive()) {
            return;
        }
        if (apiResponse != null && apiResponse.isSuccess()) {
            if (apiResponse.getData() != null && !apiResponse.getData().isEmpty()) {
                // The full list is stored in the shared PrinterDataManager first. The view then
                // gets the list returned by filterTagAndKitchenPrinters, not the raw response.
                PrinterDataManager.INSTANCE.pinterResponse = apiResponse.getData();
                List<PinterResp> pinterList = PrinterDataManager.INSTANCE.filterTagAndKitchenPrinters();
                view.setUIStateToNormal();
                view.showPrinterList(pinterList);
            } else {
                view.setUIStateToEmpty();
            }
        } else {
            view.setUIStateToErr();
        }
    }

    private void handleModifyResult(final ApiResponse apiResponse) {
        if (apiResponse != null && apiResponse.isSuccess()) {
            view.setDishPrinterSuccess();
        } else {
            // The response's own error text is preferred; the dish_select_printer_error string is
            // used only when the response itself is null.
            final String errorMsg = apiResponse != null ? apiResponse.getError() : view.getStringContent(R.string.dish_select_printer_error);
            ErrorHandler.showErrorMsg(view.getmContext(), errorMsg);
        }
    }


    private void reportNetWorkError() {
        if (view != null && view.isAlive()) {
            view.showNetWorkError();
        }
    }
}
