/*
 * Loads the combos related to one category for a ComboView and wraps each request in a loading
 * dialog. The constructor gets apiService through BossInjector, then subscribes to
 * DishRefreshAllEvent on the main thread, and each such event reruns selectCombo with the
 * categoryId given at construction.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ListComboOuterTo;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.List;

public class ComboListPresenter extends ComboContracts.ComboPresenter {
    ApiService apiService;

    private ComboContracts.ComboView view;

    public ComboListPresenter(ComboContracts.ComboView view, int categoryId) {
        this.view = view;
        BossInjector.INSTANCE.inject(this);
        subscribeRefresh(categoryId);
    }

    private void subscribeRefresh(int categoryId) {
        addSubscribe(EventBus.getInstance()
                .toObservable(DishRefreshAllEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> {
                    // The captured id is fixed, so calling selectCombo later with another id does
                    // not change which category an event reloads.
                    selectCombo(categoryId);
                }));
    }

    @Override
    public void selectCombo(int categoryId) {
        view.showLoadingDialog();
        // Every request sends the same fixed first two arguments, 1 and 1000, so only categoryId
        // varies between calls.
        apiService.getReletiveCombos(1, 1000, categoryId)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<ListComboOuterTo>>(view) {
                    @Override
                    public void succeed(ApiResponse<ListComboOuterTo> response) {
                        // The dialog is closed first on every outcome, since success, server
                        // failure and error each dismiss it.
                        view.dismissLoadingDialog();
                        // A null response or null data closes the dialog and nothing else, while a
                        // combos list that is null or empty calls showNonRelevance instead of
                        // refreshing the list.
                        if (response != null) {
                            ListComboOuterTo listComboOuterTo = response.getData();
                            if (listComboOuterTo != null) {
                                List<ComboTO> comboTOS = listComboOuterTo.combos;
                                if (comboTOS != null && !comboTOS.isEmpty()) {
                                    view.refreshComboTOs(comboTOS);
                                } else {
                                    view.showNonRelevance();
                                }
                            }
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<ListComboOuterTo> response) {
                        super.serverFailed(response);
                        view.dismissLoadingDialog();
                    }

                    @Override
                    public void error(Throwable e) {
                        // The base error handling runs before the dialog closes.
                        super.error(e);
                        view.dismissLoadingDialog();
                    }
                });
    }
}
