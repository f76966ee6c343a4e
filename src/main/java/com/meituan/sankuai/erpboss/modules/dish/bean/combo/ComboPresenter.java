/*
 * Loads one combo for a view in two chained requests. First the full dish list is fetched and
 * stored in the shared DishDataManager singleton; only after that is the combo detail fetched,
 * converted into a DishComboBean and handed to the view. If either request fails, the view
 * receives the error message, or that stage's fixed fallback text when the error is null, and the
 * chain stops there. Conversion copies fields one by one from the combo transfer objects into the
 * dish-manager bean types.
 */
package com.meituan.sankuai.erpboss.modules.dish.bean.combo;

import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.SaleTimeBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class ComboPresenter {
    ComboView view;
    ApiService apiService;

    public ComboPresenter(ApiService apiService, ComboView view) {
        this.apiService = apiService;
        this.view = view;
    }

    /**
     * Entry point. The subscriber captures comboId and uses it only after the dish list has been
     * stored.
     */
    public void loadCombo(int comboId) {
        apiService.getAllDish().compose(MvpResultObserver.<ApiResponse<AllDishListBean>>mvpObserver())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError2(e != null ? e.getMessage() : "获取套餐数据异常");
                    }

                    @Override
                    public void onNext(Object o) {
                        // The subscriber is raw, so the emitted item is cast to the expected
                        // response type here.
                        handleAllDish((ApiResponse<AllDishListBean>) o);
                    }

                    public void handleAllDish(ApiResponse<AllDishListBean> allDishListBeanApiResponse) {
                        AllDishListBean allDishData = allDishListBeanApiResponse.getData();
                        // The shared dish data is replaced before the combo detail is requested,
                        // which fixes the order of the two stages.
                        DishDataManager.INSTANCE.setAllDish(allDishData);
                        loadComboDetail(comboId);
                    }
                });

    }

    /**
     * Second stage, reached only from a successful dish-list response. Because it is private,
     * outside callers always start from loadCombo.
     */
    private void loadComboDetail(int comboId) {
        apiService.getComboDetail(comboId).compose(MvpResultObserver.<ApiResponse<ComboTO>>mvpObserver())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError2(e != null ? e.getMessage() : "获取套餐数据失败");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleComboDetail((ApiResponse<ComboTO>) o);
                    }

                    public void handleComboDetail(ApiResponse<ComboTO> comboTOApiResponse) {
                        ComboTO comboTO = comboTOApiResponse.getData();
                        DishComboBean dishComboBean = convertToBean(comboTO);
                        view.onComboLoaded(dishComboBean);
                    }
                });
    }

    /**
     * Builds the view bean field by field. Sale time and price objects are created only when the
     * source has them; otherwise those fields keep the new bean's defaults.
     */
    public DishComboBean convertToBean(ComboTO comboTO) {
        DishComboBean bean = new DishComboBean();
        bean.id = comboTO.getId();
        bean.name = comboTO.getName();
        bean.type = comboTO.getType();
        bean.cateId = comboTO.getCateId();
        bean.code = comboTO.getCode();
        bean.no = comboTO.getNo();
        bean.status = comboTO.getStatus();
        bean.imgUrl = comboTO.getImgUrl();
        bean.minCount = comboTO.getMinCount();
        bean.desc = comboTO.getDesc();
        bean.unit = comboTO.getUnit();
        // dcStatus is always 1 here, whatever the combo data holds.
        bean.dcStatus = 1;
        if (comboTO.getSaleTime() != null) {
            bean.saleTime = new SaleTimeBean();
            bean.saleTime.beginDate = comboTO.getSaleTime().beginDate;
            bean.saleTime.beginTime = comboTO.getSaleTime().beginTime;
            bean.saleTime.endDate = comboTO.getSaleTime().endDate;
            bean.saleTime.endTime = comboTO.getSaleTime().endTime;
            bean.saleTime.weekdays = comboTO.getSaleTime().weekdays;
        }

        if (comboTO.getComboPrice() != null) {
            bean.price = new DishComboBean.PriceBean();
            bean.price.price = comboTO.getComboPrice().getPrice();
            bean.price.priceHigh = comboTO.getComboPrice().getPriceHigh();
            bean.price.priceLow = comboTO.getComboPrice().getPriceLow();
        }
        // Groups and top-level SKUs are converted separately. A null source list stays null rather
        // than becoming empty.
        bean.groupList = convertGroups(comboTO.getComboGroups());
        bean.skuList = convertSkus((List<ComboSkuTO>) comboTO.getDishSkus());
        // Gives 0 both for a null list and for an empty one. For example, three source SKUs give
        // 3.
        bean.skuListSize = bean.skuList != null ? bean.skuList.size() : 0;
        return bean;
    }

    /**
     * Maps each combo group, in order, to the dish-manager group type: groupId becomes id, and the
     * group's SKUs go through convertSkus. Returns null for null input and an empty list for an
     * empty one.
     */
    private List<com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO> convertGroups(ArrayList<ComboGroupTO> groupGroups) {
        if (groupGroups == null) {
            return null;
        }
        ArrayList<com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO> out = new ArrayList<>();
        for (ComboGroupTO ingroup : groupGroups) {
            com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO outGroup = new com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO();
            outGroup.amount = ingroup.getAmount();
            outGroup.id = ingroup.getGroupId();
            outGroup.name = ingroup.getName();
            outGroup.type = ingroup.getType();
            outGroup.skuList = convertSkus(ingroup.getDishSkus());
            out.add(outGroup);
        }
        return out;
    }

    /**
     * Maps each SKU one to one, keeping order: the SKU id becomes skuId, skuPrice becomes
     * originPrice, and spec becomes specs. Null input gives null.
     */
    private List<com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO> convertSkus(List<ComboSkuTO> dishSkus) {
        if (dishSkus == null) {
            return null;
        }
        ArrayList<com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO> out = new ArrayList<>();
        for (ComboSkuTO inSku : dishSkus) {
            com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO outSku = new com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO();
            outSku.skuId = inSku.getId();
            outSku.originPrice = inSku.getSkuPrice();
            outSku.amount = inSku.getAmount();
            outSku.comboPrice = inSku.getComboPrice();
            outSku.limit = inSku.getLimit();
            outSku.name = inSku.getName();
            outSku.specs = inSku.getSpec();
            out.add(outSku);
        }
        return out;
    }


    /**
     * Callbacks the presenter drives: onError2 when either stage fails, and onComboLoaded once
     * with the converted bean after both stages succeed.
     */
    public interface ComboView {

        void onError2(String message);


        void onComboLoaded(DishComboBean dishComboBean);

    }
}
