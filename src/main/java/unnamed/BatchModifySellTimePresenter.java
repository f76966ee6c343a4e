/*
 * Submits a batch change of dish sell times and reports the outcome to the detail activity.
 * confirmModify logs the request, stores it, and triggers the request registered in
 * onPresenterCreate. That request's factory reads the stored request, runs the call on the io
 * scheduler and observes on the main thread. A non-null response passes its success flag to
 * requestSuccess, an error passes false, and a null response shows nothing.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishSellTimeTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchModifySellTimeDetailActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * 批量修改菜品售卖时间-确认修改请求数据
 */
public class BatchModifySellTimePresenter extends BaseMvpViewState<BatchModifySellTimeDetailActivity> {
    /**
     * Per-instance id from hashCode(), used by both the registration and confirmModify.
     */
    private final int requestId = hashCode();

    ApiService apiService;

    private BatchModifyDishSellTimeTO sellTimeRequest;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);

        PresenterCallback<BatchModifySellTimeDetailActivity, ApiResponse> successCallback = (activity, response) -> {
            if (null == response) {
                return;
            }

            activity.requestSuccess(response.isSuccess());
        };
        PresenterCallback<BatchModifySellTimeDetailActivity, Throwable> failCallback =
                (activity, throwable) -> activity.requestSuccess(false);

        registerRequest(requestId, () -> apiService.batchModifySellTime(sellTimeRequest)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                successCallback, failCallback);
    }

    /**
     * 确认修改
     *
     * @param request 请求数据
     */
    public void confirmModify(BatchModifyDishSellTimeTO request) {
        Logger2.logValues(new Object[]{"BatchModifySellTime", "confirmModify -> " + request});
        // Stored before startRequest because the factory reads sellTimeRequest only when building
        // the call; the last request stored is the one sent.
        sellTimeRequest = request;
        startRequest(requestId);
    }
}
