/*
 * Saves a new order of dish categories on the server. saveCatesSort turns the category list into a
 * list of ids in the same order and stores it in sortBean. It then triggers the request registered
 * in onPresenterCreate, which runs on the io scheduler and delivers on the main thread. Success
 * calls saveSuccess, a failed response goes to ErrorHandler, and an error shows a centered
 * network-error toast.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaveCatesSortBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.CategoriesSortActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CategoriesSortPresenter extends BaseMvpViewState<CategoriesSortActivity> {
    /**
     * Static and derived from a fixed string's hashCode, so every instance uses the same id.
     */
    public static final int sortRequestId = "CateSortPresenter_SaveCatesSort".hashCode();

    ApiService apiService;

    private SaveCatesSortBean sortBean;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);
        PresenterCallback<CategoriesSortActivity, ApiResponse> successCallback = (CategoriesSortActivity, response) -> {
            // A null response is ignored without any feedback to the activity.
            if(null == response){
                return;
            }
            if(response.isSuccess()){
                CategoriesSortActivity.saveSuccess();
            }else{
                ErrorHandler.handleError(CategoriesSortActivity, response);
            }
        };

        PresenterCallback<CategoriesSortActivity, Throwable> errorCallback = (CategoriesSortActivity, error) -> {
            ToastUtils.showCenterToast(CategoriesSortActivity.getString(R.string.network_error));
        };

        registerRequest(sortRequestId, ()-> apiService.saveCatesSort(sortBean).subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread()), successCallback,
                errorCallback);
    }

    /**
     * Example: categories with ids 5, 2 and 9 give cateIds [5, 2, 9]. An empty list sends empty
     * ids, and a null list throws before any request.
     */
    public void saveCatesSort(List<DishCateBean> cates){
        sortBean = new SaveCatesSortBean();
        sortBean.cateIds = new ArrayList<>();
        for(DishCateBean bean: cates){
            sortBean.cateIds.add(bean.id);
        }
        // sortBean is replaced on every call and read by the factory only when it builds the call.
        startRequest(sortRequestId);
    }
}
