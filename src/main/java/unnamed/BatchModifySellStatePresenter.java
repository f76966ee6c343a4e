/*
 * Sends a batch sell-state change for a selection of dishes to the server, then applies it to
 * local dish data. sellDishes and stopSellDishes both go through submitSellState. That method
 * stores the selection, builds the request in fields, and then triggers the request registered in
 * onPresenterCreate. The registered factory reads those fields when it builds the call, which runs
 * on the io scheduler and delivers on the main thread. A non-null response updates DishDataManager
 * and reports the server's success flag with the requested status; an error reports only failure.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishSellStateTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchModifySellStateActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * 批量修改菜品售卖状态
 */

public class BatchModifySellStatePresenter extends BaseMvpViewState<BatchModifySellStateActivity> {
    /**
     * Taken from this presenter's hashCode() during construction, so registration and
     * submitSellState share one id per instance.
     */
    private final int requestId = hashCode();

    ApiService apiService;

    private BatchModifyDishSellStateTO sellStateRequest;
    private DishSelection selectedDishes;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);

        // A null response returns before anything is applied or shown, so the activity gets no
        // result in that case.
        PresenterCallback<BatchModifySellStateActivity, ApiResponse> successCallback = (activity, response) -> {
            if (null == response) {
                return;
            }

            //成功或者失败都应该去更新本地数据
            batchModifyDishState();

            activity.showModifySuccess(response.isSuccess(), sellStateRequest.status);
        };
        // On an error the local data is left unchanged, unlike a failed response, which still
        // updates it.
        PresenterCallback<BatchModifySellStateActivity, Throwable> failCallback =
                (activity, throwable) -> activity.showModifySuccess(false, sellStateRequest.status);

        registerRequest(requestId, () -> apiService.batchModifyDishSellStatePrice(sellStateRequest)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                successCallback, failCallback);
    }

    /**
     * 开始售卖-批量售卖，更新菜品状态
     *
     * @param updateTime  更新时间
     * @param dishFilter  菜品筛选条件
     */
    public void sellDishes(int updateTime, DishSelection dishFilter) {
        // Status 1 starts selling; stopSellDishes sends 2 through the same path.
        submitSellState(1/*开始售卖*/, updateTime, dishFilter);
    }

    /**
     * 停止售卖-批量停售，更新菜品状态
     *
     * @param updateTime 更新时间
     * @param dishFilter 菜品筛选条件
     */
    public void stopSellDishes(int updateTime, DishSelection dishFilter) {
        submitSellState(2/*停止售卖*/, updateTime, dishFilter);
    }

    /**
     * Fields are set before startRequest because the factory and the success callback read
     * sellStateRequest and selectedDishes later. A second call before the response arrives
     * replaces them. dishFilter must be non-null, or getSpuIds throws.
     */
    private void submitSellState(int status, int updateTime, DishSelection dishFilter) {
        selectedDishes = dishFilter;
        sellStateRequest = new BatchModifyDishSellStateTO();
        sellStateRequest.status = status;
        sellStateRequest.updateType = updateTime;
        sellStateRequest.spuIdList = selectedDishes.getSpuIds();
        sellStateRequest.comboIdList = selectedDishes.getComboIds();

        startRequest(requestId);
    }

    /**
     * Reuses the sent request's updateType and status with the stored selection, so local data
     * mirrors exactly what was submitted.
     */
    private void batchModifyDishState() {
        DishDataManager.INSTANCE.batchModifyDishState(sellStateRequest.updateType, sellStateRequest.status, selectedDishes);
    }
}
