/*
 * Turns a batch attribute edit into one request: the SPU ids of the selected dishes and the chosen
 * attributes go to batchModifyDishAttrs. BatchRequests then shows loading, reports the result and
 * refreshes the dish lists on success.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.DishSelectionManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishAttrsTO;

import java.util.ArrayList;

/**
 * 批量设置属性 for the new dish list: the selected dishes get the given attributes.
 */
public class BatchModifyDishAttrsPresenter extends BatchDishContracts.BatchAttrPresenter {

    public BatchModifyDishAttrsPresenter(BatchDishContracts.BatchAttrView view) {
        super(view);
    }

    @Override
    public void applyAttrs(ArrayList<DishAttrV2TO> attrs, DishSelectionManager selectionManager) {
        // This relies on apiService, which the members injector must have set before this runs;
        // the attrs list is sent as given, with no filtering here.
        BatchRequests.submit(this,
                apiService.batchModifyDishAttrs(new BatchModifyDishAttrsTO(selectionManager.getSpuIds(), attrs)));
    }
}
