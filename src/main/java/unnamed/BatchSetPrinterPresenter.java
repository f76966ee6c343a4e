/*
 * Applies a printer configuration to selected dishes, on the server and, only on success, in local
 * dish data. applyPrinterConfig stores the selection and printer ids and builds a request from the
 * selection's spu ids. It then triggers the request registered in onPresenterCreate, which runs on
 * the io scheduler and delivers on the main thread. The activity gets changeResult with the
 * server's flag, or false on an error; a null response gives it nothing.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishPrinterTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchSetPrinterActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

import java.util.List;

/**
 * 批量设置打印机-应用打印机设置
 */
public class BatchSetPrinterPresenter extends BaseMvpViewState<BatchSetPrinterActivity> {

    /**
     * Taken from this instance's hashCode(), so the registration and applyPrinterConfig use the
     * same id.
     */
    private final int requestId = hashCode();

    ApiService apiService;

    private BatchModifyDishPrinterTO printRequest;
    private List<Long> printerConfigIds;
    private DishSelection dishFilter;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);

        PresenterCallback<BatchSetPrinterActivity, ApiResponse> successCallback = (activity, response) -> {
            if (null == response) {
                return;
            }
            //如果设置成功，则同时刷新本地数据
            if (response.isSuccess()) {
                // Runs before changeResult, so the activity is notified only after the local
                // update.
                batchModifyDishPrinter();
            }
            activity.changeResult(response.isSuccess());
        };
        PresenterCallback<BatchSetPrinterActivity, Throwable> failCallback =
                (activity, throwable) -> activity.changeResult(false);

        registerRequest(requestId, () -> apiService.batchModifyPrinter(printRequest)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                successCallback, failCallback);
    }

    /**
     * 设置打印机
     *
     * @param dishFilter       菜品筛选条件
     * @param printerConfigIds 打印机id
     */
    public void applyPrinterConfig(DishSelection dishFilter, List<Long> printerConfigIds) {
        this.dishFilter = dishFilter;
        this.printerConfigIds = printerConfigIds;
        printRequest = new BatchModifyDishPrinterTO();
        // Only spu ids go into this request; the selection's combo ids are not sent.
        printRequest.spuIdList = dishFilter.getSpuIds();
        printRequest.printerConfigIds = printerConfigIds;

        // dishFilter must be non-null. The fields are set first because the factory and the
        // success callback read them later.
        startRequest(requestId);
    }

    /**
     * Takes the printer ids from the sent request and the dishes from the stored selection,
     * mirroring the submitted change.
     */
    private void batchModifyDishPrinter() {
        DishDataManager.INSTANCE.batchModifyDishPrinter(printRequest.printerConfigIds, dishFilter);
    }
}
