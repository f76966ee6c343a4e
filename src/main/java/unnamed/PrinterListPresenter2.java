/*
 * Loads the list of printers that can be added, for a poi id, printer type and keyword. onCreate
 * registers one request whose factory reads the poiId, printerType and keyword fields;
 * loadPrinterList stores its arguments in those fields and starts the request. On success the view
 * gets the response data as a List. A failed response or an error calls requestPrinterListFail,
 * with ErrorHandler or a network-error toast.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.PrinterSelectActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.List;

public class PrinterListPresenter2 extends BaseMvpViewState<PrinterSelectActivity> {
    /**
     * Public, so other code can use the same request id. It is the hashCode of a fixed string, so
     * it is stable across runs.
     */
    public static final int printerListRequestId = "PrinterSelectPresentergetAddPrinterList".hashCode();
    ApiService apiService;

    private int poiId, printerType;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PresenterCallback<PrinterSelectActivity, ApiResponse> onSuccess = (view, response) -> {
            if (response == null) {
                return;
            }
            if (response.isSuccess()) {
                // Because the response type is raw ApiResponse, getData is cast to List without a
                // type check.
                view.requestPrinterListSuccess((List) response.getData());
            } else {
                view.requestPrinterListFail();
                ErrorHandler.handleError(view, response);
            }
        };

        PresenterCallback<PrinterSelectActivity, Throwable> onError = (view, throwable) -> {
            view.requestPrinterListFail();
            ToastUtils.showCenterToast(view.getString(R.string.network_error));
        };

        registerRequest(printerListRequestId, () -> apiService
                .getAddPrinterList(poiId, printerType, 0, keyword)
                .subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread()), onSuccess, onError);
    }

    public void loadPrinterList(int poiId, int printerType, String keyword) {
        // The fields must be set before startRequest, because the registered factory reads them
        // when it builds the call.
        this.poiId = poiId;
        this.printerType = printerType;
        this.keyword = keyword;
        startRequest(printerListRequestId);
    }
}
