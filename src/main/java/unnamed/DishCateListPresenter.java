/*
 * Loads the dish category list for a category view. It first calls getRelatedWaiMai and records
 * whether the returned business value equals 1 in the person preferences. It then chains into
 * DishDataLoader and hands the resulting category list to the view. The preference write always
 * happens before the dish load starts, and the dish load runs whatever the first result was.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.cache.DishDataLoader;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.preferences.SharedPrefsHelper;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.List;

public class DishCateListPresenter extends DishCategoryContracts.DishCategoryPresenter {
    /**
     * Package-private so that DishCateListMembersInjector can write it directly.
     */
    ApiService apiService;

    private final DishCategoryContracts.DishCategoryView view;

    public DishCateListPresenter(DishCategoryContracts.DishCategoryView view) {
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void loadDishCategories(boolean link, boolean forceUpdate) {
        // link only decides whether the loading state is shown; the request is sent either way.
        if (link) {
            view.setUIStateToLoading();
        }

        apiService.getRelatedWaiMai().flatMap(waimaiDishResult -> {
            SharedPrefsHelper sharedPrefsHelper = BossPreferencesManager.INSTANCE.getPersonPreferences();
            // A business value of 1 stores true and any other value stores false. A null, failed
            // or dataless response stores false and goes to ErrorHandler, yet the chain still goes
            // on to the dish load.
            if (waimaiDishResult != null && waimaiDishResult.isSuccess() && waimaiDishResult.getData() != null) {
                sharedPrefsHelper.put(WaimaiConfigKeys.waimaiConfigName, Boolean.valueOf(waimaiDishResult.getData().getBusiness() == 1));
            } else {
                sharedPrefsHelper.put(WaimaiConfigKeys.waimaiConfigName, Boolean.valueOf(false));
                ErrorHandler.handleError(view.getmContext(), waimaiDishResult);
            }
            return DishDataLoader.INSTANCE.getAllDish(forceUpdate);
        }).compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<List<DishCateV2TO>>>(view) {
                    @Override
                    public void succeed(ApiResponse<List<DishCateV2TO>> listApiResponse) {
                        view.showCategories(listApiResponse.getData());
                    }
                });
    }
}
