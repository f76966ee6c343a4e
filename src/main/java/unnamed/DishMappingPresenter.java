/*
 * Loads the dish-mapping data from the network and drives the view's loading, empty, normal and
 * error states from the result. loadDishMappings is the only entry point. Its anonymous
 * MvpDisposableObserver hands its subscription to the presenter. It routes a null response or null
 * data into the same error path as a server failure.
 */
package unnamed;

import com.meituan.sankuai.erpboss.modules.erestaurant.bean.DishMappingsTo;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiNewConfig;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import io.reactivex.disposables.Disposable;

public class DishMappingPresenter extends DishMappingsContract.DishMappingsPresenter {

    private ApiServiceNew apiService = ApiFactory.getApi(ApiNewConfig.class);
    private DishMappingsContract.DishMappingsView view;

    public DishMappingPresenter(DishMappingsContract.DishMappingsView dishMappingsView) {
        this.view = dishMappingsView;
    }

    @Override
    public void loadDishMappings(boolean loadMore) {
        // A paging load keeps the current content on screen; only a fresh load switches the view
        // to the loading state first.
        if (!loadMore) {
            this.view.setUIStateToLoading();
        }

        apiService.getDishMappings()
                .compose(MvpDisposableObserver.mvpObserver())
                .subscribe(new MvpDisposableObserver<ApiResponse<DishMappingsTo>>(this.view) {

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Hands the subscription to the presenter's disposable tracking as well as
                        // to the base observer.
                        DishMappingPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void succeed(ApiResponse<DishMappingsTo> response) {
                        // A missing response or missing data is treated as a server failure, so
                        // the view ends in the error state instead of staying on loading.
                        if (response == null || response.getData() == null) {
                            serverFailed(response);
                            return;
                        }
                        DishMappingsTo mappingsTo = response.getData();
                        // Categories that are null or an empty list show the empty state.
                        // Otherwise the data is shown first and then the view switches to normal.
                        if (mappingsTo.dishCates == null || mappingsTo.dishCates.isEmpty()) {
                            DishMappingPresenter.this.view.setUIStateToEmpty();
                        } else {
                            DishMappingPresenter.this.view.showDataSuccess(mappingsTo);
                            DishMappingPresenter.this.view.setUIStateToNormal();
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<DishMappingsTo> response) {
                        super.serverFailed(response);
                        // After the base handling, every server failure, including the null cases
                        // routed from succeed, leaves the view in the error state.
                        DishMappingPresenter.this.view.setUIStateToErr();
                    }
                });
    }
}
