/*
 * Caches printer-setup data fetched from ApiService: bill groups in two shapes, table areas, the
 * full dish list and dishes with no printer. The init methods run each request on the io
 * scheduler, store the data on success on the main thread, and post a PrintErrorBean to the
 * EventBus. The copy methods hand out deep copies, so screens can edit them without touching the
 * cache. The check and filter methods compare a caller's selected ids with the cached lists. They
 * read whatever the fields hold at call time, so callers should wait for the matching success
 * event.
 */
package com.meituan.sankuai.erpboss.modules.printer;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.CateFilter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.printer.bean.BillTemplateBean;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBillResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.PrinterBillResponseV2;
import com.meituan.sankuai.erpboss.modules.printer.bean.TableAreaResp;
import com.meituan.sankuai.erpboss.modules.printer.bean.BillGroupsBean;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.DeepCopy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.Logger2;
import unnamed.PrintErrorBean;
import unnamed.MainThreadScheduler2;
import unnamed.IoScheduler2;
import unnamed.EventBus;

/**
 * A single-constant enum, so there is one shared instance; its fields are written by the request
 * callbacks and read by every other method.
 */
public enum PrinterDataManager {
    INSTANCE;

    ApiService apiService;

    /**
     * True while a dish request is in flight. Both dish loaders set it and clear it on every path,
     * but only initAllDishData checks it.
     */
    private boolean isLoadingDish = false;

    //存放打印机信息列表
    public List<PinterResp> pinterResponse;
    //存放区域信息列表
    public List<TableAreaResp> tableAreaResponse;
    //存放打印机单据
    public BillGroupsBean pinterBillResponse;
    /**
     * Filled by initBillDataV2; each entry carries a cate and its bills, and copyPinterBillListV2
     * turns it into a flat list.
     */
    public List<PrinterBillResponseV2> printerBillResponseV2List;
    //存放菜品信息
    public AllDishListBean mAllDish; // 所有菜单
    public AllDishListBean mUnSetPrinterDishes;// 未设置打印机的菜单

    /**
     * Runs when the constant is first used; the injection fills apiService, which every request
     * method needs.
     */
    PrinterDataManager() {
        BossInjector.INSTANCE.inject(this);
    }

    /**
     * Tabs 1, 2 and 3 map to the first, second and third group; any other tab gives null. Any
     * exception thrown while copying, including one from a null pinterBillResponse, is logged and
     * also gives null.
     */
    public List<PinterBillResp> copyPinterBillList(int tabPosition) {
        try {
            switch (tabPosition) {
                case 1:
                    return DeepCopy.copySerializableList(pinterBillResponse.firstGroup);
                case 2:
                    return DeepCopy.copySerializableList(pinterBillResponse.secondGroup);
                case 3:
                    return DeepCopy.copySerializableList(pinterBillResponse.thirdGroup);
            }
        } catch (java.lang.Exception e) {
            Logger2.e(e);
        }
        return null;
    }

    /**
     * Builds one flat list: a header bean, then a copy of that group's bills, for each non-empty
     * group in the order 1, 2, 3. For example, groups of sizes 2, 0 and 1 give five items: header,
     * two bills, header, one bill. If an exception is thrown partway, the items added so far are
     * still returned.
     */
    public List<PinterBillResp> copyPinterBillList() {
        List<PinterBillResp> result = new ArrayList<>();
        try {
            if (pinterBillResponse != null) {
                if (!CollectionUtils.isEmpty(pinterBillResponse.firstGroup)) {
                    result.add(new BillTemplateBean("收银票据"));
                    result.addAll(DeepCopy.copySerializableList(pinterBillResponse.firstGroup));
                }
                if (!CollectionUtils.isEmpty(pinterBillResponse.secondGroup)) {
                    result.add(new BillTemplateBean("后厨票据"));
                    result.addAll(DeepCopy.copySerializableList(pinterBillResponse.secondGroup));
                }
                if (!CollectionUtils.isEmpty(pinterBillResponse.thirdGroup)) {
                    result.add(new BillTemplateBean("标签票据"));
                    result.addAll(DeepCopy.copySerializableList(pinterBillResponse.thirdGroup));
                }
            }
        } catch (java.lang.Exception e) {
            Logger2.e(e);
        }
        return result;
    }

