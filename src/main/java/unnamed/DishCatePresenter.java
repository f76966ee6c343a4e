/*
 * Loads all dish categories through the shared dish data loader on an I/O thread and keeps the
 * result for synchronous reads. loadDishCates must run, and its callback must complete on the main
 * thread, before getDishCates returns loaded data. Until then it returns an empty immutable list.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.cache.DishDataLoader;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;

import java.util.Collections;
import java.util.List;

public class DishCatePresenter extends DishCateContract.Presenter {
    ApiServiceNew apiService = ApiFactory.getNewApiServce();
    private DishCateContract.View2 view;
    /**
     * Starts as an immutable empty list so callers never get null before a load succeeds.
     */
    private List<DishCateV2TO> dishCates = Collections.emptyList();

    public DishCatePresenter(DishCateContract.View2 view) {
        this.view = view;
    }


    @Override
    public void loadDishCates() {
        DishDataLoader.INSTANCE
                .getAllDish(true)
                .subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(res -> {
                    // A failed code or a null payload keeps the previous list, and stream errors
                    // are only logged, so a failed load leaves the old data in place.
                    if (res.isCodeSuccess() && res.getData() != null) {
                        this.dishCates = res.getData();
                    }
                }, throwable -> {
                    Logger2.error("get all dish cache error.", throwable.getMessage());
                });
    }

    @Override
    public List<DishCateV2TO> getDishCates() {
        return dishCates;
    }
}
