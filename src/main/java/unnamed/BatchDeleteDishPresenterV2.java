/*
 * Presenter for the new batch screen that reuses the batch-price contract, so the deletion runs
 * from applyPrice. It builds the request from the selection, shows loading, sends it through
 * MvpResultObserver's transformer and keeps the subscription with addSubscribe. Every outcome
 * dismisses loading and reports deleted and failed counts. A full dish refresh is posted when
 * anything was deleted.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.BatchDeleteDishActivityV2;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.DishSelectionManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchDeleteDishTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchDeleteResponseTO;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

/**
 * 批量删除菜品 for the new dish list: deletes the selected dishes and combos from the given scope
 * and reports how many were deleted and how many failed.
 */
public class BatchDeleteDishPresenterV2 extends BatchDishContracts.BatchPricePresenter {

    public BatchDeleteDishPresenterV2(BatchDishContracts.BatchAttrView view) {
        super(view);
    }

    /**
     * scope is where the dishes are deleted from: 1 the shop only, otherwise also the takeaway shop.
     */
    @Override
    public void applyPrice(DishSelectionManager selectionManager, int scope) {
        BatchDeleteDishTO request = new BatchDeleteDishTO();
        request.spuIds = selectionManager.getSpuIds();
        request.comboIds = selectionManager.getComboIds();
        request.spuIdsSize = request.spuIds.size();
        request.comboIdsSize = request.comboIds.size();
        request.scope = scope;
        // The total selected is the fallback failure count: 3 dishes and 2 combos make 5.
        int total = request.spuIdsSize + request.comboIdsSize;
        view.showLoading();
        addSubscribe(apiService.batchDeleteDish(request)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<BatchDeleteResponseTO>>(view) {
                    @Override
                    public void succeed(ApiResponse<BatchDeleteResponseTO> response) {
                        view.dismissLoading();
                        BatchDeleteResponseTO counts = response.getData();
                        // A successful response without counts is taken as everything deleted: 5
                        // selected gives 5 deleted and 0 failed.
                        int success = counts != null ? counts.successCnt : total;
                        int fail = counts != null ? counts.failureCnt : 0;
                        // The refresh runs whenever at least one item went, even if others failed.
                        if (success > 0) {
                            DishEventPoster.INSTANCE.refreshAllDish();
                        }
                        showComplete(success, fail);
                    }

                    @Override
                    public void serverFailed(ApiResponse<BatchDeleteResponseTO> response) {
                        super.serverFailed(response);
                        view.dismissLoading();
                        showComplete(0, total);
                    }

                    // A transport error is ignored once the view is no longer available, so no
                    // loading or dialog call reaches a closed screen.
                    @Override
                    public void onError(Throwable e) {
                        if (isViewAvailable(view)) {
                            view.dismissLoading();
                            showComplete(0, total);
                        }
                    }
                }));
    }

    /**
     * Counts are shown only when the view is a BatchDeleteDishActivityV2; any other view just has
     * its loading dismissed.
     */
    private void showComplete(int success, int fail) {
        if (view instanceof BatchDeleteDishActivityV2) {
            ((BatchDeleteDishActivityV2) view).showDeleteComplete(success, fail);
        }
    }
}