    /**
     * Unlike the V1 form, every entry adds a header, even when its bills are empty. The title
     * variable is declared outside the loop, so an entry whose cate is not 1, 2 or 3 reuses the
     * previous entry's title, or null if it comes first.
     */
    public List<PinterBillResp> copyPinterBillListV2() {
        List<PinterBillResp> result = new ArrayList<>();
        try {
            if (printerBillResponseV2List != null) {
                String template = null;
                for (PrinterBillResponseV2 entity : printerBillResponseV2List) {
                    if (entity.cate == 1) {
                        template = "收银票据";
                    } else if (entity.cate == 2) {
                        template = "后厨票据";
                    } else if (entity.cate == 3) {
                        template = "标签票据";
                    }
                    result.add(new BillTemplateBean(template));
                    result.addAll(DeepCopy.copySerializableList(entity.bills));
                }
            }
        } catch (java.lang.Exception e) {
            Logger2.e(e);
        }
        return result;
    }

    /**
     * Returns a deep copy so edits do not reach the cache; it returns null if copying throws.
     */
    public List<TableAreaResp> copyPrinterAreaList() {
        try {
            return DeepCopy.copySerializableList(tableAreaResponse);
        } catch (java.lang.Exception e) {
            Logger2.e(e);
        }
        return null;
    }

    //请求票据、区域和菜品数据
    public void initPrinterData() {
        // The three requests run at the same time and may finish in any order; each posts its own
        // code, so listeners must not expect bills first. V2 bills and unconfigured dishes are not
        // fetched here.
        initBillData();
        initAreasData();
        initAllDishData();
    }

