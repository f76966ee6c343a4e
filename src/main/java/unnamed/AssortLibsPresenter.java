/*
 * Loads every assort lib for a LibsView and saves a new order for them. loadAssortLibs requests
 * getAllAssortLibs with a null mode and shows the list only when it has at least one item, or else
 * the empty state. saveAssortLibs turns the given categories into a list of ids in the same order
 * and reports the outcome through saveSuccess. apiService comes from BossInjector in the
 * constructor and must be set before either call.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.AssortLibsSortBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

public class AssortLibsPresenter extends LibsContract.LibsPresenter {
    ApiService apiService;

    private final LibsContract.LibsView view;

    public AssortLibsPresenter(LibsContract.LibsView view) {
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void loadAssortLibs() {
        view.setUIStateToLoading();
        apiService.getAllAssortLibs(null, false, false)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<List<DishCateV2TO>>>(this.view) {
                    @Override
                    public void succeed(ApiResponse<List<DishCateV2TO>> response) {
                        // A null list and a list of size 0 both lead to setUIStateToEmpty, so
                        // getAssortLibsSuccess only receives a non-empty list.
                        if (response.getData() != null && response.getData().size() > 0) {
                            view.getAssortLibsSuccess(response.getData());
                        } else {
                            view.setUIStateToEmpty();
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<List<DishCateV2TO>> response) {
                        super.serverFailed(response);
                        view.setUIStateToErr();
                    }
                });
    }

    @Override
    public void saveAssortLibs(List<DishCateV2TO> assortList) {
        AssortLibsSortBean bean = new AssortLibsSortBean();
        // cateIds is never null, so a null or empty assortList still sends a request with an empty
        // id list; ids follow list order, so categories with ids 7 then 2 send [7, 2].
        bean.cateIds = new ArrayList<>();
        if (assortList != null && assortList.size() > 0) {
            for (DishCateV2TO dishCateV2TO : assortList) {
                bean.cateIds.add(dishCateV2TO.id);
            }
        }
        apiService.saveAssortLibsSort(bean)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse>(view) {
                    @Override
                    public void succeed(ApiResponse response) {
                        view.saveSuccess(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error reports false only while the view is available,
                        // whereas serverFailed reports false without that check.
                        if (isViewAvailable(view)) {
                            view.saveSuccess(false);
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse response) {
                        super.serverFailed(response);
                        view.saveSuccess(false);
                    }
                });
    }
}
