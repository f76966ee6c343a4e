/*
 * Loads the dish spec list from the API for an attribute view and switches the view between
 * loading, normal and error states. The request runs on the IO scheduler, results are delivered on
 * the main thread, and the subscription is registered through addSubscribe. Each result is dropped
 * once the view is no longer alive.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishSpecBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpecV2TO;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public class DishSpecPresenter2 extends DishAttrContracts.DishAttrPresenter {

    ApiService apiService;
    private DishAttrContracts.DishAttrView<DishSpecV2TO, DishAttrContracts.DishAttrPresenter> view;

    public DishSpecPresenter2(DishAttrContracts.DishAttrView<DishSpecV2TO, DishAttrContracts.DishAttrPresenter> view) {
        // The view is bound to this presenter before injection. Until the constructor finishes,
        // the view holds a presenter whose apiService is still unset.
        view.setPresenter(this);
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }


    @Override
    public void loadDishAttrs() {

        view.setUIStateToLoading();
        addSubscribe(apiService.getDishSpecs()
                .observeOn(MainThreadScheduler2.get())
                .subscribeOn(IoScheduler2.get())
                .subscribe(dishSpecBeanApiResponse -> {
                    if (!isViewAvailable()) return;
                    // A successful response with a null spec list counts as an error and goes to
                    // ErrorHandler, just like a failed one.
                    if (hasDishSpecs(dishSpecBeanApiResponse)) {
                        view.showDishAttrDataSuccess(dishSpecBeanApiResponse.getData().dishSpecs);
                        view.setUIStateToNormal();

                    } else {
                        ErrorHandler.handleError(view.getmContext(), dishSpecBeanApiResponse);
                        view.setUIStateToErr();
                    }

                }, throwable -> {
                    if (!isViewAvailable()) return;
                    view.setUIStateToErr();
                }));
    }

    private boolean hasDishSpecs(ApiResponse<DishSpecBeanV2> dishSpecBeanApiResponse) {
        // The checks run left to right: null response, then the success flag, then the spec list,
        // so each step relies on the one before it.
        return dishSpecBeanApiResponse != null && dishSpecBeanApiResponse.isSuccess() && dishSpecBeanApiResponse.getData().dishSpecs != null;

    }


    @Override
    public boolean isViewAvailable() {
        return view != null && view.isAlive();
    }
}
