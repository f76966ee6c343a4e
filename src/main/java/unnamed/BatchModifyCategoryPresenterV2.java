/*
 * Two-step flow: applyCategory stores the selection and kind, and a subscription made in the
 * constructor waits on the main thread for EventChooseCategory. When an event of the stored kind
 * brings a category id, the request is built from the stored selection. The selection is then
 * cleared, and BatchRequests.submit sends the request.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.EventChooseCategory;
import com.meituan.sankuai.erpboss.modules.dish.view.batch.DishSelectionManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishCategoryTO;

/**
 * 批量改分类 for the new dish list: the selection is kept when the category picker opens, and the
 * category chosen there (an EventChooseCategory of the same kind) receives the selected dishes or
 * combos.
 */
public class BatchModifyCategoryPresenterV2 extends BatchDishContracts.BatchPresenterBase {

    private int kind;
    private DishSelectionManager selection;

    public BatchModifyCategoryPresenterV2(BatchDishContracts.BatchAttrView view) {
        super(view);
        addSubscribe(EventBus.getInstance().toObservable(EventChooseCategory.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(this::onCategoryChosen));
    }

    /**
     * kind is what is selected: 1 dishes, 2 combos.
     */
    public void applyCategory(int kind, DishSelectionManager selectionManager) {
        this.kind = kind;
        this.selection = selectionManager;
    }

    private void onCategoryChosen(EventChooseCategory event) {
        // Events are dropped if they come before any applyCategory, are for the other kind, or
        // carry no category id; with kind 1 stored, a type-2 event is ignored.
        if (selection == null || event.getType() != kind || event.getCate() == null || event.getCate().id == null) {
            return;
        }
        BatchModifyDishCategoryTO request = new BatchModifyDishCategoryTO();
        request.cateId = event.getCate().id;
        request.spuIds = selection.getSpuIds();
        request.comboIds = selection.getComboIds();
        request.spuIdsSize = request.spuIds.size();
        request.comboIdsSize = request.comboIds.size();
        // Cleared before sending, so a second event for the same pick cannot submit the change
        // again.
        selection = null;
        BatchRequests.submit(this, apiService.batchModifyDishCategory(request));
    }
}
