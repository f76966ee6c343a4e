/*
 * Loads a category list for a CategoryListView and picks the endpoint from the stored mode. Mode 3
 * fetches plain names from getWaiMaiCate and wraps each into a DishCateV2TO, and any other value,
 * null included, fetches getAllAssortLibs with that mode. The constructor binds itself to the
 * view, gets apiService through BossInjector, then subscribes to two bus events that both rerun
 * loadCategories. Calling setSelectedCategoryId before loadCategories decides which request goes
 * out.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.DishCategoryRefreshEvent;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

public class AssortCatePresenter extends CategoryListContracts.CategoryListPresenter {
    ApiService apiService;

    CategoryListContracts.CategoryListView view;

    //菜品来源，3、外卖菜品
    private Integer mode;

    public AssortCatePresenter(CategoryListContracts.CategoryListView view) {
        this.view = view;
        this.view.setPresenter(this);
        // apiService must be set before subscribeEvents, since each event leads to a request
        // through it.
        BossInjector.INSTANCE.inject(this);
        subscribeEvents();
    }

    /**
     * The event payloads are ignored, so a RemarkHolder and a DishCategoryRefreshEvent each
     * trigger one full reload with the current mode.
     */
    private void subscribeEvents() {
        addSubscribe(EventBus.getInstance()
                .toObservable(RemarkHolder.class)
                .subscribe(remark -> {
                    loadCategories();
                }));

        addSubscribe(EventBus.getInstance()
                .toObservable(DishCategoryRefreshEvent.class)
                .subscribe(remark -> {
                    loadCategories();
                }));
    }

    @Override
    public void setSelectedCategoryId(Integer id) {
        // Stored as-is with null allowed; it is read back by getSelectedCategoryId and drives the
        // branch in loadCategories.
        mode = id;
    }

    @Override
    public Integer getSelectedCategoryId() {
        return mode;
    }

    @Override
    public void loadCategories() {
        // The null check comes first because mode == 3 unboxes the Integer; for example null or 5
        // goes to loadLibCates and 3 goes to loadWaiMaiCates.
        if (mode != null && mode == 3) {
            loadWaiMaiCates();
        } else {
            loadLibCates();
        }
    }

    private void loadLibCates() {
        view.setUIStateToLoading();
        addSubscribe(apiService.getAllAssortLibs(mode, false, false)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<List<DishCateV2TO>>>(this.view) {
                    @Override
                    public void succeed(ApiResponse<List<DishCateV2TO>> response) {
                        view.setUIStateToNormal();
                        view.showCategoryList(response.getData());
                    }

                    @Override
                    public void serverFailed(ApiResponse<List<DishCateV2TO>> response) {
                        // The base handling runs first, then the view switches to its error state.
                        super.serverFailed(response);
                        view.setUIStateToErr();
                    }
                }));
    }

    private void loadWaiMaiCates() {
        view.setUIStateToLoading();
        addSubscribe(apiService.getWaiMaiCate()
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<List<String>>>(this.view) {
                    @Override
                    public void succeed(ApiResponse<List<String>> response) {
                        view.setUIStateToNormal();

                        view.showCategoryList(toCateList(response.getData()));
                    }

                    @Override
                    public void serverFailed(ApiResponse<List<String>> response) {
                        super.serverFailed(response);
                        view.setUIStateToErr();
                    }
                }));
    }

    /**
     * Returns a new list even when CollectionUtils.isEmpty reports the input empty, so
     * showCategoryList never gets null from this path; ["A","B"] becomes two categories in that
     * order, with duplicates kept.
     */
    private List<DishCateV2TO> toCateList(List<String> cateNames){
        List<DishCateV2TO> cates = new ArrayList<>();
        if(CollectionUtils.isEmpty(cateNames)) {
            return cates;
        }

        for (String name : cateNames) {
            cates.add(new DishCateV2TO(name));
        }
        return cates;
    }
}
