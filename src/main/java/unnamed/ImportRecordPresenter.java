/*
 * Imports dishes from a record identified by key and type. importRecordDishes first fetches all
 * existing dishes into allDishList, then fetches the record, marks each record dish checked, flags
 * those whose name already exists, and shows the result. fetchResult sends back the dishes that
 * are checked and not already added, and reports success or failure to the view. apiService is set
 * by BossInjector in the constructor.
 */
package unnamed;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.ImportRecordDishBean;
import com.meituan.sankuai.erpboss.modules.dish.view.record.SaveImportRecordDishesBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;

public class ImportRecordPresenter extends ImportRecordContract.Presenter {

    ApiService apiService;
    private final ImportRecordContract.View2 view;
    private AllDishListBean allDishList;

    public ImportRecordPresenter(ImportRecordContract.View2 view) {
        this.view = view;
        // Injection runs in the constructor, so apiService is set before any request method runs.
        BossInjector.INSTANCE.inject(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void importRecordDishes(String key, int type) {
        view.setUIStateToLoading();

        // Both network calls and the dish marking in map run on the IO scheduler; only the
        // subscriber runs on the main thread.
        apiService.getAllDish().subscribeOn(IoScheduler2.io())
                .flatMap(allDishListBeanApiResponse -> {
                    // An unsuccessful response still goes on to the record request, leaving
                    // allDishList as it was.
                    if (allDishListBeanApiResponse != null && allDishListBeanApiResponse.isSuccess()) {
                        allDishList = allDishListBeanApiResponse.getData();
                    }
                    return apiService.getImportRecordDishes(key, type);


                })
                .map(bean -> {
                    ImportRecordDishBean resultBean = null;
                    if (bean != null && bean.isSuccess()) {
                        resultBean = bean.getData();
                        // Each dish arrives preselected, with hasAdded worked out against the
                        // dishes already fetched into allDishList.
                        for (ImportRecordDishBean.ResultBean.DishCatesBean cateItem : resultBean.result.dishCates) {
                            for (ImportRecordDishBean.ResultBean.DishCatesBean.DishSpusBean dishItem : cateItem.dishSpus) {
                                dishItem.isChecked = true;
                                dishItem.hasAdded = hasAddedDish(dishItem.name);
                            }
                        }
                    }
                    return resultBean;
                })
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(importRecordDishBean -> {
                    if (importRecordDishBean != null) {
                        view.setUIStateToNormal();
                    }
                    view.getResultSuccess(importRecordDishBean.result);
                }, throwable -> {
                    view.setUIStateToErr();
                });
    }

    @Override
    public void fetchResult(ImportRecordDishBean.ResultBean result) {
        if (result == null || result.dishCates == null) {
            return;
        }

        final SaveImportRecordDishesBean saveBean = new SaveImportRecordDishesBean();
        saveBean.key = result.key;
        saveBean.type = result.type;

        // Only dishes that are unchecked-free and not yet added are sent. For example, with A
        // already added, B checked and C unchecked, only B is saved.
        for (ImportRecordDishBean.ResultBean.DishCatesBean item : result.dishCates) {
            if (item == null || item.dishSpus == null) {
                break;
            }
            for (ImportRecordDishBean.ResultBean.DishCatesBean.DishSpusBean dSubItem : item.dishSpus) {
                if (!dSubItem.hasAdded && dSubItem.isChecked) {
                    saveBean.dishSpus.add(dSubItem);
                }
            }
        }

        apiService.saveImportRecordDishes(saveBean).subscribeOn(IoScheduler2.io())
                .observeOn(MainThreadScheduler2.mainThread()).subscribe(response -> {
            // A null response, a null view or a view that is no longer alive drops the result
            // without touching the UI.
            if (response == null || view == null || !view.isAlive()) {
                return;
            }

            if (response.isSuccess()) {
                view.importRecordDishesSuccess(true);
            } else {
                view.importRecordDishesSuccess(false);
                ErrorHandler.handleError(view.getmContext(), response);
            }
        }, throwable -> {
            if (view == null || !view.isAlive()) {
                return;
            }
            view.importRecordDishesSuccess(false);
        });
    }

    /**
     * Matches by exact, case-sensitive name, looking only at categories of type 1. Categories that
     * are null, of another type or without a dish list are skipped, and the first match returns
     * true.
     */
    public boolean hasAddedDish(String dishName) {
        for (DishCateBean bean : allDishList.dishCateList) {
            if (bean == null || bean.type != 1 || bean.dishSpuList == null) {
                continue;
            }

            for (DishSpuBean dBean : bean.dishSpuList) {
                if (dBean.name.equals(dishName)) {
                    return true;
                }
            }
        }

        return false;
    }
}
