/*
 * Serves the dish management screen with two jobs: it builds the list of dish operations shown to
 * the user, and it looks up whether the store is linked to takeaway before acting on a chosen
 * operation. The operation list depends only on the type passed to the constructor and on two
 * AppConfig2 checks. The link lookup reads a cached boolean first. It calls the server through the
 * injected apiService only when no value is cached, and it stores a successful answer for later
 * calls. removeDish fetches takeaway dishes and gives the view an empty bean on each failure path.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishManagerConfigKeys;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.ThirdBusinessBean;
import com.meituan.sankuai.erpboss.modules.takeway.bean.WaimaiDishBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.preferences.SharedPrefsHelper;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

public class DishManagePresenter extends WaimaiDishContracts.WaimaiDishPresenter {

    /**
     * Filled only by BossInjector in the constructor; no other code here assigns it, so the
     * network paths of selectDish and removeDish depend on that injection having run.
     */
    ApiService apiService;

    /**
     * Picks the operation list in buildDishOperations: 2 and 1 each select a list, and any other
     * value produces an empty one.
     */
    private int type;//2: V2商品, 1: 老商品
    private WaimaiDishContracts.WaimaiDishView view;

    public DishManagePresenter(int type, WaimaiDishContracts.WaimaiDishView view) {
        this.type = type;
        this.view = view;
        // Injection comes before bindPresenter, so apiService is already set by the time the view
        // holds this presenter.
        BossInjector.INSTANCE.inject(this);
        view.bindPresenter(this);
    }

    /**
     * 加载菜品操作
     */
    @Override
    public void loadDishes() {
        List<DishOptionBean> dishOptionBeans = buildDishOperations();
        view.showDishBeans(dishOptionBeans);
    }

    /**
     * 查询是否关联外卖，优先使用本地缓存
     */
    @Override
    public void selectDish(DishOptionBean dishOption) {
        final SharedPrefsHelper personPreferences = BossPreferencesManager.INSTANCE.getPersonPreferences();
        // A cached false is as final as a cached true: while the key is present, every call is
        // answered locally and the server is not asked again.
        if (personPreferences.contains(DishManagerConfigKeys.configName)) {
            view.showDishResult(personPreferences.getBoolean(DishManagerConfigKeys.configName, false), dishOption);
        } else {
            apiService.getRelatedWaiMai()
                    .compose(MvpResultObserver.mvpObserver())
                    .subscribe(new rx.Subscriber<ApiResponse<ThirdBusinessBean>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A transport failure reports not linked and stores nothing, so the
                            // next selection retries the request.
                            view.showDishResult(false, dishOption);
                        }

                        @Override
                        public void onNext(ApiResponse<ThirdBusinessBean> voidApiResponse) {
                            handleResponse(voidApiResponse);
                        }

                        public void handleResponse(ApiResponse<ThirdBusinessBean> apiResponse) {
                            boolean isRelate = false;
                            if (apiResponse.isSuccess() && apiResponse.getData() != null) {
                                // Only a business value of exactly 1 counts as linked; for example
                                // 1 yields true and 0 or 2 yield false, and either result is
                                // cached.
                                isRelate = apiResponse.getData().getBusiness() == 1;
                                personPreferences.putBoolean(DishManagerConfigKeys.configName, isRelate);
                            } else {
                                // A failed or empty response shows "not linked" but caches
                                // nothing, so the next selection asks the server again.
                                // The cast requires the view to be a Context; a view that is not
                                // would throw here.
                                ErrorHandler.handleError((Context) view, apiResponse);
                            }

                            view.showDishResult(isRelate, dishOption);
                        }

                    });
        }
    }

    /**
     * 构建菜品操作列表
     */
    private List<DishOptionBean> buildDishOperations() {
        List<DishOptionBean> dishOptionBeans = new ArrayList<>();
        // Option order here is the display order handed to the view; the V2 entries carry an extra
        // string argument that the old-goods entries omit.
        if (type == 2) {
            dishOptionBeans.add(new DishOptionBean("改分类", "/modifyCategoryV2", 2,"b_8cr693jq"));
            dishOptionBeans.add(new DishOptionBean("删除", "/deleteDishesV2", 2,"b_7evim5i6"));
            dishOptionBeans.add(new DishOptionBean("设置口味做法", "/modifyAttrs", 2,"b_by7lilna"));
            dishOptionBeans.add(new DishOptionBean("改价", "/modifyPriceV2", 2,"b_q0sdmvos"));
            dishOptionBeans.add(new DishOptionBean("设置打印机", "/setPrinterV2", 2,"b_ur63rbky"));
            dishOptionBeans.add(new DishOptionBean("启售/停售", "/modifySellStateV2", 2,"b_hv9hwhww"));
            dishOptionBeans.add(new DishOptionBean("修改售卖时间", "/modifySellTimeV2", 2,"b_z2fo2ooz"));
            // The extra V2 entry is appended last and only when either check passes, giving 8
            // entries instead of 7.
            if (AppConfig2.isMeituan()||AppConfig2.isDeli()){
                dishOptionBeans.add(new DishOptionBean("云录菜", "/recordDishV2", 2,"b_z9aruxgl"));
            }

        } else if (type == 1) {   //老商品

            dishOptionBeans.add(new DishOptionBean("改分类", "/modifyCategory", 2));
            dishOptionBeans.add(new DishOptionBean("改价", "/modifyPrice", 2));
            dishOptionBeans.add(new DishOptionBean("删除", "/deleteDishes", 2));
            dishOptionBeans.add(new DishOptionBean("启售/停售", "/modifySellState", 2));
            dishOptionBeans.add(new DishOptionBean("设置打印机", "/setPrinter", 2));
            dishOptionBeans.add(new DishOptionBean("修改售卖时间", "/modifySellTime", 2));

            dishOptionBeans.add(new DishOptionBean("一键录菜", "/recordDish", 2));
        }

        return dishOptionBeans;
    }


    @Override
    public void removeDish(final DishOptionBean dishOption) {
        apiService.getWaimaiDishes(false)
                .compose(MvpResultObserver.mvpObserver())
                .subscribe(new rx.Subscriber<ApiResponse<WaimaiDishBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showWaimaiDish(dishOption, new WaimaiDishBean());
                    }

                    @Override
                    public void onNext(ApiResponse<WaimaiDishBean> voidApiResponse) {
                        handleResponse(voidApiResponse);
                    }

                    public void handleResponse(ApiResponse<WaimaiDishBean> apiResponse) {
                        // A null or unsuccessful response gives an empty bean; a successful one
                        // passes getData() through unchanged, which may itself be null.
                        if (apiResponse == null || !apiResponse.isSuccess()) {
                            view.showWaimaiDish(dishOption, new WaimaiDishBean());
                        } else {
                            view.showWaimaiDish(dishOption, apiResponse.getData());
                        }
                    }
                });
    }

}
