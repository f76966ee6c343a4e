/*
 * Sends a new dish order within one category to the server and reports the outcome to a save
 * result view. submitDishes turns the sorted list into ids and posts them with the category id. It
 * then calls saveResult with true or false, passing refreshAll back unchanged.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SaveDishSortBeanV2;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

public class DishSortSavePresenter extends DishSaveContract.SaveResultPresenter {
    ApiService apiService;
    private final DishSaveContract.SaveResultView view;

    public DishSortSavePresenter(DishSaveContract.SaveResultView view) {
        BossInjector.INSTANCE.inject(this);
        this.view = view;
    }

    /**
     * 保存商品的顺序到云端
     *
     * @param refreshAll 原样回传给 saveResult
     * @param cateId     品类id
     * @param dishList   排序后的商品list，按照数组的顺序获取相应的排序
     */
    @Override
    public void submitDishes(boolean refreshAll, Integer cateId, List<? extends DishItemInfo> dishList) {
        SaveDishSortBeanV2 dish = new SaveDishSortBeanV2();
        // A null dishList sends nothing and never calls saveResult. An empty list is still sent,
        // as an empty id list.
        if (dishList != null) {
            dish.spuIds = new ArrayList<>();
            for (DishItemInfo temp : dishList) {
                // The ids keep the list order, so position in spuIds is the sort position. For
                // example, dishes with ids 7, 3 and 9 send spuIds [7, 3, 9].
                dish.spuIds.add(temp.getId());
            }
            apiService.saveDishSort(dish, cateId)
                    .compose(MvpResultObserver.mvpObserver())
                    .subscribe(new MvpResultObserver<ApiResponse>(view) {
                        @Override
                        public void succeed(ApiResponse apiResponse) {
                            view.saveResult(true, refreshAll);
                        }

                        @Override
                        public void serverFailed(ApiResponse apiResponse) {
                            super.serverFailed(apiResponse);
                            view.saveResult(false, refreshAll);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport error reports failure only while the view is available.
                            // serverFailed, by contrast, reports failure unconditionally after the
                            // parent handling.
                            if (isViewAvailable(view)) {
                                view.saveResult(false, refreshAll);
                            }
                        }
                    });


        }
    }


}
