/*
 * Builds a generic batch-property request that changes only the price. The modifyDishPrice flag
 * marks price as the field to apply, and BatchRequests shows loading, reports the result and
 * refreshes all dish lists on success.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.batch.BatchModifyDishReq;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.DishSelectionManager;

/**
 * 批量改价 for the new dish list: one price (in cents) for every selected single-spec dish.
 */
public class BatchModifyPricePresenterV2 extends BatchDishContracts.BatchPresenterBase {

    public BatchModifyPricePresenterV2(BatchDishContracts.BatchAttrView view) {
        super(view);
    }

    public void applyPrice(int price, DishSelectionManager selectionManager) {
        BatchModifyDishReq request = new BatchModifyDishReq();
        // Dish ids come from the single-spec SKUs, and the selected combo ids go into the same
        // request.
        request.dishSkuIds = selectionManager.getSingleSkuSpuIds();
        request.comboIds = selectionManager.getComboIds();
        request.modifyDishPrice = true;
        request.price = price;
        BatchRequests.submit(this, apiService.batchModifyDishPropertyV2(request));
    }
}
