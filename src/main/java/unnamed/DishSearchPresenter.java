/*
 * Searches dishes by name. It loads the full category list through DishDataLoader without forcing
 * an update and keeps the single dishes and combos whose names contain the keyword. The matches
 * are shown in the view. The loading state comes first, and both callbacks skip all view updates
 * once the view is no longer available.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.cache.DishDataLoader;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

public class DishSearchPresenter extends DishRecommendContracts.DishRecommendPresenter {

    DishRecommendContracts.DishRecommendView view;

    public DishSearchPresenter(DishRecommendContracts.DishRecommendView view) {
        this.view = view;
    }

    @Override
    public void searchDish(String keyword) {
        view.setUIStateToLoading();
        DishDataLoader.INSTANCE
                .getAllDish(false)
                .map(allDishApiResponse -> filterDishes(keyword, allDishApiResponse))
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(dishes -> {
                    if (!isViewAvailable(view)) return;
                    view.setUIStateToNormal();
                    view.showRecommendList(dishes);
                }, throwable -> {
                    if (!isViewAvailable(view)) return;
                    view.setUIStateToErr();
                });
    }


    /**
     * Returns a raw List that mixes DishSpuV2TO and ComboTO entries, in category order and then
     * item order. Type 1 categories contribute spus, type 2 categories contribute combos, and
     * other types contribute nothing. Matching is a case-sensitive substring test, and items with
     * null names are skipped. An empty keyword matches every named item. Example: the keyword
     * "Tea" keeps "Milk Tea" but not "tea set".
     */
    private List filterDishes(String keyword, ApiResponse<List<DishCateV2TO>> response) {
        List<Object> list = new ArrayList<>();
        if (response.getData() != null) {
            for (DishCateV2TO cate : response.getData()) {
                if (cate != null && cate.type == 1 && cate.dishSpus != null) {
                    for (DishSpuV2TO spu : cate.dishSpus) {
                        if (spu.name != null && spu.name.contains(keyword)) {
                            list.add(spu);
                        }
                    }
                }
                if (cate != null && cate.type == 2 && cate.combos != null) {

                    for (ComboTO combo : cate.combos) {
                        if (combo.getName() != null && combo.getName().contains(keyword)) {
                            list.add(combo);
                        }
                    }
                }
            }
        }
        return list;
    }
}
