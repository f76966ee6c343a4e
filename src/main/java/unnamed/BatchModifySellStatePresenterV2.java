/*
 * startSell and stopSell share one submit method. It fills a batch-property request with
 * modifyDishStatus set, the status code and the channel scope, then hands it to BatchRequests for
 * loading, the result and the refresh.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.batch.BatchModifyDishReq;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.DishSelectionManager;

/**
 * 批量上下架 for the new dish list: puts the selected dishes and combos on sale (status 1) or off
 * sale (status 2) in the given channel scope.
 */
public class BatchModifySellStatePresenterV2 extends BatchDishContracts.BatchPresenterBase {

    public BatchModifySellStatePresenterV2(BatchDishContracts.BatchAttrView view) {
        super(view);
    }

    public void startSell(int channel, DishSelectionManager selectionManager) {
        // A status of 1 puts the selection on sale; stopSell passes 2 to take it off sale.
        submit(1, channel, selectionManager);
    }

    public void stopSell(int channel, DishSelectionManager selectionManager) {
        submit(2, channel, selectionManager);
    }

    private void submit(int status, int channel, DishSelectionManager selectionManager) {
        BatchModifyDishReq request = new BatchModifyDishReq();
        // This sends SPU ids, while the V2 price request sends single-spec SKU ids; combos go in
        // the same request.
        request.dishSpuIds = selectionManager.getSpuIds();
        request.comboIds = selectionManager.getComboIds();
        request.modifyDishStatus = true;
        request.dishStatus = status;
        // The channel int is passed through unchanged as the scope.
        request.scope = channel;
        BatchRequests.submit(this, apiService.batchModifyDishPropertyV2(request));
    }
}
