/*
 * Sets one price on the selected single-spec dishes through a registered, restartable request.
 * onPresenterCreate registers the call under requestId, and modifyPrice stores the selection and
 * request, then starts it. DishDataManager updates the local dish data only after the server
 * reports success. A failed answer or an error only reports false to the activity.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.BatchModifyDishPriceTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.BatchModifyPriceActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * 批量修改价格: sets one price (in cents) on every selected dish that has a single spec.
 */
public class BatchModifyPricePresenter extends BaseMvpViewState<BatchModifyPriceActivity> {
    private final int requestId = hashCode();

    ApiService apiService;

    private BatchModifyDishPriceTO priceRequest;
    /**
     * The selection is kept for the success callback, which applies the same price to these dishes
     * locally.
     */
    private DishSelection selectedDishes;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);
        // This callback reads priceRequest and selectedDishes as they stand when the answer
        // arrives, which are the values the last modifyPrice call set.
        PresenterCallback<BatchModifyPriceActivity, ApiResponse> successCallback = (activity, response) -> {
            boolean success = response != null && response.isSuccess();
            if (success) {
                DishDataManager.INSTANCE.batchModifyDishPrice(priceRequest.price, selectedDishes);
            }
            activity.showModifySuccess(success);
        };
        PresenterCallback<BatchModifyPriceActivity, Throwable> failCallback = (activity, throwable) ->
                activity.showModifySuccess(false);
        registerRequest(requestId, () -> apiService.batchModifyDishPrice(priceRequest)
                        .subscribeOn(IoScheduler2.io())
                        .observeOn(MainThreadScheduler2.mainThread()),
                successCallback, failCallback);
    }

    public void modifyPrice(int price, DishSelection selection) {
        selectedDishes = selection;
        priceRequest = new BatchModifyDishPriceTO();
        priceRequest.price = price;
        // Only single-spec SKU ids are sent, so multi-spec dishes in the selection are not in the
        // request. The price is in cents, so 1250 means 12.50.
        priceRequest.skuIds = selection.getSingleSkuIds();
        priceRequest.skuIdsSize = priceRequest.skuIds.size();
        startRequest(requestId);
    }
}
