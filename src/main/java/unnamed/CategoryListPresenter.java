/*
 * Loads the category list for the selected category type into a view, and reloads it when certain
 * events arrive. The constructor links itself to the view, gets apiService injected and subscribes
 * to the EventBus, so events can call loadCategories right after construction. selectCategory must
 * be called before loadCategories does anything. Type 3 loads WaiMai category names and turns them
 * into beans; any other type asks getCateByType. Both loads check connectivity first, move the
 * view through loading, normal or error states, and show a network error only while the view is
 * alive.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

public class CategoryListPresenter extends DishCategoryContract.Presenter {
    ApiService apiService;

    private DishCategoryContract.View2 view;
    private Integer cateType;

    public CategoryListPresenter(DishCategoryContract.View2 view){
        this.view = view;
        view.setPresenter(this);
        // Injection comes before subscribeEvents because an event can start a load that uses
        // apiService.
        BossInjector.INSTANCE.inject(this);
        subscribeEvents();
    }


    /**
     * 订阅外部事件
     */
    private void subscribeEvents() {
        // Both event types reload the current type; until selectCategory is called they do
        // nothing.
        addSubscribe(EventBus.getInstance().toObservable(RemarkHolder.class).subscribe(event -> loadCategories()));
        addSubscribe(EventBus.getInstance().toObservable(DishRefreshAllEvent.class).subscribe(event -> loadCategories()));
    }

    @Override
    public void selectCategory(Integer cateType) {
        // Only stores the type; nothing loads until loadCategories is called.
        this.cateType = cateType;
    }

    @Override
    public void loadCategories() {
        if (cateType == null) {
            return;
        }
        // Example: cateType 3 takes the WaiMai branch; any other value, such as 1, uses
        // getCateByType.
        if(cateType == 3){
            loadWaiMaiCategories();
        }else{
            loadCategoryList();
        }
    }

    private void loadCategoryList(){
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();
            // The first argument is fixed at 1; the selected type goes in the second.
            addSubscribe(apiService.getCateByType(1, cateType)
                    .compose(MvpResultObserver.mvpObserver())
                    .subscribe(new MvpResultObserver<ApiResponse<List<DishCateBean>>>(view) {
                        @Override
                        public void succeed(ApiResponse<List<DishCateBean>> dishCateBeanApiResponse) {
                            view.setUIStateToNormal();
                            view.showCategoryList(dishCateBeanApiResponse.getData());
                        }

                        @Override
                        public void serverFailed(ApiResponse<List<DishCateBean>> response) {
                            // The base handling runs first, then the view switches to its error
                            // state.
                            super.serverFailed(response);
                            view.setUIStateToErr();
                        }
                    }));
        } else {
            // Without a connection no request is made and the view's loading state is not touched.
            showNetworkError();
        }
    }


    private void showNetworkError() {
        if (view.isAlive()) {
            view.showNetWorkError();
        }
    }

    private void loadWaiMaiCategories(){
        if (NetWorkUtils.isConnected()) {
            view.setUIStateToLoading();
            addSubscribe(apiService.getWaiMaiCate()
                    .compose(MvpResultObserver.mvpObserver())
                    .subscribe(new MvpResultObserver<ApiResponse<List<String>>>(view) {
                        @Override
                        public void succeed(ApiResponse<List<String>> cates) {
                            view.setUIStateToNormal();
                            view.showCategoryList(toCategoryBeans(cates.getData()));
                        }

                        @Override
                        public void serverFailed(ApiResponse<List<String>>response) {
                            super.serverFailed(response);
                            view.setUIStateToErr();
                        }
                    }));
        } else {
            showNetworkError();
        }
    }


    /**
     * Each name becomes a DishCateBean built from that name alone, in the same order; for example,
     * ["A", "B"] gives two beans. When CollectionUtils.isEmpty reports the list empty, an empty
     * list is returned, never null.
     */
    private List<DishCateBean> toCategoryBeans(List<String> waiMaiCates) {
        List<DishCateBean> cates = new ArrayList<>();
        if(!CollectionUtils.isEmpty(waiMaiCates)){
            for(String name: waiMaiCates){
                cates.add(new DishCateBean(name));
            }
        }
        return cates;
    }

}
