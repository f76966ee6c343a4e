/*
 * Points the selected dishes at a set of printer configurations, reusing the category presenter's
 * contract. Here the id list that applyCategories receives holds printer config ids. The request
 * goes through BatchRequests for loading, the result and the dish-list refresh.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.view.batch.DishSelectionManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishPrinterTO;

import java.util.List;

/**
 * 批量设置打印机 for the new dish list: the selected dishes print on the given printers.
 */
public class BatchModifyPrinterPresenterV2 extends BatchDishContracts.BatchCategoryPresenter {

    public BatchModifyPrinterPresenterV2(BatchDishContracts.BatchAttrView view) {
        super(view);
    }

    @Override
    public void applyCategories(DishSelectionManager selectionManager, List<Long> printerConfigIds) {
        BatchModifyDishPrinterTO request = new BatchModifyDishPrinterTO();
        // Only dish SPU ids are sent; combo ids from the selection are not part of this request.
        request.spuIdList = selectionManager.getSpuIds();
        request.printerConfigIds = printerConfigIds;
        BatchRequests.submit(this, apiService.batchModifyPrinter(request));
    }
}
