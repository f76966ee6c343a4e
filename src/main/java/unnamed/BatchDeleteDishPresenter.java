/*
 * MVP presenter that registers one restartable request under requestId when created; batchDelete
 * then fills the shared fields and starts it. The request runs on the IO scheduler and answers on
 * the main thread. Unless the server returns counts, both callbacks report every selected item as
 * failed. DishDataManager is changed only when nothing failed. apiService comes from the members
 * injector.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchDeleteDishTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchDeleteResponseTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchDeleteDishActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * 批量删除菜品: deletes the selected dishes and combos and reports how many were deleted and how
 * many failed; the deleted ones also leave the local dish data.
 */
public class BatchDeleteDishPresenter extends BaseMvpViewState<BatchDeleteDishActivity> {
    /**
     * The presenter's hashCode is the key that ties registerRequest to startRequest.
     */
    private final int requestId = hashCode();

    ApiService apiService;

    /**
     * Both are written by batchDelete just before startRequest and read when the request is built
     * and answered, so a second call replaces what the callbacks report on.
     */
    private BatchDeleteDishTO deleteRequest;
    private DishSelection selectedDishes;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);
        PresenterCallback<BatchDeleteDishActivity, ApiResponse<BatchDeleteResponseTO>> successCallback = (activity, response) -> {
            if (response == null || !response.isSuccess() || response.getData() == null) {
                // A null, unsuccessful or empty response counts everything as failed: 3 dishes and
                // 1 combo show as 0 deleted, 4 failed.
                activity.showDeleteComplete(0, selectedDishes.getSpuIds().size() + selectedDishes.getComboIds().size());
                return;
            }
            // Local data changes only on a full success; with any failure nothing is removed
            // locally, not even the items the server did delete.
            if (response.getData().failureCnt == 0) {
                DishDataManager.INSTANCE.batchDeleteDish(selectedDishes);
            }
            activity.showDeleteComplete(response.getData().successCnt, response.getData().failureCnt);
        };
        PresenterCallback<BatchDeleteDishActivity, Throwable> failCallback = (activity, throwable) ->
                activity.showDeleteComplete(0, selectedDishes.getSpuIds().size() + selectedDishes.getComboIds().size());
        registerRequest(requestId, () -> apiService.batchDeleteDish(deleteRequest)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                successCallback, failCallback);
    }

    /**
     * scope is where the dishes are deleted from: 1 the shop only, otherwise also the takeaway shop.
     */
    public void batchDelete(DishSelection selection, int scope) {
        selectedDishes = selection;
        deleteRequest = new BatchDeleteDishTO();
        deleteRequest.spuIds = selection.getSpuIds();
        deleteRequest.comboIds = selection.getComboIds();
        deleteRequest.spuIdsSize = deleteRequest.spuIds.size();
        deleteRequest.comboIdsSize = deleteRequest.comboIds.size();
        deleteRequest.scope = scope;
        startRequest(requestId);
    }
}
