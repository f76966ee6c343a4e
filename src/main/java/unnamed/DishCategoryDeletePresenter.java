/*
 * Deletes a dish category on the server and tells the manager activity. deleteCategory stores the
 * id and triggers the request registered in onPresenterCreate. That request's factory reads the
 * stored id, runs the call on the io scheduler and delivers on the main thread. Success calls
 * deleteSuccess, a failed response goes to ErrorHandler, and an error shows a centered
 * network-error toast.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishCategoryManagerActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

public class DishCategoryDeletePresenter extends BaseMvpViewState<DishCategoryManagerActivity> {
    /**
     * Static id from a fixed string's hashCode, identical across instances.
     */
    public static final int deleteRequestId = "CateManagerPresenter_deleteCate".hashCode();

    ApiService apiService;

    private Integer cateId;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);
        PresenterCallback<DishCategoryManagerActivity, ApiResponse> successCallback = (dishCateActivity, response1) -> {
            // A null response ends the callback with no message shown.
            if(null == response1){
                return;
            }
            if(response1.isSuccess()){
                dishCateActivity.deleteSuccess();
            }else{
                ErrorHandler.handleError(dishCateActivity, response1);
            }
        };

        PresenterCallback<DishCategoryManagerActivity, Throwable> errorCallback = (dishCateActivity, error) -> {
            ToastUtils.showCenterToast(dishCateActivity.getString(R.string.network_error));
        };

        registerRequest(deleteRequestId, ()-> apiService.deleteCate(cateId).subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread()), successCallback,
                errorCallback);
    }

    public void deleteCategory(Integer cateId){
        // Stored before startRequest because the factory reads cateId when it builds the call; a
        // null id is passed on unchanged.
        this.cateId = cateId;
        startRequest(deleteRequestId);
    }
}
