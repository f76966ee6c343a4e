/*
 * Adds or renames dish categories, and adds WaiMai categories by name, through three requests
 * registered in onPresenterCreate. Each public method stores its input in fields and triggers its
 * own request id. The factories read those fields when they build their calls, which run on the io
 * scheduler and deliver on the main thread. Add and update share successCallback, which hands the
 * returned DishCateBean to saveSuccess; the WaiMai add has its own callback that passes no data.
 * Every failed response goes to ErrorHandler and then saveFailed, and every error calls
 * saveFailed.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.CateAddOrModifyActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

/**
 * default edit interaction with server, add and update
 */
public class CategoryEditPresenter extends BaseMvpViewState<CateAddOrModifyActivity> {
    /**
     * The three ids come from fixed strings' hashCodes and are static, so they are the same in
     * every instance.
     */
    public static final int addNewCategoryRequestId = "CategoryEditPresenteraddNewCategory".hashCode();
    public static final int updateCategoryRequestId = "CategoryEditPresenterupdateCategory".hashCode();
    public static final int addWaiMaiCategoryRequestId = "CategoryEditPresenteraddNewWaiMaiCategory".hashCode();

    ApiService apiService;

    private String waiMaiCateName;
    /**
     * Shared by add and update; whichever of those methods ran last decides the body that either
     * request sends.
     */
    private DishCateBean category;
    /**
     * Passed alongside category to updateCategoryName; only updateCategory sets it.
     */
    private int cateId;

    @Override
    protected void onPresenterCreate(Bundle savedState) {
        super.onPresenterCreate(savedState);
        PresenterCallback<CateAddOrModifyActivity, ApiResponse> successCallback = (cateAddOrModifyActivity, response) -> {
            if(null == response){
                return;
            }
            if(response.isSuccess()){
                // The cast throws if the response data isn't a DishCateBean, and the add and
                // update requests share this path.
                cateAddOrModifyActivity.saveSuccess( (DishCateBean)response.getData());
            }else{
                ErrorHandler.handleError(cateAddOrModifyActivity, response);
                cateAddOrModifyActivity.saveFailed();
            }
        };

        PresenterCallback<CateAddOrModifyActivity, ApiResponse> waiMaiCateSuccessCallback = (cateAddOrModifyActivity, response) -> {
            if(null == response){
                return;
            }
            if(response.isSuccess()){
                cateAddOrModifyActivity.saveWaiMaiCateSuccess();
            }else{
                ErrorHandler.handleError(cateAddOrModifyActivity, response);
                cateAddOrModifyActivity.saveFailed();
            }
        };

        // Errors get no ErrorHandler call or toast here, only saveFailed.
        PresenterCallback<CateAddOrModifyActivity, Throwable> errCallback = (cateAddOrModifyActivity, error) -> {cateAddOrModifyActivity.saveFailed();};

        registerRequest(addNewCategoryRequestId, ()-> apiService.saveNewCateName(category).subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread()), successCallback,
                errCallback);
        registerRequest(updateCategoryRequestId, ()-> apiService.updateCategoryName(category, cateId).subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread()), successCallback,
                errCallback);
        registerRequest(addWaiMaiCategoryRequestId, ()-> apiService.addWaiMaiCate(waiMaiCateName).subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread()), waiMaiCateSuccessCallback,
                errCallback);
    }

    public void addNewCategory(boolean isConfCate, String cateName){
        category = new DishCateBean( );
        // Example: isConfCate true gives type 2, false gives 1.
        category.type = isConfCate? 2: 1;
        category.name = cateName;
        startRequest(addNewCategoryRequestId);
    }

    public void addWaiMaiCategory(String cateName){
        waiMaiCateName = cateName;
        startRequest(addWaiMaiCategoryRequestId);
    }

    /**
     * Builds a fresh bean instead of editing origin, keeping origin's type and id and changing
     * only the name. origin must be non-null.
     */
    public void updateCategory(DishCateBean origin, String cateName){
        category = new DishCateBean();
        category.type = origin.type;
        category.id = origin.id;
        category.name = cateName;
        cateId = origin.id;
        startRequest(updateCategoryRequestId);
    }
}
