/*
 * Presenter that loads printer brands from ApiService and pushes the result into a
 * PrinterBrandView. The constructor registers itself with the view and then injects apiService, so
 * start, which calls loadBrands, only works after construction. The request runs on the IO
 * scheduler and reports on the main thread. There, handleBrandResponse maps three outcomes to UI
 * states: success with brands to normal, success without brands to empty, and failure to error. On
 * success it also stores the recommended-model URL for getRecommendModelUrl.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterBrandResponse;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import javax.inject.Inject;

import mt.protect.Installer;

public class PrinterBrandPresenterImpl extends PrinterBrandContract.PrinterBrandPresenter {


    PrinterBrandContract.PrinterBrandView view;

    @Inject
    ApiService apiService;
    /**
     * Set only when a response with a non-empty brand list arrives; until then
     * getRecommendModelUrl returns its fallback.
     */
    String recommendModelUrl;
    public PrinterBrandPresenterImpl(PrinterBrandContract.PrinterBrandView view) {
        this.view = view;
        if (view != null) {
            view.setPresenter(this);
        }
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void start() {
        loadBrands();
    }

    public void loadBrands() {
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();
            // Results are observed on the main thread because the callbacks touch the view. The
            // isAlive check drops responses that arrive after the view is gone.
            apiService.getPrinterBrandsV2().observeOn(MainThreadScheduler2.mainThread())
                    .subscribeOn(IoScheduler2.io())
                    .subscribe(printerBrandResponse -> {
                        if (view != null && view.isAlive()) {
                            handleBrandResponse(printerBrandResponse);
                        }
                    }, throwable -> {
                        showErrorState();

                    });
        } else {
            // Without a connection, no request is sent; the error state is set and the
            // network-error message is shown as well.
            showErrorState();
            showNetWorkError3();
        }
    }

    @Override
    public String getRecommendModelUrl() {
        // A null or empty stored URL yields a fallback value instead.
        return TextUtils.isEmpty(recommendModelUrl)?Installer.decodeString("")
                :recommendModelUrl;
    }

    private void handleBrandResponse(ApiResponse<PrinterBrandResponse> printerBrandResponse) {
        if (printerBrandResponse != null && printerBrandResponse.isSuccess()) {
            PrinterBrandResponse data = printerBrandResponse.getData();
            if (data != null && !CollectionUtils.isEmpty(data.brands)) {
                view.setUIStateToNormal();
                view.showPrinterBrands(data.brands);
                recommendModelUrl = data.recommendModelUrl;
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


    private void showNetWorkError3() {
        if (view != null && view.isAlive()) {
            view.showNetWorkError();
        }
    }


}
