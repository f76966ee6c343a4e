/*
 * Loads the dish attribute list from apiService and shows it on a view typed with DishAttrV2TO
 * items. The constructor binds itself to the view and then injects apiService. loadDishAttrs sets
 * the loading state, subscribes, and moves the view to the normal or error state depending on the
 * response.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public class DishAttrPresenter2 extends DishAttrContracts.DishAttrPresenter {

    private DishAttrContracts.DishAttrView<DishAttrV2TO, DishAttrContracts.DishAttrPresenter> view;
    ApiService apiService;

    public DishAttrPresenter2(DishAttrContracts.DishAttrView<DishAttrV2TO, DishAttrContracts.DishAttrPresenter> view) {
        view.setPresenter(this);
        this.view = view;
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void loadDishAttrs() {
        view.setUIStateToLoading();
        // The request runs on IoScheduler2 and results are delivered on the main thread. Results
        // that arrive after the view is gone are dropped.
        addSubscribe(apiService.getDishAttrs()
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    if (!isViewAvailable()) return;

                    if (isResponseValid(response)) {
                        view.showDishAttrDataSuccess(response.getData().dishAttrs);
                        view.setUIStateToNormal();
                    } else {
                        // An invalid response is passed to ErrorHandler before the error state is
                        // shown. A transport error below only sets the error state and shows no
                        // message.
                        ErrorHandler.handleError(view.getmContext(), response);
                        view.setUIStateToErr();
                    }
                }, e -> {
                    if (!isViewAvailable()) return;
                    view.setUIStateToErr();
                }));
    }

    /**
     * Valid only for a non-null, successful response with a non-null dishAttrs list. A success
     * whose dishAttrs is null still takes the error path.
     */
    private boolean isResponseValid(ApiResponse<DishAttrBeanV2> response) {
        return response != null && response.isSuccess() && response.getData().dishAttrs != null;
    }

    @Override
    public boolean isViewAvailable() {
        return view != null && view.isAlive();
    }

}
