/*
 * Presenter for the single-dish edit screen. It keeps the dish in a DishEditManager, loads dish
 * detail, category side dishes, attributes and printers from apiService, and sends add, edit and
 * delete requests. Construction binds the view, injects apiService, subscribes to EventBus events
 * and builds the shared save observer, in that order. handleSaveResult records isEdit and
 * keepRelated, which later decide whether attributes are reloaded and whether printers are
 * fetched. Server and event results are written into the manager first. The matching section class
 * is then passed to the view for a refresh, mostly through notifyItemChanged2, which skips a dead
 * view.
 */
package unnamed;

import android.content.Context;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.EventChooseCategory;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.BaseValidator;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishAttrSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishDeleteReqV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditManager;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditStatusBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishPrinterSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSideDishSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuReqV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuResponseBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SingleDishForm;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiDishInfo;
import com.meituan.sankuai.erpboss.modules.dish.event.DishPositionEvent;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSkuListEvent;
import com.meituan.sankuai.erpboss.modules.dish.helper.DishAttrDataHelper;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.NetWorkUtils;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class DishEditPresenter extends DishEditContracts.DishEditPresenter {
    ApiService apiService;
    DishEditContracts.DishEditView view;
    /**
     * One observer shared by the add and edit requests in initWithContext. It is built once, in
     * the constructor.
     */
    MvpResultObserver saveSubscriber;
    /**
     * Copied from handleSaveResult. It selects a local refresh there, feeds the attribute-skip
     * rule in loadCategory, and enables printer loading in loadPrinters.
     */
    private boolean isEdit;
    /**
     * Combined with isEdit, it makes loadCategory skip reloading category attributes.
     */
    private boolean keepRelated;
    /**
     * Holds all editable dish state, and every section refresh reads from it.
     */
    private DishEditManager dishEditModel = new DishEditManager();

    public DishEditPresenter(DishEditContracts.DishEditView view) {
        this.view = view;
        // setPresenter runs only for a non-null view. Injection, event subscription and the save
        // observer are set up either way.
        if (view != null) {
            view.setPresenter(this);

        }
        BossInjector.INSTANCE.inject(this);
        subscribeEvents();
        initSaveSubscriber();
    }

    private void initSaveSubscriber() {
        saveSubscriber =  new MvpResultObserver<ApiResponse<DishSpuReqV2TO>>(view) {
            @Override
            public void succeed(ApiResponse<DishSpuReqV2TO> reqV2TO) {
                view.dismissLoading();
                // A null response gives a null dish. A non-null response must carry data, because
                // getData() is dereferenced directly.
                DishSpuV2TO dishSpuV2TO = reqV2TO != null? reqV2TO.getData().dishSpu : null;
                view.createOrEditDishResult(true, dishSpuV2TO);
            }

            @Override
            public void serverFailed(ApiResponse<DishSpuReqV2TO> errData) {
                // super.serverFailed runs first. Then loading is dismissed and a failure is
                // reported with no dish.
                super.serverFailed(errData);
                view.dismissLoading();
                view.createOrEditDishResult(false, null);
            }

            @Override
            public void onError(Throwable ex) {
                // A transport error touches the view only while it is alive, and it shows the
                // generic network error instead of a save result.
                if (view.isAlive()) {
                    view.dismissLoading();
                    showNetWorkError2();
                }
            }
        };
    }

    @Override
    public void handleSaveResult(boolean isCompleteEdit, boolean keepRelatedDishInfo, int dishPosition) {
        // Stored before any loading starts, because loadCategory and loadPrinters read these
        // fields.
        isEdit = isCompleteEdit;
        this.keepRelated = keepRelatedDishInfo;
        // A complete edit rebuilds the sections from the local model at dishPosition and reloads
        // category data. Otherwise the dish detail is fetched from the server by spu id.
        if (isEdit) {
            dishEditModel.refresh(isEdit, keepRelated, dishPosition);
            if (view.isAlive()) {
                // Sections are handed to the view before loadCategory starts its requests.
                onRequestDishSuccess(dishEditModel.getSections(view.isRelatedWaiMai()));
                loadCategory();
            }
        } else {
            if (NetWorkUtils.isConnected()) {
                view.setUIStateToLoading();
                DishSpuV2TO dishSpuV2TO = dishEditModel.getSpu();
                // With no spu or spu id there is nothing to fetch, so the screen shows a toast and
                // closes instead of entering the error state.
                if (dishSpuV2TO == null || dishSpuV2TO.id == null) {
                    ToastUtils.showCenterToast(view.getmContext().getString(R.string.text_dish_data_error));
                    view.finishSelf();
                    return;
                }
                // setResponse replaces the model's data, honoring keepRelatedDishInfo, and only
                // then are the sections rebuilt. loadCategory is not called on this path.
                addSubscribe(apiService.getDishDetailV2(dishSpuV2TO.id, view.isRelatedWaiMai(), true)
                        .compose(MvpResultObserver.mvpObserver())
                        .subscribe(new MvpResultObserver<ApiResponse<DishSpuResponseBean>>(view) {
                    @Override
                    public void succeed(ApiResponse<DishSpuResponseBean> response) {
                        view.setUIStateToNormal();
                        DishSpuResponseBean dishDetailResponse = response.getData();
                        dishEditModel.setResponse(dishDetailResponse, keepRelatedDishInfo);
                        onRequestDishSuccess(dishEditModel.getSections(view.isRelatedWaiMai()));
                    }

                    @Override
                    public void serverFailed(ApiResponse<DishSpuResponseBean> errData) {
                        super.serverFailed(errData);
                        showErrState();
                    }

                    @Override
                    public void onError(Throwable ex) {
                        if (view.isAlive()) {
                            showErrState();
                        }
                    }
                }));
            } else {
                // Offline: the error state is set first, then the network-error message is shown
                // if the view is alive.
                showErrState();
                if (view.isAlive()) {
                    view.showNetWorkError();
                }
            }
        }
    }

    @Override
    public void saveDish(DishSpuV2TO dish, boolean showWaiMai) {
        // Only updates the model; nothing is sent to the server here.
        dishEditModel.setSpu(dish, showWaiMai);
    }

    @Override
    public DishEditManager getCurrentDishSpu() {
        return dishEditModel;
    }

    @Override
    public int getSkuCount() {
        // Returns the value of the manager's getSpuHashCode.
        return dishEditModel.getSpuHashCode();
    }

    @Override
    public void updateUnit(DishUnitV2TO optional, int prompts) {
        // A null unit or a dead view leaves the model unchanged.
        if (optional == null || !view.isAlive()) {
            return;
        }
        dishEditModel.setUnit(optional.name);
        // prompts picks which sections refresh. 25 refreshes only the sku section, and 26
        // refreshes the unit and waimai sections. Any other value updates the model without a
        // refresh.
        switch (prompts) {
            case 25:
                notifyItemChanged2(DishSkuInfo.class);
                break;
            case 26:
                notifyItemChanged2(DishUnitInfo.class);
                notifyItemChanged2(WaiMaiDishInfo.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void initWithContext(Context context, boolean isNewDish) {
        if (NetWorkUtils.isConnected()) {
            view.showLoading();
            // syncSpu runs before the spu is read, so the request carries the synced dish.
            resetDishModel();
            DishSpuV2TO spu = dishEditModel.getResponse().dishSpu;
            DishSpuReqV2TO dishSpuReqV2TO = new DishSpuReqV2TO();
            dishSpuReqV2TO.dishSpu = spu;
            Subscription subscription;
            // isNewDish picks the add or the edit endpoint, and both report through
            // saveSubscriber. Edits also send modifyOption, which is an empty DishEditStatusBean
            // when none was applied, plus the manager's mapping-new-combo flag.
            if (isNewDish) {
                // add
                subscription =  apiService.addSingleDishV2(dishSpuReqV2TO)
                        .compose(MvpResultObserver.mvpObserver())
                        .subscribe(saveSubscriber);
            } else {
                // edit
                dishSpuReqV2TO.modifyOption = getEditStatus();
                dishSpuReqV2TO.dishSpu.isMappingNewCombo = dishEditModel.getMappingNewCombo();
                subscription =  apiService.editSingleDishV2(dishSpuReqV2TO)
                        .compose(MvpResultObserver.mvpObserver())
                        .subscribe(saveSubscriber);
            }
            addSubscribe(subscription);
        } else {
            // Offline: only the network error is shown, with no loading state.
            showNetWorkError2();
        }
    }

    public void loadCategory() {
        if (NetWorkUtils.isConnected()) {
            int categoryId = dishEditModel.getCategoryId();
            // Side dishes are fetched only for a positive category id. Attributes and printers are
            // still handled below when the id is 0 or negative.
            if (categoryId > 0) {
                view.showLoading();
                addSubscribe(apiService.getCateInfo(categoryId)
                        .compose(MvpResultObserver.mvpObserver())
                        .subscribe(new MvpResultObserver<ApiResponse<DishCateV2TO>>(view) {
                    @Override
                    public void succeed(ApiResponse<DishCateV2TO> response) {
                        view.dismissLoading();
                        // The category's side dishes go into the model before the side-dish
                        // section refreshes.
                        dishEditModel.applySideDishes(response.getData());
                        notifyItemChanged2(DishSideDishSection.class);
                    }

                    @Override
                    public void serverFailed(ApiResponse<DishCateV2TO> response) {
                        // A failure only hides loading, so the side-dish section keeps its
                        // previous content.
                        if (view.isAlive()) {
                            view.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        if (view.isAlive()) {
                            view.dismissLoading();
                        }
                    }
                }));
            }
            // Attributes are reloaded unless isEdit and keepRelated are both true.
            if (!keepRelated || !isEdit) {
                // Clamps non-positive ids to 0. For example, -3 becomes 0 and 12 stays 12, so the
                // attribute and printer lookups never receive a negative id.
                categoryId = categoryId <= 0 ? 0 : categoryId;
                loadAttrs(categoryId);
            }
            categoryId = categoryId <= 0 ? 0 : categoryId;
            // loadPrinters does nothing unless isEdit is true.
            loadPrinters(categoryId);
        }
    }

    private void loadAttrs(int categoryId) {
        // Attributes come from DishAttrDataHelper rather than from apiService, and they replace
        // the model's attributes.
        dishEditModel.setAttrs(DishAttrDataHelper.getCateAttrs(categoryId));
        notifyItemChanged2(DishAttrSection.class);
    }

    private void loadPrinters(int categoryId) {
        // Printers are requested only in complete-edit mode. Otherwise the printer section keeps
        // whatever the model or a PrinterConfigSet event set.
        if (isEdit) {
            addSubscribe(apiService.getEditPrinterList(categoryId)
                    .compose(MvpResultObserver.mvpObserver())
                    .subscribe(new MvpResultObserver<ApiResponse<List<PrinterConfigBaseData>>>(view) {
                        @Override
                        public void succeed(ApiResponse<List<PrinterConfigBaseData>> listApiResponse) {
                            // A null response is ignored. A non-null one stores both the joined
                            // names and the list, then refreshes the printer section.
                            if (listApiResponse != null) {
                                List<PrinterConfigBaseData> beans = listApiResponse.getData();
                                Logger2.log("CreateOrEditSingleDish", "requestSuggestPrinter succeed " + beans);
                                dishEditModel.setPrinter(joinNames(beans), beans);
                                notifyItemChanged2(DishPrinterSection.class);
                            }
                        }

                        // Joins printer names with commas. For example, names A and B give "A,B".
                        // An empty list, as CollectionUtils.isEmpty reports, gives "".
                        private String joinNames(List<PrinterConfigBaseData> list) {
                            String selectedPrinterName;
                            if (!CollectionUtils.isEmpty(list)) {
                                StringBuilder sb = new StringBuilder();
                                for (PrinterConfigBaseData printer : list) {
                                    sb.append(printer.name).append(',');
                                }
                                // The list is non-empty here, so at least one comma was appended,
                                // and only that last character is removed.
                                sb.delete(sb.length() - 1, sb.length());
                                selectedPrinterName = sb.toString();
                            } else {
                                selectedPrinterName = "";
                            }
                            return selectedPrinterName;
                        }

                        @Override
                        public void serverFailed(ApiResponse<List<PrinterConfigBaseData>> listApiResponse) {
                            // Failures are only logged, and the printer section is not refreshed.
                            Logger2.log("CreateOrEditSingleDish", "requestSuggestPrinter serverFailed " + listApiResponse);
                        }

                        @Override
                        public void onError(Throwable ex) {
                            Logger2.log("CreateOrEditSingleDish", "requestSuggestPrinter onError ", ex);
                        }
                    }));
        }
    }

    @Override
    public void selectSkuAt(int position) {
        // Sends a delete request for the current spu id with position as its scope, and reports
        // the outcome through deleteSingleDishResult.
        if (NetWorkUtils.isConnected()) {
            view.showLoading();
            DishDeleteReqV2TO deleteReqV2TO = buildDeleteRequest(position);
            addSubscribe(apiService.deleteSingleDishV2(deleteReqV2TO)
                    .compose(MvpResultObserver.mvpObserver())
                    .subscribe(new MvpResultObserver<ApiResponse>(view) {
                        @Override
                        public void succeed(ApiResponse apiResponse) {
                            view.deleteSingleDishResult(true,
                                    view.getmContext().getString(R.string.delete_dish_success));
                            view.dismissLoading();
                        }

                        @Override
                        public void serverFailed(ApiResponse apiResponse) {
                            super.serverFailed(apiResponse);
                            view.dismissLoading();
                            // The server's error text is shown when a response exists; otherwise
                            // the fixed delete-failure string is shown.
                            view.deleteSingleDishResult(false,
                                    apiResponse != null ? apiResponse.getError() :
                                            view.getmContext().getString(R.string.delete_dish_fail));
                        }

                        @Override
                        public void onError(Throwable ex) {
                            if (view.isAlive()) {
                                view.dismissLoading();
                                showNetWorkError2();
                            }
                        }
                    }));
        } else {
            showNetWorkError2();
        }
    }


    @Override
    public void applyEditStatus(DishEditStatusBean status) {
        dishEditModel.setEditStatus(status);
    }

    private DishDeleteReqV2TO buildDeleteRequest(int itemIndex) {
        // The spu id is unboxed to int, so a null id throws NullPointerException here. The request
        // always holds exactly one id.
        int idDish = dishEditModel.getSpu().id;
        DishDeleteReqV2TO deleteReqV2TO = new DishDeleteReqV2TO();
        deleteReqV2TO.ids = new ArrayList<>();
        deleteReqV2TO.ids.add(idDish);
        // itemIndex is passed through unchanged as the scope.
        deleteReqV2TO.scope = itemIndex;
        return deleteReqV2TO;
    }

    private void resetDishModel() {
        // Runs before each add or edit request is built.
        dishEditModel.syncSpu();
    }

    @Override
    public boolean checkBeforeSave(Context context, boolean isNewDish, boolean isRelatedDish) {
        List<BaseValidator> sections = dishEditModel.getAllSections();
        // Sections are validated in order, and the first failure stops the loop. Only its message
        // is shown, and later sections are not validated.
        for (BaseValidator section : sections) {
            if (!section.validate(context)) {
                if (view.isAlive()) {
                    view.showCheckDialog(section.getErrorMessage());
                }
                return false;
            }
        }
        // A new dish or a non-related dish passes once its sections validate. An existing related
        // dish must also have every sku saved: isNewDish false with isRelatedDish true runs
        // checkSkusSaved.
        return isNewDish ? true : (!isRelatedDish ? true : checkSkusSaved());
    }

    @Override
    public void setSkus(List<DishSkuV2TO> skus) {
        DishSkuInfo skuInfo = dishEditModel.getSpecSection();
        // Does nothing for null skus, a missing spec section or a dead view. An empty list still
        // switches on multi-spec and clears skuList.
        if (skus != null && skuInfo != null && view.isAlive()) {
            skuInfo.multiSpecEnabled = true;
            skuInfo.skuList.clear();
            skuInfo.skuList.addAll(skus);
            if (skus.size() > 0) {
                // Only when at least one sku exists is singleSku rebuilt through skuShallowCopy
                // from the first sku. With none, the old singleSku stays.
                skuInfo.singleSku = DishSkuV2TO.skuShallowCopy(skuInfo.singleSku, skus.get(0));
            }
            // Calls the view directly with an empty list; the alive check above already covers
            // this call.
            view.notifyItemChanged(DishSkuInfo.class, new ArrayList<>());
            DishUnitInfo unitInfo = dishEditModel.getUnitSection();
            unitInfo.defaultSku = skuInfo.singleSku;
            // When there is only one sku, its spec is set to the unit section's unit.
            if (!skuInfo.hasMultipleSkus()) {
                skuInfo.singleSku.spec = unitInfo.unit;
            }
            notifyItemChanged2(DishUnitInfo.class);
            WaiMaiDishInfo waiMaiInfo = dishEditModel.getWaiMaiSection();
            if (waiMaiInfo != null) {
                waiMaiInfo.singleSku = skuInfo.singleSku;
                if (waiMaiInfo.dishSpu == null) {
                    waiMaiInfo.dishSpu = new DishSpuV2TO();
                }
                // The waimai spu gets the same skuList object, so later changes to the spec
                // section's list show up there too. A missing dishSpu is created first.
                waiMaiInfo.dishSpu.dishSkus = skuInfo.skuList;
                waiMaiInfo.useSkuLevelSale = skuInfo.hasMultipleSkus();
                notifyItemChanged2(WaiMaiDishInfo.class);
            }
        }
    }

    private boolean checkSkusSaved() {
        ArrayList<DishSkuV2TO> dishSkus = dishEditModel.getDishSkus();
        // An empty manager sku list counts as saved. Otherwise, the first sku with no id match
        // shows the sku-change dialog and returns false.
        if (!CollectionUtils.isEmpty(dishSkus)) {
            for (DishSkuV2TO sku : dishSkus) {
                if (!isSkuSaved(sku)) {
                    if (view.isAlive()) {
                        view.showSkuChangeDialog();
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matching is by id; a sku with no id never counts as saved.
     */
    private boolean isSkuSaved(DishSkuV2TO sku) {
        DishSkuInfo skuInfo = dishEditModel.getSpecSection();
        // With multiple skus, any entry of skuList may match; otherwise only singleSku is
        // compared.
        if (skuInfo.hasMultipleSkus()) {
            for (DishSkuV2TO skuV2TO : skuInfo.skuList) {
                if (skuV2TO.id != null && skuV2TO.id.equals(sku.id)) {
                    return true;
                }
            }
        } else {
            DishSkuV2TO skuV2TO = skuInfo.singleSku;
            if (skuV2TO.id != null && skuV2TO.id.equals(sku.id)) {
                return true;
            }
        }
        return false;
    }

    private void onRequestDishSuccess(List sections) {
        view.requestDishSuccess(sections);
    }

    /**
     * Every handler observes on the main thread, and each subscription is kept through
     * addSubscribe like the request subscriptions.
     */
    private void subscribeEvents() {
        // receive scan result.
        addSubscribe(EventBus.getInstance().toObservable(SkuScanEvent.class).observeOn(MainThreadScheduler2.mainThread()).subscribe(event -> {
            // The scanned sku number is stored in the model even when the view is gone; only the
            // view callback is skipped.
            dishEditModel.setNo(event.skuNo);
            if (view.isAlive()) {
                view.handleSkusScanResult(event.scanTarget, event.skuNo, event.scanSource);
            }
        }));
        addSubscribe(EventBus.getInstance().toObservable(PrinterConfigSet.class).observeOn(MainThreadScheduler2.mainThread()).subscribe(event -> {
            onAttrEvent(event);
        }));

        addSubscribe(EventBus.getInstance().toObservable(DishSkuListEvent.class).observeOn(MainThreadScheduler2.mainThread()).subscribe(event -> {
            onSkuListEvent(event);
        }));

        addSubscribe(EventBus.getInstance().toObservable(EventChooseCategory.class).observeOn(MainThreadScheduler2.mainThread()).subscribe(event -> {
            onCategoryEvent(event);
        }));

        addSubscribe(EventBus.getInstance().toObservable(DishPositionEvent.class).observeOn(MainThreadScheduler2.mainThread()).subscribe(event -> {
            // Only position 1 is handled, as a spec-name change; other positions are ignored.
            if (event.position == 1) {
                onSpecNameChanged(event.label);
            }
        }));
    }

    private void onCategoryEvent(EventChooseCategory event) {
        // Type 1 changes the dish category, and type 3 only sets the waimai category name. Other
        // types and a null category are ignored.
        switch (event.getType()) {
            case 1:
                if (event.getCate() != null) {
                    // Choosing the same category id again does nothing, so data is reloaded only
                    // on a real change.
                    if (dishEditModel.getCategoryId() != event.getCate().getId()) {// category changed
                        dishEditModel.applyCategory(event.getCate());
                        notifyItemChanged2(SingleDishForm.class);
                        // Runs after applyCategory, so the new id drives the side-dish, attribute
                        // and printer loading.
                        loadCategory();
                    }
                }
                break;
            case 3:
                if (event.getCate() != null) {
                    dishEditModel.setWaiMaiCateName(event.getCate().getName());
                    notifyItemChanged2(WaiMaiDishInfo.class);
                }
                break;
        }
    }

    private void notifyItemChanged2(Class<?> clz) {
        // Every section refresh except one in setSkus goes through here, so a dead view is not
        // notified.
        if (view.isAlive()) {
            view.notifyItemChanged(clz);
        }
    }

    private void onAttrEvent(PrinterConfigSet event) {
        // The event's printer name and configs overwrite the model's printer choice.
        dishEditModel.setPrinter(event.name, event.printerConfigs);
        notifyItemChanged2(DishPrinterSection.class);
    }

    private void onSkuListEvent(DishSkuListEvent event) {
        // Only events whose cateId is 4361 replace the model's sku list; all others are dropped.
        if (event.cateId == 4361) {
            dishEditModel.setDishSkus(event.skus);
            notifyItemChanged2(WaiMaiDishInfo.class);
        }
    }

    private void showNetWorkError2() {
        if (view.isAlive()) {
            view.showNetWorkError();
        }
    }

    private void showErrState() {
        if (view.isAlive()) {
            view.setUIStateToErr();
        }
    }

    private void onSpecNameChanged(String specName) {
        // Stops if the view is gone. The sku and unit sections refresh only when
        // resetUnitIfMatches reports a change.
        if (!view.isAlive() || dishEditModel == null) {
            return;
        }
        if (dishEditModel.resetUnitIfMatches(specName)) {
            notifyItemChanged2(DishSkuInfo.class);
            notifyItemChanged2(DishUnitInfo.class);
        }

    }

    private DishEditStatusBean getEditStatus() {
        // Falls back to a fresh DishEditStatusBean when no status was applied or it was set to
        // null.
        return dishEditModel.getEditStatus() != null ? dishEditModel.getEditStatus() :
                new DishEditStatusBean();
    }
}
