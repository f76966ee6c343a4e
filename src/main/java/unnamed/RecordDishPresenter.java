/*
 * Presenter with two independent searches over an injected ApiService. Each result goes through
 * MvpResultObserver, whose succeed and serverFailed callbacks this class turns into the view's
 * success or failure calls. The service is injected in the constructor, so it is set before any
 * search.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordDishResultBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.RecordSuggestBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

/**
 * Searches the online dish library for the words typed or spoken on the record screen: suggestions
 * while typing, and the matching recipes, kinds and dishes for a chosen title.
 */
public class RecordDishPresenter extends DishSearchContract.SearchDishPresenter {
    /**
     * Package-private and non-final so RecordDishPresenterMembersInjector can assign it.
     */
    ApiService apiService;

    private final DishSearchContract.SearchDishView view;

    public RecordDishPresenter(DishSearchContract.SearchDishView view) {
        this.view = view;
        // Injection must happen here, before searchDish or loadSuggest reads apiService.
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void searchDish(String title) {
        addSubscribe(apiService.searchDishBykeyword(title)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<RecordDishResultBean>>(view) {
                    @Override
                    public void succeed(ApiResponse<RecordDishResultBean> response) {
                        // Null data becomes an empty result, so the view always receives an
                        // object; the title goes back with it so the view knows which search
                        // answered.
                        view.searchDishSuccess(response.getData() != null ? response.getData() : new RecordDishResultBean(), title);
                    }

                    @Override
                    public void serverFailed(ApiResponse<RecordDishResultBean> response) {
                        // The default server-failure handling runs first, then the view is told
                        // which title failed.
                        super.serverFailed(response);
                        view.searchDishFailed(title);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors skip the default handling and report failure only while
                        // the view is still available.
                        if (isViewAvailable(view)) {
                            view.searchDishFailed(title);
                        }
                    }
                }));
    }

    @Override
    public void loadSuggest(String keyword) {
        addSubscribe(apiService.searchSuggest(keyword)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<RecordSuggestBean>>(view) {
                    @Override
                    public void succeed(ApiResponse<RecordSuggestBean> response) {
                        // Suggestions with no data are dropped silently; failures use
                        // MvpResultObserver's default handling.
                        if (response.getData() != null) {
                            view.searchSuggestSuccess(response.getData());
                        }
                    }
                }));
    }
}
