/*
 * Moves the selected dishes and combos into one category through a registered, restartable
 * request. onPresenterCreate registers a factory for the call under requestId, and modifyCategory
 * fills the shared categoryRequest and starts it. The activity gets showModifyComplete(true) only
 * when the response is non-null and reports success. A null response or any thrown error reports
 * false.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishCategoryTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchModifyCategoryActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * 批量修改菜品分类: moves the selected dishes or combos into one category.
 */
public class BatchModifyDishCategoryPresenter extends BaseMvpViewState<BatchModifyCategoryActivity> {
    /**
     * This key ties registerRequest and startRequest together; it comes from the instance's hash,
     * so each presenter uses its own.
     */
    private final int requestId = hashCode();

    ApiService apiService;

    private BatchModifyDishCategoryTO categoryRequest;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);
        PresenterCallback<BatchModifyCategoryActivity, ApiResponse<Boolean>> successCallback = (activity, response) ->
                activity.showModifyComplete(response != null && response.isSuccess());
        PresenterCallback<BatchModifyCategoryActivity, Throwable> failCallback = (activity, throwable) ->
                activity.showModifyComplete(false);
        // The factory reads categoryRequest when the request starts, not at registration, so
        // modifyCategory must set it before startRequest. The call runs on the IO scheduler and
        // the callbacks on the main thread.
        registerRequest(requestId, () -> apiService.batchModifyDishCategory(categoryRequest)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                successCallback, failCallback);
    }

    public void modifyCategory(int cateId, DishSelection selection) {
        categoryRequest = new BatchModifyDishCategoryTO();
        categoryRequest.cateId = cateId;
        categoryRequest.spuIds = selection.getSpuIds();
        categoryRequest.comboIds = selection.getComboIds();
        // The counts are taken from the lists just assigned, so they always match what is sent.
        categoryRequest.spuIdsSize = categoryRequest.spuIds.size();
        categoryRequest.comboIdsSize = categoryRequest.comboIds.size();
        startRequest(requestId);
    }
}
