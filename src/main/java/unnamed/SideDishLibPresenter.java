/*
 * One private load path serves both the first load and the refreshes after a side dish event. The
 * event, or null for the first load, decides two things: whether the view shows a loading state,
 * and whether the result replaces the list or is applied together with the event. Results arrive
 * through MvpResultObserver, and the subscription is handed to addSubscribe so the base presenter
 * holds it.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishBeanV2;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.SideDishEvent;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the side dish library for the side dish screens, and loads it again after a side dish is
 * added, changed, deleted or sorted.
 */
public class SideDishLibPresenter extends BasePresenter implements SideDishContract.SideDishPresenter {
    ApiService apiService;

    private final SideDishContract.SideDishView view;

    public SideDishLibPresenter(SideDishContract.SideDishView view) {
        this.view = view;
        // Injection fills apiService, so it has to run here before any load starts.
        BossInjector.INSTANCE.inject(this);
    }

    public void loadData() {
        load(null);
    }

    public void handleSideDishEvent(SideDishEvent event) {
        load(event);
    }

    private void load(SideDishEvent event) {
        // Only the first load shows the loading state; a refresh after an event leaves the current
        // screen in place.
        if (event == null) {
            view.setUIStateToLoading();
        }
        addSubscribe(apiService.getSideDishs()
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<SideDishBeanV2>>(view) {
                    @Override
                    public void succeed(ApiResponse<SideDishBeanV2> response) {
                        view.setUIStateToNormal();
                        // A response with no data or no list becomes an empty list, so the view
                        // never receives null here.
                        List<SideDishV2TO> sideDishes = response.getData() != null && response.getData().sideDishes != null
                                ? response.getData().sideDishes : new ArrayList<>();
                        if (event == null) {
                            view.showDishAttrDataSuccess(sideDishes);
                        } else {
                            view.updateSideDish(sideDishes, event);
                        }
                    }

                    @Override
                    public void serverFailed(ApiResponse<SideDishBeanV2> response) {
                        super.serverFailed(response);
                        // After the base failure handling, the screen switches to its error state.
                        view.setUIStateToErr();
                    }
                }));
    }

    @Override
    public boolean isViewAvailable() {
        // The view counts as available only while it exists and reports itself alive.
        return view != null && view.isAlive();
    }
}
