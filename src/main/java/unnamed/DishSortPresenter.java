/*
 * Saves the order of items in one dish category, choosing a dish endpoint or a combo endpoint by
 * category type. onCreate registers both requests under fixed task ids with shared success and
 * error callbacks. saveSort copies the category's item ids into a request bean held in a field,
 * then starts the matching request, whose factory reads those fields. On failure the view gets
 * saveFailed, plus ErrorHandler for an unsuccessful response or a network-error toast for an
 * exception.
 */
package unnamed;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaveDishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaveDishSortBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DishSortListActivity;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;

public class DishSortPresenter extends BaseMvpViewState<DishSortListActivity> {

    /**
     * Both ids are hashCode values of fixed strings, so they are the same on every run and in
     * every instance.
     */
    private static int dishSaveTaskId = "DishSortListPresenterDishSave".hashCode();
    private static int comboSaveTaskId = "DishSortListPresenterComboSave".hashCode();

    ApiService apiService;

    private SaveDishSortBean saveDishSortBean;
    private SaveDishComboBean saveDishComboBean;
    private String poiId;
    private Integer categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null response returns early, so neither saveSuccess nor saveFailed is called in that
        // case.
        PresenterCallback<DishSortListActivity, ApiResponse> onSuccess = ((view1, response) -> {
            if (response == null) {
                return;
            }
            if (response.isSuccess()) {
                view1.saveSuccess();
            } else {
                ErrorHandler.handleError(view1, response);
                view1.saveFailed();
            }
        });

        PresenterCallback<DishSortListActivity, Throwable> onError = ((view1, throwable2) -> {
            view1.saveFailed();
            ToastUtils.showCenterToast(view1.getString(R.string.network_error));
        });

        // The factory lambdas read saveDishSortBean, saveDishComboBean, poiId and categoryId when
        // invoked, not at registration, so those fields must be set before startRequest.
        registerRequest(dishSaveTaskId, () ->
                apiService.saveCateDishSort(saveDishSortBean, poiId, categoryId)
                        .subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread()), onSuccess, onError);

        registerRequest(comboSaveTaskId, () ->
                apiService.saveCateComboSort(saveDishComboBean, categoryId)
                        .subscribeOn(IoScheduler2.io()).observeOn(MainThreadScheduler2.mainThread()), onSuccess, onError);

    }

    public void saveSort(DishCateBean dishCateBean) {
        categoryId = dishCateBean.id;
        // Type 1 takes ids from dishSpuList; any other type is handled as a combo category and
        // takes ids from comboList.
        if (dishCateBean.type == 1) {
            prepareDishSave(dishCateBean);
        } else {
            prepareComboSave(dishCateBean);
        }
    }

    private void prepareComboSave(DishCateBean dishCateBean) {
        saveDishComboBean = new SaveDishComboBean();
        saveDishComboBean.comboIds = new ArrayList<>();
        // Ids are added in list order, so the list order becomes the saved sort; an empty list
        // sends an empty id list.
        for (DishComboBean comboBean : dishCateBean.comboList) {
            saveDishComboBean.comboIds.add(comboBean.id);
        }
        startRequest(comboSaveTaskId);
    }

    private void prepareDishSave(DishCateBean dishCateBean) {
        saveDishSortBean = new SaveDishSortBean();
        saveDishSortBean.spuIds = new ArrayList<>();
        for (DishSpuBean spuBean : dishCateBean.dishSpuList) {
            saveDishSortBean.spuIds.add(spuBean.id);
        }
        // Only the dish request takes a poi id, read from AccountManager at save time; the combo
        // request sends only the bean and the category id.
        poiId = AccountManager.getInstance().getPoiId();
        startRequest(dishSaveTaskId);
    }
}