    /**
     * Results are posted on the EventBus with code 3 for bills, 2 for areas and 1 for dishes, so
     * listeners can tell the requests apart. On failure the cached field keeps its old value.
     */
    public void initBillData() {
        // observeOn puts both lambdas on the main thread, where the field is written and the event
        // posted; subscribeOn moves the request itself onto io.
        apiService.getPrinterBills()
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    // A null response still posts a failure, using the fixed message in place of
                    // response.getError().
                    if (response != null && response.isSuccess()) {
                        pinterBillResponse = response.getData();
                        EventBus.getInstance().post(new PrintErrorBean(3, response.isSuccess(), null));
                    } else {
                        EventBus.getInstance().post(new PrintErrorBean(3, false
                                , new Exception(response != null ? response.getError() : "获取票据失败")));
                    }
                }, (e) -> {
                    EventBus.getInstance().post(new PrintErrorBean(3, false, e));
                });
    }

    /**
     * Same flow as initBillData, but it fills printerBillResponseV2List. It posts the same code 3,
     * so listeners cannot tell the two bill requests apart by code.
     */
    public void initBillDataV2() {
        apiService.getPrinterBillsV2()
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        printerBillResponseV2List = response.getData();
                        EventBus.getInstance().post(new PrintErrorBean(3, response.isSuccess(), null));
                    } else {
                        EventBus.getInstance().post(new PrintErrorBean(3, false
                                , new Exception(response != null ? response.getError() : "获取票据失败")));
                    }
                }, (e) -> {
                    EventBus.getInstance().post(new PrintErrorBean(3, false, e));
                });
    }

    /**
     * Posts code 2; on failure tableAreaResponse keeps its earlier value.
     */
    public void initAreasData() {
        apiService.getAreas()
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        tableAreaResponse = response.getData();
                        EventBus.getInstance().post(new PrintErrorBean(2, response.isSuccess(), null));
                    } else {
                        EventBus.getInstance().post(new PrintErrorBean(2, false
                                , new Exception(response != null ? response.getError() : "获取区域失败")));
                    }
                }, (e) -> {
                    EventBus.getInstance().post(new PrintErrorBean(2, false, e));
                });
    }

    public void initAllDishData() {
        // While a request is in flight, no second one starts. If dishes are already cached,
        // success is posted at once with the old data; otherwise the call returns and waits for
        // the running request's event. A request from initAllUnConfigPrinterDish also blocks this
        // method.
        if (isLoadingDish) {
            if (mAllDish != null) {
                EventBus.getInstance().post(new PrintErrorBean(1, true, null));
            }
            return;
        }
        isLoadingDish = true;
        apiService.getAllDish()
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        mAllDish = response.getData();
                        EventBus.getInstance().post(new PrintErrorBean(1, response.isSuccess(), null));
                    } else {
                        EventBus.getInstance().post(new PrintErrorBean(1, false
                                , new Exception(response != null ? response.getError() : "获取菜品失败")));
                    }
                    // Cleared only after the event is posted; a listener that calls
                    // initAllDishData from inside that event is still skipped.
                    isLoadingDish = false;
                }, (e) -> {
                    EventBus.getInstance().post(new PrintErrorBean(1, false, e));
                    isLoadingDish = false;
                });
    }

    /**
     * Does not check isLoadingDish before starting, and it posts code 1, the same code as the full
     * dish list, so listeners see both loads as one kind of event.
     */
    public void initAllUnConfigPrinterDish() {
        isLoadingDish = true;
        apiService.getAllUnConfigPrinterDish()
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribeOn(IoScheduler2.io())
                .subscribe(response -> {
                    if (response != null && response.isSuccess()) {
                        mUnSetPrinterDishes = response.getData();
                        EventBus.getInstance().post(new PrintErrorBean(1, response.isSuccess(), null));
                    } else {
                        EventBus.getInstance().post(new PrintErrorBean(1, false
                                , new Exception(response != null ? response.getError() : "获取菜品失败")));
                    }
                    isLoadingDish = false;
                }, (e) -> {
                    EventBus.getInstance().post(new PrintErrorBean(1, false, e));
                    isLoadingDish = false;
                });
    }

    public boolean isSelectAllBills(List<PinterBillResp> bills) {
        if (!CollectionUtils.isEmpty(bills)) {
            List<PinterBillResp> totalBills = null;
            // The group is picked from the first bill's cate, so every bill passed in is assumed
            // to belong to that group; an unknown cate gives false.
            switch (bills.get(0).cate) {
                case 1:
                    totalBills = pinterBillResponse.firstGroup;
                    break;
                case 2:
                    totalBills = pinterBillResponse.secondGroup;
                    break;
                case 3:
                    totalBills = pinterBillResponse.thirdGroup;
                    break;
            }
            if (!CollectionUtils.isEmpty(totalBills)) {
                // Only the sizes are compared. For example, 4 selected bills against a group of 4
                // gives true, with no id check, so duplicates would count.
                return totalBills.size() == bills.size();
            }
        }
        return false;
    }

    /**
     * Walks the filtered copy from copyDishList and fails on the first dish whose id is not
     * selected. For example, dishes 1, 2 and 3 with ids [1, 2] give false at 3. It returns true
     * when no dishes are cached, and false for an empty id list.
     */
    public boolean isSelectAllDishes(List<Integer> dishIds) {
        if (!CollectionUtils.isEmpty(dishIds)) {
            AllDishListBean allDish = copyDishList(dishIds);
            if (allDish != null && !CollectionUtils.isEmpty(allDish.dishCateList)) {
                for (DishCateBean dishCateBean : allDish.dishCateList) {
                    if (dishCateBean.dishSpuList != null) {
                        for (DishSpuBean dishSpuBean : dishCateBean.dishSpuList) {
                            if (!dishIds.contains(dishSpuBean.id)) {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 过滤不存在的菜品Id
     */
    public ArrayList<Integer> filterEmptyDishIds(ArrayList<Integer> dishIds) {
        if (!CollectionUtils.isEmpty(dishIds)
                && mAllDish != null && !CollectionUtils.isEmpty(mAllDish.dishCateList)) {
            ArrayList<Integer> allDishIds = new ArrayList<>();
            for (DishCateBean dishCateBean : mAllDish.dishCateList) {
                if (dishCateBean.dishSpuList != null) {
                    for (DishSpuBean dishSpuBean : dishCateBean.dishSpuList) {
                        allDishIds.add(dishSpuBean.id);
                    }
                }
            }
            // dishIds.remove(i) takes an int, so it removes by index rather than by value.
            // Stepping i back rechecks the element that shifted into place. For example, [5, 9, 7]
            // with 9 unknown removes index 1, and 7 is then checked at index 1.
            for (int i = 0; i < dishIds.size(); i++) {
                if (!allDishIds.contains(dishIds.get(i))) {
                    dishIds.remove(i);
                    i--;
                }
            }
        }
        return dishIds;
    }

    /**
     * Adds up the dish count of each category; a null or empty bean gives 0.
     */
    public int getAllDishSize(AllDishListBean all) {
        int result = 0;
        if (all != null && !CollectionUtils.isEmpty(all.dishCateList)) {
            for (DishCateBean dishCateBean : all.dishCateList) {
                if (!CollectionUtils.isEmpty(dishCateBean.dishSpuList)) {
                    result += dishCateBean.dishSpuList.size();
                }
            }
        }
        return result;
    }

    /**
     * Extra ids in areaIds are ignored; only cached areas must all be present. For example, areas
     * 10 and 20 with ids [10, 20, 30] give true. If areas are cached but nothing is selected, the
     * result is false.
     */
    public boolean isSelectAllAreas(List<Integer> areaIds) {
        if (!CollectionUtils.isEmpty(tableAreaResponse)) {
            if (!CollectionUtils.isEmpty(areaIds)) {
                for (TableAreaResp areaBean : tableAreaResponse) {
                    if (!areaIds.contains(areaBean.id)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        // 没有区域时视为全选
        return true;
    }

    /**
     * Always a new list, and empty before areas load, so callers may change it freely.
     */
    public ArrayList<Integer> getAllAreaIds() {
        ArrayList<Integer> areaIds = new ArrayList<>();
        if (tableAreaResponse != null) {
            for (TableAreaResp t : tableAreaResponse) {
                areaIds.add(t.id);
            }
        }
        return areaIds;
    }

    /**
     * Ids come in category order, then dish order, from the cached list, not a copy.
     */
    public ArrayList<Integer> getAllDishIds() {
        ArrayList<Integer> dishIds = new ArrayList<>();
        if (mAllDish != null && !CollectionUtils.isEmpty(mAllDish.dishCateList)) {
            for (DishCateBean dishCateBean : mAllDish.dishCateList) {
                if (!CollectionUtils.isEmpty(dishCateBean.dishSpuList)) {
                    for (DishSpuBean dishSpuBean : dishCateBean.dishSpuList) {
                        dishIds.add(dishSpuBean.id);
                    }
                }
            }
        }
        return dishIds;
    }


    /**
     * Changes the list in place. Unlike filterEmptyDishIds, it clears every selection when no
     * areas are cached.
     */
    public void filterAreaIds(List<Integer> areaIds) {
        if (!CollectionUtils.isEmpty(areaIds)) {
            List<Integer> filterAreaIds = getAllAreaIds();
            if (CollectionUtils.isEmpty(filterAreaIds)) {
                areaIds.clear();
            } else {
                // Stepping i back after the index removal keeps the next element from being
                // skipped, as in filterEmptyDishIds.
                for (int i = 0; i < areaIds.size(); i++) {
                    if (!filterAreaIds.contains(areaIds.get(i))) {
                        areaIds.remove(i);
                        i--;
                    }
                }
            }
        }
    }


    public AllDishListBean copyDishList(List<Integer> selectedIds) {
        if (mAllDish != null) {
            // The copy goes through Parcelable, so marking isSelected below never touches
            // mAllDish. CateFilter is applied to the copy before any marking.
            AllDishListBean allDish = DeepCopy.copyParcelable(mAllDish);
            CateFilter.filter(false, 1, allDish);
            if (!CollectionUtils.isEmpty(selectedIds)) {
                if (allDish != null && !CollectionUtils.isEmpty(allDish.dishCateList)) {
                    for (DishCateBean dishCateBean : allDish.dishCateList) {
                        if (dishCateBean.dishSpuList != null) {
                            for (DishSpuBean dishSpuBean : dishCateBean.dishSpuList) {
                                // Only sets isSelected to true; dishes not in selectedIds keep
                                // whatever flag came with the copy.
                                if (selectedIds.contains(dishSpuBean.id)) {
                                    dishSpuBean.isSelected = true;
                                }
                            }
                        }
                    }
                }
            }

            return allDish;
        }
        return null;
    }

    /**
     * Returns a deep copy so the caller can edit it freely; it returns null until
     * initAllUnConfigPrinterDish has succeeded.
     */
    public AllDishListBean copyNoPrinterDishes() {
        if (mUnSetPrinterDishes != null) {
            return DeepCopy.copyParcelable(mUnSetPrinterDishes);
        }
        return null;
    }

    public List<PinterResp> filterTagAndKitchenPrinters() {
        try {
            if (!CollectionUtils.isEmpty(pinterResponse)) {
                List<PinterResp> printer = DeepCopy.copySerializableList(pinterResponse);
                // The iterator's own remove is used, because removing from the list while looping
                // over it with for-each would throw ConcurrentModificationException.
                Iterator<PinterResp> iterator = printer.iterator();
                while (iterator.hasNext()) {
                    PinterResp pinterResp = iterator.next();
                    // Drops every printer whose cate is 1 from the copy; all others are kept. The
                    // result is null when the cache is empty or copying throws.
                    if (pinterResp.cate == 1) {
                        iterator.remove();
                    }
                }
                return printer;
            }
        } catch (java.lang.Exception e) {
            Logger2.e(e);
        }
        return null;
    }
}
