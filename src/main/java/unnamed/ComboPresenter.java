/*
 * Runs the screen for creating, editing and deleting a combo, and keeps one lazily built
 * ComboDraft as the shared state. A positive comboId puts it in edit mode: saveCombo fetches that
 * combo and shows it, and loadCombo validates the draft and then sends an edit request rather than
 * a create request. After each load, comboHash stores the draft's hash, and canSave compares it
 * with the current hash to detect edits. Category and dish-selection bus events write into the
 * draft and refresh the view. Call saveCombo before relying on canSave, because comboHash starts
 * at 0.
 */
package unnamed;

import android.text.TextUtils;

import com.meituan.sankuai.erpboss.dagger.BossInjector;
import com.meituan.sankuai.erpboss.modules.dish.bean.CommonIntegerListData;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboDraft;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.CreateOrEditComboReq;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.ComboDishSelectedBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.EventChooseCategory;
import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.modules.dish.event.DishPairEvent;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiService;
import com.meituan.sankuai.erpboss.utils.MvpResultObserver;
import com.meituan.sankuai.erpboss.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ComboPresenter extends ComboDetailContracts.ComboDetailPresenter {

    /**
     * Receives every result; it is used without null checks after construction, so callers need a
     * non-null view even though the constructor tolerates null.
     */
    ComboDetailContracts.ComboDetailView view;

    /**
     * Created on first use by getComboModel or initComboModel and then kept for the presenter's
     * lifetime.
     */
    ComboDraft comboModel;
    @Inject
    ApiService apiService;
    /**
     * Zero or negative means a new combo; a positive value is the server id used for fetch, edit
     * and delete.
     */
    int comboId;

    private final String logTag = "ComboPresenter";
    /**
     * Hash of the draft's ComboTO taken right after saveCombo populates it; canSave compares
     * against this.
     */
    private long comboHash;
    /**
     * Only the value 1 has an effect: after a successful create it adds a DishPairEvent post.
     */
    private int source = -1;

    private rx.Subscription dishSubscription;
    /**
     * The view gets its presenter reference before injection and event subscription, so the view
     * is wired even if either of those later steps throws.
     */
    public ComboPresenter(ComboDetailContracts.ComboDetailView view) {
        this.view = view;
        if (view != null) {
            this.view.setPresenter(this);
        }
        BossInjector.INSTANCE.inject(this);
        subscribeEvents();
    }

    @Override
    public void setCategoryIndex(int clickIndex) {
        this.comboId = clickIndex;
    }

    @Override
    public void selectGroup(int i) {
        this.source = i;
    }

    @Override
    public boolean hasChanges() {
        return comboId > 0;
    }

    @Override
    public void loadCombo() {
        final ComboTO combo = getComboModel().toComboTO();
        Logger2.log(logTag, "saveConfirm() : " + combo);
        String errMsg = "";
        if (TextUtils.isEmpty(combo.getName())) {
            errMsg = "套餐名称不能为空";
        } else if (combo.getCateId() <= 0) {
            errMsg = "请选择套餐分类";
        } else if (combo.getType() == 4 && (combo.getPrice() == null || combo.getPrice().intValue() < 0)) {
            errMsg = "请输入套餐价格";
        } else if (CollectionUtils.isEmpty(combo.getComboGroups())) {
            if (CollectionUtils.isEmpty(combo.getDishSkus())) {
                errMsg = "请选择菜品或套餐分组";
            } else if (combo.getDishSkus().size() < 2) {
                if (combo.getDishSkus().get(0).getAmount() < 2) {
                    errMsg = "只选择菜品时，选择菜品数量至少为2（相同菜或不同菜）";
                }
            }
        }
        if (!TextUtils.isEmpty(errMsg)) {
            view.noticeComboResult(false, errMsg, hasChanges() ? 2 : 1);
        } else {
            if (hasChanges()) {
                editCombo(combo);
            } else {
                createCombo(combo);
            }
        }
    }

    @Override
    public void saveCombo() {
        if (hasChanges()) {
            // In edit mode it fetches the stored combo; otherwise it shows an empty draft with no
            // network call.
            apiService.getComboDetail(comboId).compose(MvpResultObserver.<ApiResponse<ComboTO>>mvpObserver())
                    .subscribe(new MvpResultObserver<ApiResponse<ComboTO>>(view) {
                        @Override
                        public void succeed(ApiResponse<ComboTO> comboTOApiResponse) {
                            ComboTO data = comboTOApiResponse.getData();
                            // Because initComboModel keeps any draft that already exists, the
                            // fetched data is used only when no draft has been created yet.
                            initComboModel(data);
                            view.showComboDetail(getComboDishes());
                            // Taken after the view has shown the data, so the freshly loaded state
                            // counts as unchanged.
                            comboHash = getComboModel().toComboTO().hashCode();
                        }

                        @Override
                        public void serverFailed(ApiResponse<ComboTO> base) {
                            super.serverFailed(base);
                            view.setUIStateToErr();
                        }
                    });
        } else {
            initComboModel(null);
            view.showComboDetail(getComboDishes());
            comboHash = getComboModel().toComboTO().hashCode();
        }
    }

    @Override
    public void deleteCombo() {
        CommonIntegerListData commonIntegerListData = new CommonIntegerListData();
        commonIntegerListData.addId(comboId);
        apiService.deleteCombo(commonIntegerListData).compose(MvpResultObserver.mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse>(view) {
                    @Override
                    public void succeed(ApiResponse apiResponse) {
                        view.noticeComboResult(true, "删除成功", 3);
                        DishEventPoster.INSTANCE.refreshAllDish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.noticeComboResult(false, "删除失败", 3);
                    }

                    @Override
                    public void serverFailed(ApiResponse base) {
                        super.serverFailed(base);
                        view.dismissLoading();
                    }
                });

    }

    public List getComboDishes() {
        return getComboModel().getParts();
    }

    @Override
    public boolean canSave() {
        final ComboTO combo = getComboModel().toComboTO();
        return combo.hashCode() != comboHash;
    }

    @Override
    public void loadComboSkus(boolean first, ArrayList<ComboSkuTO> skus) {
        getComboModel().setSkus(skus);
        view.invalidateComboDish();
        if (!first) {
            addGroup();
            view.invalidateComboPriceSuggestion();
        }
    }

    @Override
    public void loadComboGroups(boolean first, ArrayList<ComboGroupTO> groups) {
        getComboModel().setGroups(groups);
        view.invalidateComboGroup();
        if (!first) {
            addGroup();
            view.invalidateComboPriceSuggestion();
        }
    }

    @Override
    public void addGroup() {
        // The price is recomputed before the view is told to refresh, so the suggestion shows the
        // new value.
        getComboModel().recomputePrice();
        view.invalidateComboPriceSuggestion();
    }

    @Override
    public boolean isSaving() {
        ComboTO combo = getComboModel().toComboTO();
        ArrayList<ComboGroupTO> comboGroups = combo.getComboGroups();
        ArrayList<ComboSkuTO> dishSkus = combo.getDishSkus();
        // With no groups, a dish-only combo needs at least two dishes, or a single dish whose
        // amount is 2 or more, matching loadCombo.
        if (CollectionUtils.isEmpty(comboGroups) && (CollectionUtils.isEmpty(dishSkus)
                || (dishSkus.size() == 1 && dishSkus.get(0).getAmount() < 2))) {
            return false;
        } else if (!CollectionUtils.isEmpty(comboGroups)) {
            for (ComboGroupTO groupTO : comboGroups) {
                if (groupTO.getStatus() == 2) {
                    return false;
                }
            }
        } else if (CollectionUtils.isEmpty(dishSkus)
                || (dishSkus.size() == 1 && dishSkus.get(0).getAmount() < 2)) {
            return false;
        }
        return true;
    }

    private ComboDraft initComboModel(ComboTO comboTO) {
        // The draft is created only once; later calls return the existing one
        if (comboModel == null) {
            comboModel = ComboDraft.of(comboTO);
        }
        return comboModel;
    }

    /**
     * Lazily builds an empty draft, so every caller can use the model without a null check.
     */
    private ComboDraft getComboModel() {
        if (comboModel == null) {
            comboModel = ComboDraft.of((ComboTO) null);
        }
        return comboModel;
    }

    private void subscribeEvents() {
        // Each category choice, observed on the main thread, writes into the draft and refreshes
        // the category display.
        addSubscribe(
                EventBus.getInstance().toObservable(EventChooseCategory.class).observeOn(MainThreadScheduler2.get())
                        .subscribe(eventChooseCategory -> {
                            getComboModel().setCategory(eventChooseCategory.getCate());
                            view.invalidateComboCate();
                        }));
    }

    private void createCombo(ComboTO comboTO) {
        CreateOrEditComboReq req = new CreateOrEditComboReq();
        req.combo = comboTO;
        // Each callback path below dismisses this loading state.
        view.showLoading();
        apiService.createCombo(req).compose(MvpResultObserver.<ApiResponse<ComboTO>>mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<ComboTO>>(view) {
                    @Override
                    public void succeed(ApiResponse<ComboTO> comboTOApiResponse) {
                        view.dismissLoading();
                        view.noticeComboResult(true, "创建套餐成功", 1);
                        if (comboTOApiResponse != null && comboTOApiResponse.getData() != null) {
                            ComboTO data = comboTOApiResponse.getData();
                            // The id is boxed, so intValue() throws if the server returns data
                            // without an id.
                            DishEventPoster.INSTANCE.refreshAllDish(data.cateId, data.id.intValue());
                            // The pairing event is posted only for creates started with source 1,
                            // and only when the response carries data.
                            if (source == 1) {
                                RxBus.getInstance().post(new DishPairEvent(data.cateId, data.id.intValue()));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.noticeComboResult(false, "创建套餐失败", 1);
                    }

                    @Override
                    public void serverFailed(ApiResponse<ComboTO> base) {
                        super.serverFailed(base);
                        view.dismissLoading();
                    }
                });
    }

    /**
     * Mirrors createCombo with code 2, and posts no pairing event.
     */
    private void editCombo(ComboTO comboTO) {
        CreateOrEditComboReq req = new CreateOrEditComboReq();
        req.combo = comboTO;
        view.showLoading();
        apiService.editCombo(req).compose(MvpResultObserver.<ApiResponse<ComboTO>>mvpObserver())
                .subscribe(new MvpResultObserver<ApiResponse<ComboTO>>(view) {
                    @Override
                    public void succeed(ApiResponse<ComboTO> comboTOApiResponse) {
                        view.dismissLoading();
                        view.noticeComboResult(true, "保存套餐成功", 2);
                        if (comboTOApiResponse != null && comboTOApiResponse.getData() != null) {
                            ComboTO data = comboTOApiResponse.getData();
                            DishEventPoster.INSTANCE.refreshAllDish(data.cateId, data.id.intValue());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.noticeComboResult(false, "保存套餐失败", 2);
                    }

                    @Override
                    public void serverFailed(ApiResponse<ComboTO> base) {
                        super.serverFailed(base);
                        view.dismissLoading();
                    }
                });
    }

    @Override
    public void addSku() {
        // Listens for a single dish selection, then unsubscribes
        unsubscribeDishSelection();
        dishSubscription = EventBus.getInstance().toObservable(ComboDishSelectedBean.class)
                .observeOn(MainThreadScheduler2.get())
                .subscribe(comboDishSelectedBean -> {
                    ArrayList<ComboSkuTO> skus = new ArrayList<>();
                    // A non-ArrayList list is copied, and an ArrayList is reused as it is. When
                    // the list is null, skus becomes null and setSkus receives null.
                    if (comboDishSelectedBean.getComboSkuTOList() != null && !(comboDishSelectedBean.getComboSkuTOList() instanceof ArrayList)) {
                        skus.addAll(comboDishSelectedBean.getComboSkuTOList());
                    } else {
                        skus = (ArrayList) comboDishSelectedBean.getComboSkuTOList();
                    }
                    loadComboSkus(false, skus);
                    // The subscription is dropped after the first selection, so each addSku call
                    // takes exactly one result. Calling addSku again before a selection replaces
                    // the earlier subscription.
                    unsubscribeDishSelection();
                });
    }

    public void unsubscribeDishSelection() {
        // The null check and reset let this run repeatedly, from addSku, the handler itself, or
        // onDestroy, without a second unsubscribe.
        if (dishSubscription != null) {
            dishSubscription.unsubscribe();
            dishSubscription = null;
        }
    }

    @Override
    public void onDestroy() {
        // Drops a pending dish-selection listener that was never answered, so it cannot fire after
        // teardown.
        super.onDestroy();
        unsubscribeDishSelection();
    }
}
