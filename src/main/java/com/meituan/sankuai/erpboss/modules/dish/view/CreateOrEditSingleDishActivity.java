/*
 * Runs the screen for creating or editing one dish as a vertical list of typed sections, each
 * drawn by its own binder registered on a MultiTypeAdapter. Intent extras decide add versus edit,
 * tea versus normal dish, and whether "continue adding" is offered. The presenter holds the dish
 * being edited: the activity loads it, pushes user changes from child screens back into it through
 * onActivityResult, and refreshes single list items by section class. Saving, deleting and leaving
 * all pass through confirmation dialogs that share three lazily created NormalDialog instances,
 * which onDestroy dismisses.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishAttrV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishAddOrEditStatisticsBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishDefaultSettingSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishDescSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditManager;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishEditStatusBean;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishAttrSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishImageSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSpuV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishShowLimitSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishPrinterSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishStatusSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSaleTimeSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSideDishSection;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSkuInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.SingleDishForm;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.WaiMaiDishInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.record.StatisticRecordDishInfo;
import com.meituan.sankuai.erpboss.modules.dish.binder.DishSaleTimeViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishCategoryViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishDefaultSettingViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishDescViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishImageViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishOnlyComboViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishParamViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishPrinterViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishSaleStatusViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishSkuViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishUnitViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishWaiMaiViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.TeaDishSkuViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishSideSelectHintBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.dish.DishSideTeaHintBinder;
import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.modules.dish.event.DishPairEvent;
import com.meituan.sankuai.erpboss.modules.dish.helper.DishAttrDataHelper;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DaysSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.TimeSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.WeekSelectActivity;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;
import com.meituan.sankuai.erpboss.utils.ClassListFinder;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;
import com.meituan.sankuai.erpboss.widget.NormalDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import unnamed.CollectionUtils;
import unnamed.DialogUtils;
import unnamed.DishAddGuideStep;
import unnamed.DishDayTimeWeekListener;
import unnamed.DishEditContracts;
import unnamed.DishEditPresenter;
import unnamed.WaimaiConfigKeys;

public class CreateOrEditSingleDishActivity extends BaseStatisticsActivity<DishEditContracts.DishEditPresenter>
        implements DishDayTimeWeekListener, DishEditContracts.DishEditView {

    /**
     * Extras key for the dish type read in requestDishData; none of the launch overloads here put
     * it, so it falls back to 1 unless another caller adds it.
     */
    public static final String SINGLE_DISH_TYPE = "single_dish_type";

    /**
     * 新增或者更新
     */
    public static final String INTENT_KEY_IS_ADD_DISH = "is_add_dish";
    /**
     * 不显示继续添加
     */
    public static final String INTENT_KEY_IS_NEED_HIDE_CONTINUE_ADD = "is_need_hide_continue_add";
    /**
     * Passed to the presenter's saveDish together with the dish extra.
     */
    public static final String INTENT_KEY_IS_NEED_FILL_DATA = "is_need_fill_data";
    /**
     * 待创建的商品数据
     */
    public static final String INTENT_KEY_EDIT_DISH_DATA = "edit_dish_data";
    /**
     * When true and adding, three preset cup-size specs and the default attributes are preloaded,
     * and tea-specific binders are used for specs and side dishes.
     */
    public static final String INTENT_KEY_IS_TEA = "is_tea";
    /**
     * Value 1 makes a successful save that is not a "continue add" post a DishPairEvent; it is
     * also forwarded when relaunching to continue adding.
     */
    public static final String INTENT_KEY_LAUNCH_FROM = "launch_from";
    public static final String INTENT_KEY_STATISTIC_RECORD_DISH = "statistic_record_dish";
    /**
     * Single list that shows every dish section; its items come from the presenter in
     * requestDishSuccess.
     */
    @BindView(R.id.rv_single_dish)
    RecyclerView rvSingleDish;

    /**
     * Shown only when adding and the caller has not asked to hide "continue add".
     */
    @BindView(R.id.tv_bottom_add)
    TextView tvBottomAdd;
    @BindView(R.id.tv_bottom_save)
    TextView tvBottomSave;
    @BindView(R.id.ll_bottom_button_container)
    View llBottomButtonContainer;

    /**
     * 新增还是更新
     */
    private boolean isAddSingleDish = true;
    /**
     * 是否继续添加
     */
    private boolean isContinueAdd = false;
    /**
     * 新增单品时是否隐藏继续新增按钮
     */
    private boolean isNeedHideContinueAdd = false;
    private MultiTypeAdapter adapter;
    private LoadingDialog loadingDialog;
    private NormalDialog warningDialog;
    /**
     * Shared by both showConfirmDialog variants, so settings one variant does not set stay as the
     * last call left them.
     */
    private NormalDialog confirmDialog;
    private NormalDialog exitDialog;
    /**
     * 对话框统一管理
     */
    private List<NormalDialog> dialogs = new ArrayList<>();
    /**
     * 删除商品确定
     */
    private String deleteDishWarning;
    /**
     * sku 变动二次弹窗确认
     */
    private String skuChangeWarning;
    /**
     * 新建商品前的原始 Hashcode，用于检查校验是否有改动
     */
    private int originHashCode;
    /**
     * 是否绑定了外卖
     */
    private boolean isRelatedWaiMai;
    /**
     * Creation record from the launch intent; only reported after a successful add, in
     * completeStatisticRecordDish.
     */
    private StatisticRecordDishInfo recordDishInfo;
    /**
     * 来自于何页面
     */
    private int mLaunchFrom = -1;
    /**
     * 添加编辑商品的数据统计
     */
    DishAddOrEditStatisticsBean statisticsBean = new DishAddOrEditStatisticsBean();

    public boolean isTea;

    /**
     * Passing null resolves to the DishSpuV2TO overload, so this opens the screen with no dish
     * data and every other option at its default.
     */
    public static void launch(Context context, boolean isAddDish) {
        launch(context, isAddDish, null);
    }

    /**
     * Funnels to the full overload with no fill, no dish, no record info and "continue add"
     * visible.
     */
    public static void launch(Context context, boolean isAddDish, int launchFrom) {
        launch(context, isAddDish, false, null, null, false, launchFrom);
    }

    public static void launch(Context context, boolean isAddDish, int launchFrom, boolean isTea) {
        launch(context, isAddDish, false, null, null, false, launchFrom, isTea);
    }

    /**
     * Uses -1 for the launch source, the same value initIntentData falls back to.
     */
    public static void launch(Context context, boolean isAddDish, boolean isNeedHideContinueAdd) {
        launch(context, isAddDish, false, null, null, isNeedHideContinueAdd, -1);
    }

    public static void launch(Context context, boolean isAddDish, DishSpuV2TO dish) {
        launch(context, isAddDish, false, dish, null);
    }

    public static void launch(Context context, boolean isAddDish, boolean isNeedFillData, DishSpuV2TO dish, StatisticRecordDishInfo dishInfo) {
        launch(context, isAddDish, isNeedFillData, dish, dishInfo, false);
    }

    public static void launch(Context context, boolean isAddDish, boolean isNeedFillData, DishSpuV2TO dish, StatisticRecordDishInfo dishInfo, boolean isNeedHideContinueAdd) {
        launch(context, isAddDish, isNeedFillData, dish, dishInfo, isNeedHideContinueAdd, -1);
    }

    public static void launch(Context context, boolean isAddDish, boolean isNeedFillData, DishSpuV2TO dish, StatisticRecordDishInfo dishInfo, boolean isNeedHideContinueAdd, int launchFrom) {
        launch(context, isAddDish, isNeedFillData, dish, dishInfo, isNeedHideContinueAdd, launchFrom, false);
    }

    /**
     * Every other overload ends here; it only writes the extras that initIntentData reads back,
     * and starts the screen as a plain activity, not for a result.
     */
    public static void launch(Context context, boolean isAddDish, boolean isNeedFillData, DishSpuV2TO dish, StatisticRecordDishInfo dishInfo,
                              boolean isNeedHideContinueAdd, int launchFrom, boolean isTea) {
        Intent intent = new Intent();
        intent.setClass(context, CreateOrEditSingleDishActivity.class);
        intent.putExtra(INTENT_KEY_IS_ADD_DISH, isAddDish);
        intent.putExtra(INTENT_KEY_IS_NEED_FILL_DATA, isNeedFillData);
        intent.putExtra(INTENT_KEY_IS_NEED_HIDE_CONTINUE_ADD, isNeedHideContinueAdd);
        intent.putExtra(INTENT_KEY_EDIT_DISH_DATA, dish);
        intent.putExtra(INTENT_KEY_STATISTIC_RECORD_DISH, dishInfo);
        intent.putExtra(INTENT_KEY_LAUNCH_FROM, launchFrom);
        intent.putExtra(INTENT_KEY_IS_TEA, isTea);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; later code reaches it through getPresenter().
        new DishEditPresenter(this);
        // initContentView must run before anything touches the bound views used in initViews.
        initContentView(R.layout.boss_activity_single_dish, true);
        //优化下Window绘制背景可能导致的过度绘制
        getWindow().setBackgroundDrawable(null);
        // Order matters: initData sets the add, tea and hide flags that initToolbar and initViews
        // read, and initViews builds the adapter that requestDishData's success callback fills.
        initAbNormal();
        initData();
        initToolbar();
        initViews();
        requestDishData();
    }

    private void initAbNormal() {
        // Registers requestDishData as the action for the default error state, so a retry reloads
        // the dish the same way onCreate did.
        useDefaultState(this::requestDishData);
    }

    private void initViews() {
        loadingDialog = LoadingDialog.newInstance();
        //新增
        if (isAddSingleDish) {
            if (isNeedHideContinueAdd) {
                setBottomSaveBg();
            } else {
                tvBottomAdd.setVisibility(View.VISIBLE);
            }
        } else {
            setBottomSaveBg();
        }
        deleteDishWarning = getString(R.string.dish_delete_warning);
        skuChangeWarning = getString(R.string.text_dish_sku_change);
        spuAdapterRegister();
    }

    private void setBottomSaveBg() {
        tvBottomSave.setBackgroundResource(R.drawable.boss_default_btn_bg);
        tvBottomSave.setTextColor(getResources().getColor(R.color.white));
        tvBottomAdd.setVisibility(View.GONE);
    }

    DishSkuViewBinder dishSkuViewBinder;
    TeaDishSkuViewBinder teaDishSkuViewBinder;
    DishPrinterViewBinder dishPrinterViewBinder;
    DishSaleTimeViewBinder dishSaleTimeViewBinder;
    DishUnitViewBinder dishUnitViewBinder;
    DishWaiMaiViewBinder dishWaiMaiViewBinder;
    DishParamViewBinder dishParamViewBinder;

    /**
     * Keeps references to binders that onActivityResult or the presenter callbacks update later,
     * and creates the stateless ones inline. The tea flag picks which binders handle DishSkuInfo
     * and DishSideDishSection, so isTea must be read from the intent first.
     */
    private void spuAdapterRegister() {
        dishSkuViewBinder = new DishSkuViewBinder(this);
        teaDishSkuViewBinder = new TeaDishSkuViewBinder(this);
        dishPrinterViewBinder = new DishPrinterViewBinder(this);
        dishSaleTimeViewBinder = new DishSaleTimeViewBinder(this, false);
        dishUnitViewBinder = new DishUnitViewBinder(this);
        dishWaiMaiViewBinder = new DishWaiMaiViewBinder(this);
        dishParamViewBinder = new DishParamViewBinder(this);
        adapter = new MultiTypeAdapter();
        adapter.register(SingleDishForm.class, new DishCategoryViewBinder());
        if (isTea) {
            adapter.register(DishSkuInfo.class, teaDishSkuViewBinder);
            adapter.register(DishSideDishSection.class, new DishSideTeaHintBinder(this));
        } else {
            adapter.register(DishSkuInfo.class, dishSkuViewBinder);
            adapter.register(DishSideDishSection.class, new DishSideSelectHintBinder(this));
        }
        adapter.register(DishAttrSection.class, dishParamViewBinder);
        adapter.register(DishPrinterSection.class, dishPrinterViewBinder);
        adapter.register(DishImageSection.class, new DishImageViewBinder());
        adapter.register(DishUnitInfo.class, dishUnitViewBinder);
        adapter.register(DishSaleTimeSection.class, dishSaleTimeViewBinder);
        adapter.register(DishDescSection.class, new DishDescViewBinder());
        adapter.register(DishStatusSection.class, new DishSaleStatusViewBinder(this));
        adapter.register(DishShowLimitSection.class, new DishOnlyComboViewBinder(this));
        adapter.register(WaiMaiDishInfo.class, dishWaiMaiViewBinder);
        adapter.register(DishDefaultSettingSection.class, new DishDefaultSettingViewBinder(this));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSingleDish.setLayoutManager(manager);
        rvSingleDish.setAdapter(adapter);
    }

    private void initData() {
        initRelatedWaiMai();
        initIntentData();
    }

    @SuppressLint("WrongConstant")
    private void initRelatedWaiMai() {
        // Defaults to false when the preference is missing.
        isRelatedWaiMai = BossPreferencesManager.INSTANCE.getPersonPreferences().getBooleanOrFalse(WaimaiConfigKeys.waimaiConfigName);
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // With no intent, all flags keep their field defaults and the presenter receives no dish.
        if (intent != null) {
            isAddSingleDish = intent.getBooleanExtra(INTENT_KEY_IS_ADD_DISH, true);
            isTea = intent.getBooleanExtra(INTENT_KEY_IS_TEA, false);
            boolean isNeedFillData = intent.getBooleanExtra(INTENT_KEY_IS_NEED_FILL_DATA, false);
            isNeedHideContinueAdd = intent.getBooleanExtra(INTENT_KEY_IS_NEED_HIDE_CONTINUE_ADD, false);
            DishSpuV2TO dish = intent.getParcelableExtra(INTENT_KEY_EDIT_DISH_DATA);
            recordDishInfo = intent.getParcelableExtra(INTENT_KEY_STATISTIC_RECORD_DISH);
            //更新的情况下，数据有问题则返回上一页
            if (!isAddSingleDish && (dish == null || dish.id == null)) {
                ToastUtils.showCenterToast(getString(R.string.text_dish_data_error));
                finish();
                return;
            }
            mLaunchFrom = intent.getIntExtra(INTENT_KEY_LAUNCH_FROM, -1);
            // The dish, which may be null when adding, is handed to the presenter before the tea
            // presets so those presets land on the presenter's dish.
            getPresenter().saveDish(dish, isNeedFillData);
            initTeaSkus();
            initTeaParams();
        }
    }

    private void initTeaSkus() {
        // Only a new tea dish gets the preset specs; an edited tea dish keeps the specs it came
        // with.
        if (isAddSingleDish && isTea) {
            List<DishSkuV2TO> tempSkuList = new ArrayList<>();

            DishSkuV2TO dishSkuV2TO = new DishSkuV2TO();
            dishSkuV2TO.spec = "大杯";
            tempSkuList.add(dishSkuV2TO);

            dishSkuV2TO = new DishSkuV2TO();
            dishSkuV2TO.spec = "中杯";
            tempSkuList.add(dishSkuV2TO);

            dishSkuV2TO = new DishSkuV2TO();
            dishSkuV2TO.spec = "小杯";
            tempSkuList.add(dishSkuV2TO);

            getPresenter().setSkus(tempSkuList);
        }
    }

    private void initTeaParams() {
        if (isAddSingleDish && isTea) {
            // Applied only if the helper returns a non-empty list; the cast relies on the helper
            // returning an ArrayList.
            List<DishAttrV2TO> defaultTeaParams = DishAttrDataHelper.loadDefaultAttrs();

            if (!CollectionUtils.isEmpty(defaultTeaParams)) {
                getDishDataBuilder().setDishAttrs((ArrayList<DishAttrV2TO>) defaultTeaParams);
            }
        }
    }

    private void initToolbar() {
        // Editing shows a Delete action on the right; adding sets the page identity instead.
        setToolbarTitle(getString(isAddSingleDish ? R.string.sing_add_dish : R.string.single_edit_dish));
        if (isAddSingleDish) {
            setIdentity("addDishPage");
        } else {
            setRightViewText(getString(R.string.delete));
            setRightClickListener(view -> handleDeleteDish());
        }
        // The back arrow goes through the same unsaved-change check as the hardware back key.
        setLeftClickListener(view -> onBackPressed());
    }

    @OnClick({R.id.tv_bottom_add, R.id.tv_bottom_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom_add:
                handleCreateOrEditDish(true);
                break;
            case R.id.tv_bottom_save:
                handleCreateOrEditDish(false);
                break;
            default:
                break;
        }
    }

    /**
     * 1.如果商品外卖已上架，弹窗提示
     * 2.未上架，弹窗确认商品是否要删除
     */
    private void handleDeleteDish() {
        // A dish on sale for delivery is deleted through a separate confirmation screen whose
        // result comes back as request code 32 with a scope; otherwise a dialog deletes with scope
        // 1.
        if (getPresenter().getCurrentDishSpu().isSaledOnWaiMai()) {
            DishDeleteConfirmV2Activity.launch(CreateOrEditSingleDishActivity.this, 0, true);
        } else {
            showConfirmDialog(deleteDishWarning, Gravity.START | Gravity.CENTER_VERTICAL,
                    R.string.delete, R.string.cancel, this::delete);
        }
    }

    private void handleCreateOrEditDish(boolean isContinueAdd) {
        // Saving is ignored while the screen is loading or showing its error state.
        if (isStateError() || isStateLoading()) {
            return;
        }
        // The presenter validates the form and shows its own message on failure; the continue-add
        // flag is stored only after validation passes, because createOrEditDishResult reads it
        // later.
        if (!getPresenter().checkBeforeSave(this, isAddSingleDish, true)) return;
        this.isContinueAdd = isContinueAdd;
        if (isAddSingleDish) {
            createOrEditDish();
        } else {
            handleEditDish();
        }
    }

    private void handleEditDish() {
        // An edited dish on sale for delivery, unless it maps to a new combo, first goes through
        // DishEditConfirmActivity; any other edit saves at once.
        boolean isSaledOnWaiMai = getPresenter().getCurrentDishSpu().isSaledOnWaiMai();
        //isCombo ==1说明是新套餐
        int isCombo = getPresenter().getCurrentDishSpu().getMappingNewCombo() == 1 ? 1 : 0;
        if (isSaledOnWaiMai && isCombo == 0) {
            DishEditConfirmActivity.launch(this);
        } else {
            createOrEditDish();
        }
    }

    public void createOrEditDish() {
        // Starts the save in the presenter using the add-or-edit flag.
        getPresenter().initWithContext(this, isAddSingleDish);
    }

    private void requestDishData() {
        // Uses type 1 when the extras lack the type key or the intent has no extras at all.
        Bundle bundle = getIntent().getExtras();
        //默认添加或修改的商品都是单品
        int type = 1;
        if (bundle != null) {
            type = bundle.getInt(SINGLE_DISH_TYPE, 1);
        }
        getPresenter().handleSaveResult(isAddSingleDish, isTea, type);
    }

    @Override
    public void requestDishSuccess(List dishes) {
        // Replaces the whole list, then records the sku count as the baseline for the
        // unsaved-change check.
        adapter.setItems(dishes);
        adapter.notifyDataSetChanged();
        originHashCode = getPresenter().getSkuCount();
    }

    @Override
    public void handleSkusScanResult(int requestCode, String barcode, int position) {
        // The scan count feeds the ScanCount field of the save statistics; only the unit item is
        // redrawn.
        statisticsBean.skuScanCount++;
        notifyItemChanged(DishUnitInfo.class);
    }

    @Override
    public boolean isRelatedWaiMai() {
        return isRelatedWaiMai;
    }

    /**
     * Adding or removing sections changes the list length, so a full refresh is used instead of a
     * single-item one.
     */
    public void showDefaultSetting() {
        getPresenter().getCurrentDishSpu().addSections(isRelatedWaiMai);
        adapter.notifyDataSetChanged();
    }

    public void hideDefaultSetting() {
        getPresenter().getCurrentDishSpu().removeSections(isRelatedWaiMai);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置加料
     */
    public void handleSideDishOperation(Bundle bundle) {
        if (bundle != null) {
            // Group type falls back to 2 when the result does not carry one; a null bundle leaves
            // the dish unchanged.
            ArrayList list = bundle.getParcelableArrayList("side_dish_data");
            int currentGroupType = bundle.getInt("side_dish_type", 2);
            getPresenter().getCurrentDishSpu().setSideDishes(list, currentGroupType);
            notifyItemChanged(DishSideDishSection.class);
        }
    }

    /**
     * 设置属性
     */
    public void handleDishParamOperation(Bundle bundle) {
        if (bundle != null) {
            // Shared by request codes 21 and 23, which differ only in which counter they bump.
            ArrayList<DishAttrV2TO> list = bundle.getParcelableArrayList("data");
            getPresenter().getCurrentDishSpu().setAttrs(list);
            notifyItemChanged(DishAttrSection.class);
        }
    }

    /**
     * @param requestCode 选择单位时的请求码
     */
    private void handleDishUnitOperation(Bundle bundle, int requestCode) {
        if (bundle != null) {
            DishUnitV2TO dishUnit = bundle.getParcelable("data");
            // A result without a unit is ignored; the request code (25 or 26) is forwarded so the
            // presenter can tell which unit was being chosen.
            if (dishUnit == null) return;
            getPresenter().updateUnit(dishUnit, requestCode);
        }
    }

    public void showWarningDialog(String content) {
        showWarningDialog(false, content);
    }

    /**
     * When isFinish is true the dialog cannot be dismissed, so the only way out is the confirm
     * button, which closes the screen; otherwise confirm just closes the dialog.
     */
    public void showWarningDialog(boolean isFinish, String content) {
        if (warningDialog == null) {
            warningDialog = NormalDialog.create(this);
            dialogs.add(warningDialog);
        }
        warningDialog.setMessage(content)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(() -> {
                    if (isFinish) {
                        finish();
                    }
                });
        if (isFinish) {
            warningDialog.setDismissible(false);
        } else {
            warningDialog.setDismissible(true);
        }
        warningDialog.show();
    }

    /**
     * Sets both buttons, dismissibility and a dismiss listener on the shared confirm dialog,
     * overriding whatever an earlier call left.
     */
    public void showConfirmDialog(boolean isDismissible, String content, int btn2txtResId,
                                  int btn1txtResId, NormalDialog.ButtonClickListener btn2listener,
                                  NormalDialog.ButtonClickListener btn1Listener,
                                  DialogInterface.OnDismissListener onDismissListener) {
        if (confirmDialog == null) {
            confirmDialog = NormalDialog.create(this);
            dialogs.add(confirmDialog);
        }
        confirmDialog.setMessage(content).setButton1Text(btn1txtResId)
                .setButton2Text(btn2txtResId)
                .setButton2Listener(btn2listener)
                .setButton1Listener(btn1Listener)
                .setDismissible(isDismissible)
                .setOnDismissListener(onDismissListener);
        confirmDialog.show();
    }

    protected void showConfirmDialog(String content, int btn2txtResId, int btn1txtResId,
                                     NormalDialog.ButtonClickListener listener) {
        showConfirmDialog(content, Gravity.CENTER, btn2txtResId, btn1txtResId, listener);
    }

    /**
     * Sets only message, gravity, both texts and the second button's listener; the first button's
     * listener, dismissibility and dismiss listener keep the values from any earlier call.
     */
    protected void showConfirmDialog(String content, int gravity, int btn2txtResId, int btn1txtResId,
                                     NormalDialog.ButtonClickListener listener) {
        if (confirmDialog == null) {
            confirmDialog = NormalDialog.create(this);
            dialogs.add(confirmDialog);
        }
        confirmDialog.setMessage(content).setGravity(gravity).setButton1Text(btn1txtResId)
                .setButton2Text(btn2txtResId).setButton2Listener(listener);
        confirmDialog.show();
    }

    private void delete() {
        deleteSingleDish(1);
    }

    /**
     * Hands the scope to the presenter's selectSkuAt; scope is 1 from the plain dialog or whatever
     * delete_scope the confirmation screen returned.
     */
    private void deleteSingleDish(int scope) {
        getPresenter().selectSkuAt(scope);
    }

    private void chooseSpecFromLib(Bundle bundle) {
        if (bundle != null) {
            // Replaces the presenter's specs with the list picked in the spec library; a null
            // bundle changes nothing.
            ArrayList<DishSkuV2TO> skUs = bundle.getParcelableArrayList("dish_skuv2to_list");
            getPresenter().setSkus(skUs);
        }
    }

    /**
     * Button 1 carries the cancel text and runs cancelDialog; button 2 carries the confirm text
     * and runs confirmDialog.
     */
    protected void showExitDialog(String content, int confirmTxtId, int cancelTxtId) {
        if (exitDialog == null) {
            exitDialog = NormalDialog.create(this);
            dialogs.add(exitDialog);
        }
        exitDialog.setMessage(content).setButton1Text(cancelTxtId).setButton1Listener(() -> cancelDialog());
        exitDialog.setButton2Text(confirmTxtId).setButton2Listener(() -> confirmDialog());
        exitDialog.show();

    }

    /**
     * 确认
     */
    private void confirmDialog() {
        // For a new dish, confirm means leave without saving; for an edit, the confirm button
        // reads Save and runs the normal save path.
        if (isAddSingleDish) {
            finish();
        } else {
            handleCreateOrEditDish(false);
        }
    }

    /**
     * 取消
     */
    private void cancelDialog() {
        // For an edit the cancel button reads "not save" and closes the screen; for a new dish it
        // keeps the user on the form.
        if (!isAddSingleDish) {
            finish();
        }
    }

    public void checkIsNeedWarning() {
        // Compares sku counts, not the whole form: loaded with 2 specs and one added gives 3
        // against 2, so the exit dialog appears; other edits that leave the count at 2 close the
        // screen directly.
        int newHashCode = getPresenter().getSkuCount();
        if (originHashCode != newHashCode) {
            /*编辑*/
            if (!isAddSingleDish) {
                showExitDialog(getString(R.string.combo_edit_exit_warning), R.string.save, R.string.not_save);
            } else {
                /*新增*/
                showExitDialog(getString(R.string.dish_add_exit_warning), R.string.confirm, R.string.cancel);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A baseline of 0, before data has loaded or when the dish had no specs, skips the check
        // and uses the default back behaviour.
        if (originHashCode != 0) {
            checkIsNeedWarning();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 实时更新 viewHolder 数据
     */
    @Override
    public void notifyItemChanged(Class<?> clazz) {
        // Notifying while RecyclerView is computing layout throws, so the update is skipped then;
        // a class not found in the list gives a negative index and is also skipped.
        if (adapter != null && !rvSingleDish.isComputingLayout()) {
            List<?> data = adapter.getItems();
            int index = ClassListFinder.indexOfClass(data, clazz);
            if (index >= 0 && index < data.size()) {
                adapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void notifyItemChanged(Class<?> clazz, List<Object> payloads) {
        if (adapter != null && !rvSingleDish.isComputingLayout()) {
            List<?> data = adapter.getItems();
            int index = ClassListFinder.indexOfClass(data, clazz);
            if (index >= 0 && index < data.size()) {
                adapter.notifyItemChanged(index, payloads);
            }
        }
    }

    /**
     * Scrolls to the section of the given class; unlike the notify methods it does not check the
     * adapter for null.
     */
    public void smoothScrollToPosition(Class<?> clazz) {
        if (!rvSingleDish.isComputingLayout()) {
            List<?> data = adapter.getItems();
            int index = ClassListFinder.indexOfClass(data, clazz);
            if (index >= 0 && index < data.size()) {
                rvSingleDish.smoothScrollToPosition(index);
            }
        }
    }

    @Override
    public void showCheckDialog(String message) {
        showWarningDialog(message);
    }

    @Override
    public void createOrEditDishResult(boolean success, DishSpuV2TO spu) {
        // Nothing happens on failure; the presenter is expected to report errors itself.
        if (success && spu != null) {
            ToastUtils.showCenterToast(getString(R.string.save_success));
            int cateId = spu.cateId;
            int dishId = spu.id;
            ArrayList<DishAttrV2TO> attrs = spu.dishAttrs;
            DishEventPoster.INSTANCE.refreshAllDish(cateId, dishId);
            // Category attributes are remembered for later dishes in the same category, except for
            // tea dishes, which use their own defaults.
            if (!CollectionUtils.isEmpty(attrs) && !isTea) {
                DishAttrDataHelper.saveCateAttrs(cateId, attrs);
            }
            RxBus.getInstance().post(new DishAddGuideStep());
            //统计
            sendLogEventMGE();
            if (isAddSingleDish) {
                sendLogEventTargetMC();
            }
            completeStatisticRecordDish();
            // 继续添加
            if (isContinueAdd) {
                launch(this, true, mLaunchFrom, isTea);
            } else if (mLaunchFrom == 1) {
                RxBus.getInstance().post(new DishPairEvent(cateId, dishId));
            }
            finish();
        }
    }

    /**
     * Called only after a successful add; the event id depends on which button triggered the save.
     */
    private void sendLogEventTargetMC() {
        if (isContinueAdd) {
            logEventMC("b_geike7aq");
        } else {
            logEventMC("b_28d2jzgh");
        }
    }

    private void sendLogEventMGE() {
        // Collects every statistics counter into one map; the event id differs for add and edit.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ScanCount", statisticsBean.skuScanCount);
        map.put("ChooseFromSpec", statisticsBean.chooseSpecFromLibCount);
        map.put("ChooseUnit", statisticsBean.chooseUnitCount);
        map.put("SaleCount", statisticsBean.saleChangeCount);
        map.put("CustomAdd", statisticsBean.chooseSideDishFrommLibCount);
        map.put("SortAdd", statisticsBean.sideDishSortCount);
        map.put("CustomAttribute", statisticsBean.chooseAttributeFromLibCount);
        map.put("SordAttribute", statisticsBean.attributeSortCount);
        map.put("EditTag", statisticsBean.attributeEditCount);
        logEventMC(isAddSingleDish ? "b_34izawgr" : "b_vsx6026m", map);
    }

    /**
     * 统计往创建记录上报统计
     */
    private void completeStatisticRecordDish() {
        // Reported only for a new dish launched with record info; the final dish name comes from
        // the category section when it exists.
        if (isAddSingleDish && recordDishInfo != null) {
            SingleDishForm section = getPresenter().getCurrentDishSpu().getCategorySection();
            if (section != null) {
                recordDishInfo.setFinal_dish(section.dishName);
            }
            HashMap<String, Object> customMap = new HashMap<>();
            customMap.put("custom", recordDishInfo);
            StatsTracker.trackWithPoiAndMap("MEBAddFoodPage", "b_jeyumtuu", "custom", customMap);
            DishEventPoster.INSTANCE.statisticCreateReocrdDish();
        }
    }

    public DishAddOrEditStatisticsBean getDishAddOrEditStatisticsBean() {
        return statisticsBean;
    }

    @Override
    public void showNetWorkError() {
        ToastUtils.showCenterToast(getString(R.string.network_error));
    }

    @Override
    public void showLoading() {
        // The alive check keeps the loading fragment from being shown or dismissed after the
        // activity is gone.
        if (isAlive()) {
            loadingDialog.showLoading(getSupportFragmentManager());
        }
    }

    @Override
    public void dismissLoading() {
        if (isAlive()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void deleteSingleDishResult(boolean success, String message) {
        // On failure nothing is shown here; on success the dish lists are refreshed and the screen
        // closes.
        if (success) {
            ToastUtils.showCenterToast(message);
            DishEventPoster.INSTANCE.refreshAllDish();
            finish();
            logEventMC("b_h6mcr9za");
        }
    }

    @Override
    public void showSkuChangeDialog() {
        // Confirming goes straight to handleEditDish, so it skips the state guard and validation
        // in handleCreateOrEditDish.
        showConfirmDialog(skuChangeWarning, R.string.save, R.string.cancel, this::handleEditDish);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data or cancelled by the user change nothing, and the second half is not
        // run either.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        Bundle returnData = data.getExtras();
        switch (requestCode) {
            // 选择售卖时段
            case 1026:
                // Times and dates fall back to 0 when the selector did not return them.
                long selectBeginTime = data.getLongExtra("sale_time_start_select", 0);
                long selectEndTime = data.getLongExtra("sale_time_end_select", 0);
                dishSaleTimeViewBinder.setTimeRange(selectBeginTime, selectEndTime);
                break;
            // 选择售卖日期
            case 1025:
                long selectBeginDate = data.getLongExtra("sale_date_start_select", 0);
                long selectEndDate = data.getLongExtra("sale_date_end_select", 0);
                dishSaleTimeViewBinder.setDateRange(selectBeginDate, selectEndDate);
                break;
            // 选择售卖星期
            case 1027:
                @SuppressWarnings("unchecked")
                List<Short> week = (List<Short>) data.getSerializableExtra("sale_week_select");
                dishSaleTimeViewBinder.setWeekdays(week);
                break;
            case 19:
                statisticsBean.chooseSideDishFrommLibCount++;
                handleSideDishOperation(returnData);
                break;
            case 21:
                statisticsBean.attributeEditCount++;
                handleDishParamOperation(returnData);
                break;
            default:
                break;
        }
        // Runs for every result that got past the checks above; the request codes in both halves
        // are distinct, so each code triggers at most one action.
        onActivityResultSecondHalf(requestCode, data);
    }

    private void onActivityResultSecondHalf(int requestCode, Intent data) {
        Bundle returnData = data.getExtras();
        switch (requestCode) {
            case 23:
                // Picking attributes from the library and editing attributes (code 21) both end in
                // handleDishParamOperation but count as separate statistics.
                statisticsBean.chooseAttributeFromLibCount++;
                handleDishParamOperation(returnData);
                break;
            case 24:
                statisticsBean.chooseSpecFromLibCount++;
                chooseSpecFromLib(returnData);
                break;
            case 25:
            case 26:
                statisticsBean.chooseUnitCount++;
                handleDishUnitOperation(returnData, requestCode);
                break;
            default:
                break;
        }
        switch (requestCode) {
            case 31:
                // Same spec update as code 24 but without bumping the library counter.
                chooseSpecFromLib(returnData);
                break;
            case 32:
                // Scope from the delete confirmation screen, 1 when absent.
                int scope = data.getIntExtra("delete_scope", 1);
                deleteSingleDish(scope);
                break;
            case 33:
                // The status bean is applied to the presenter before saving so the saved dish
                // carries the choices made on that screen.
                DishEditStatusBean bean = data.getParcelableExtra("dish_edit_status");
                //设置编辑时商品类型配送方式状态等
                getPresenter().applyEditStatus(bean);
                createOrEditDish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch down outside the focused view hides the keyboard; any second finger going down
        // is dropped by returning false, which blocks multi-touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideSoftInputIfTouchOutside(getCurrentFocus(), event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // 屏蔽多指触摸
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected String getCid() {
        return "c_2iatkixt";
    }

    @Override
    public void chooseWeek(DishSaleTimeSection section) {
        Intent intent = new Intent(this, WeekSelectActivity.class);
        // Passes the current weekdays so the selector opens preselected; the result comes back
        // under code 1027.
        intent.putExtra("sale_week_select", (Serializable) section.saleTime.weekdays);
        startActivityForResult(intent, 1027);
    }

    @Override
    public void chooseDay(DishSaleTimeSection section) {
        Intent intent = new Intent(this, DaysSelectActivity.class);
        // Sends the current range as "begin-end"; the answer arrives under code 1025 as two longs.
        intent.putExtra("sale_date_select", section.saleTime.beginDate + "-" + section.saleTime.endDate);
        startActivityForResult(intent, 1025);
    }

    @Override
    public void chooseTime(DishSaleTimeSection section) {
        Intent intent = new Intent(this, TimeSelectActivity.class);
        // Sends the current time range as "begin-end"; the answer arrives under code 1026.
        intent.putExtra("sale_time_select", section.saleTime.beginTime + "-" + section.saleTime.endTime);
        startActivityForResult(intent, 1026);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses every dialog created during the screen's life so none outlives its window.
        for (NormalDialog dialog : dialogs) {
            DialogUtils.dismiss(dialog);
        }
    }

    @Override
    public void finishSelf() {
        finish();
    }

    /**
     * Returns the presenter's current dish; initTeaParams uses it, so the presenter must already
     * have received the dish from saveDish.
     */
    public DishEditManager getDishDataBuilder() {
        return getPresenter().getCurrentDishSpu();
    }
}
