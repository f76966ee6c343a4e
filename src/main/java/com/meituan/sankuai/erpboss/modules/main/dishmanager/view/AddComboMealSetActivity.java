/*
 * Screen for creating or editing a combo meal set (套餐), made of a name, a category, sale status,
 * an image, bottom-panel data and a list of groups, each holding dishes. onCreate reads the intent
 * in initData, either at once or after loading the combo by id, and then runs initView. initView
 * registers EventBus subscriptions, fills the views and records a hash of the packed bean. Child
 * screens send group and dish selections back over EventBus, and these are applied at the shared
 * position field that handleOperation sets. Saving validates, packs the views into dishComboBean
 * and calls the presenter; its success callbacks update DishDataManager, post refresh events and
 * finish.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboPresenter;
import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.ComboListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.utils.PinyinUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.DishSetBottomContainer;

import java.util.ArrayList;
import java.util.List;

import mt.protect.Installer;

import rx.Subscription;

import unnamed.AddComboMealPresenter;
import unnamed.ComboDataChangeEvent;
import unnamed.ComboGroupSelection;
import unnamed.ComboSkuListHolder;
import unnamed.EventBus;
import unnamed.IndexRange;

/**
 * 新建套餐
 */
@com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter(AddComboMealPresenter.class)
public class AddComboMealSetActivity extends BaseAddDishActivity<AddComboMealPresenter> {

    /**
     * Opens the screen with no bean, so initData falls back to a fresh empty DishComboBean.
     */
    public static void launch(Context context, boolean isAddCombo) {
        launch(context, isAddCombo, null);
    }

    /**
     * Forces edit mode and has initData load the combo by id; an id of 0 or less instead gives an
     * empty bean still in edit mode.
     */
    public static void launch(Context context, int comboId) {
        Intent intent = new Intent();
        intent.setClass(context, AddComboMealSetActivity.class);
        intent.putExtra(INTENT_KEY_IS_ADD_COMBO_GROUP, false);
        intent.putExtra(INTENT_KEY_EDIT_COMBO_ID, comboId);
        context.startActivity(intent);
    }

    /**
     * Passes a ready bean, whose groupList then becomes this screen's working list.
     */
    public static void launch(Context context, boolean isAddCombo, DishComboBean comboBean) {
        Intent intent = new Intent();
        intent.setClass(context, AddComboMealSetActivity.class);
        intent.putExtra(INTENT_KEY_IS_ADD_COMBO_GROUP, isAddCombo);
        intent.putExtra(INTENT_KEY_EDIT_COMBO_DATA, comboBean);
        context.startActivity(intent);
    }

    @BindView(R.id.rl_dish_bottom)
    DishSetBottomContainer dishSetBottomContainer;

    @BindView(R.id.tv_dish_name)
    TextView tvDishName;

    @BindView(R.id.ev_dish_name)
    EditText evDishName;

    @BindView(R.id.tv_dish_category)
    TextView tvDishCategory;

    @BindView(R.id.ev_dish_category)
    TextView evDishCategory;

    @BindView(R.id.ll_combo_spu_container)
    View llComboSpuContainer;

    @BindView(R.id.ll_combo_no_group)
    View llComboNoGroup;

    @BindView(R.id.tv_add_origin_combo)
    View tvAddOriginCombo;

    @BindView(R.id.tv_dish_bottom_delete)
    View tvDishBottomDelete;

    @BindView(R.id.rv_combo_list)
    RecyclerView rvComboList;

    private final static String INTENT_KEY_IS_ADD_COMBO_GROUP = "intent_key_is_add_combo_group";
    private final static String INTENT_KEY_EDIT_COMBO_DATA = "intent_key_edit_combo_data";
    private final static String INTENT_KEY_EDIT_COMBO_ID = "intent_key_edit_combo_id";

    /**
     * The combo being built or edited; packData rebuilds it from the views before saving and
     * before the exit check.
     */
    private DishComboBean dishComboBean;
    /**
     * Reused for every outgoing navigation, so extras from an earlier launch stay on it.
     */
    private Intent jumpIntent;
    /**
     * Index in groupList of the group last acted on; the EventBus callbacks write to or refresh
     * this row.
     */
    private int position;
    /**
     * Backs ComboListAdapter; it is the same list object as dishComboBean.groupList once a bean is
     * filled in, so edits here change the bean.
     */
    private List<ComboGroupTO> groupList;
    private String deleteWarning;
    /**
     * Hash of the packed bean taken at the end of initView; checkIsNeedWarning compares against it
     * to detect unsaved changes.
     */
    private int originHashCode;
    private ComboListAdapter comboListAdapter;
    /**
     * Group currently opened in a child screen; the dish-list callback stores its result here.
     */
    private ComboGroupTO comboGroupTO;

    private Subscription dataSelectSubscription;
    private Subscription comboCreateSubscription;
    private Subscription comboListOperationSub;
    private Subscription dataChangeSubscription;
    private boolean isAddCombo;


    /**
     * Non-null defaults so the fields are usable before initData reads the intent; the mode
     * defaults to adding.
     */
    public AddComboMealSetActivity() {
        jumpIntent = new Intent();
        dishComboBean = new DishComboBean();
        groupList = new ArrayList<>();
        isAddCombo = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be inflated before initData, because initView touches the bound
        // views.
        initContentView(R.layout.boss_activity_add_combo_meal_set, true);
        initData();
        // Runs after initData so the title reflects isAddCombo from the intent, even while a combo
        // is still loading.
        initToolbar();
    }

    /**
     * Runs once the bean is available, either directly from initData or after the by-id load.
     */
    private void initView() {
        deleteWarning = getString(R.string.combo_delete_warning);
        tvDishName.setText(getString(R.string.set_add_name));
        tvDishCategory.setText(getString(R.string.set_add_category));
        evDishName.setHint(getString(R.string.set_add_name_hit));

        // The tags hold the warning text shown for each field checked through addCheckItem.
        evDishName.setTag(getString(R.string.combo_name_warning));
        evDishCategory.setTag(getString(R.string.combo_category_warning));
        addCheckItem(evDishName);
        addCheckItem(evDishCategory);

        // Subscriptions start only after data exists, so child-screen results cannot arrive
        // against an unloaded combo.
        registerSubscription();

        if (!isAddCombo) {
            tvDishBottomDelete.setVisibility(View.VISIBLE);
            // Edit mode fills the views and reassigns groupList before initGroupView builds the
            // adapter on it.
            fillComboData();
        } else {
            // New combos start from the category last stored under this preference key.
            initSpCategoryData("combo_dish_category_id");
            setCategory(categoryName);
        }
        initGroupView();
        // Packing before hashing makes the baseline comparable with checkIsNeedWarning, which also
        // packs before hashing.
        packData();
        originHashCode = dishComboBean.hashCode();
    }

    /**
     * 注册各种订阅
     */
    private void registerSubscription() {
        // Result of the dish picker: replaces the open group's dishes and redraws only that row.
        dataSelectSubscription = EventBus.getInstance().toObservable(ComboSkuListHolder.class)
                .subscribe(skuListHolder -> {
                    List<ComboSkuTO> list = skuListHolder.skus;
                    if (comboGroupTO != null) {
                        comboGroupTO.skuList = list;
                        upDateLastSubViews(position);
                    }
                });
        // Result of the group editor: selection position 1 appends a new group with an empty dish
        // list and updates the empty-state views; any other value replaces the group at the stored
        // position.
        comboCreateSubscription = EventBus.getInstance().toObservable(ComboGroupSelection.class)
                .subscribe(comboGroupSelection -> {
                    comboGroupTO = comboGroupSelection.group;
                    if (comboGroupSelection.position == 1) {
                        comboGroupTO.skuList = new ArrayList<>();
                        groupList.add(comboGroupTO);
                        setComboData();
                    } else {
                        groupList.set(position, comboGroupTO);
                        updateViews();
                    }
                });
        comboListOperationSub = EventBus.getInstance().toObservable(IndexRange.class)
                .subscribe(indexRange -> handleOperation(indexRange.start, indexRange.end));
        dataChangeSubscription = EventBus.getInstance().toObservable(ComboDataChangeEvent.class)
                .subscribe(comboDataChangeEvent -> {
                    // RecyclerView refuses adapter notifications while it is computing a layout,
                    // so the event is dropped in that case.
                    if (comboListAdapter != null && !rvComboList.isComputingLayout()) {
                        comboListAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The start argument carries the id of the tapped view in a list row; position is stored first
     * so later EventBus results land on the same row.
     */
    private void handleOperation(int start, int position) {
        this.position = position;
        switch (start) {
            case R.id.tv_add_combo://添加套餐
                createCombo(null, 1);
                break;
            case R.id.iv_combo_edit://编辑
                editCombo(position);
                break;
            case R.id.iv_combo_delete://删除
                deleteCombo(position);
                break;
            case R.id.tv_edit_current_combo://编辑组内菜品
                editDishCombo(position);
                break;

        }
    }

    /**
     * 取消注册所有订阅
     */
    public void unRegisterSubscription() {
        // Each subscription is released only if it exists and is still active, so repeated calls
        // do nothing harmful.
        if (dataSelectSubscription != null && !dataSelectSubscription.isUnsubscribed()) {
            dataSelectSubscription.unsubscribe();
        }
        if (comboCreateSubscription != null && !comboCreateSubscription.isUnsubscribed()) {
            comboCreateSubscription.unsubscribe();
        }
        if (comboListOperationSub != null && !comboListOperationSub.isUnsubscribed()) {
            comboListOperationSub.unsubscribe();
        }
        if (dataChangeSubscription != null && !dataChangeSubscription.isUnsubscribed()) {
            dataChangeSubscription.unsubscribe();
        }
    }

    private void initData() {
        // Saved so the success callbacks can restore DishDataManager's current category afterward.
        originCategoryIndex = DishDataManager.INSTANCE.getCurrentCate();
        Intent intent = getIntent();
        if (intent != null) {
            dishComboBean = intent.getParcelableExtra(INTENT_KEY_EDIT_COMBO_DATA);
            // With no extra the mode stays adding.
            isAddCombo = intent.getBooleanExtra(INTENT_KEY_IS_ADD_COMBO_GROUP, true);
            if (dishComboBean == null) {
                int id = intent.getIntExtra(INTENT_KEY_EDIT_COMBO_ID, 0);
                if (id > 0) {
                    // Loading is asynchronous; initView runs from the load callback instead of
                    // here.
                    queryCombo(id);
                    return;
                }
                dishComboBean = new DishComboBean();
            } else {
                groupList = dishComboBean.groupList;
            }
        }
        initView();
    }

    /**
     * On success the loaded bean goes through showEditComboData; on error a toast is shown and the
     * screen closes.
     */
    private void queryCombo(int id) {
        loadingDialog.showLoading(getSupportFragmentManager());
        new ComboPresenter(getPresenter().apiService, new ComboPresenter.ComboView() {
            @Override
            public void onComboLoaded(DishComboBean comboBean) {
                showEditComboData(comboBean);
                dismissLoading();
            }

            @Override
            public void onError2(String msg) {
                ToastUtils.showMessage(msg);
                dismissLoading();
                finish();
            }
        }).loadCombo(id);
    }

    public void showEditComboData(DishComboBean comboBean) {
        dishComboBean = comboBean;
        initView();
    }

    private void initGroupView() {
        // A bean with at least one group shows the group list; otherwise the empty state and the
        // add-group button are shown.
        if (dishComboBean != null && dishComboBean.groupList != null && dishComboBean.groupList.size() > 0) {
            showSpuList();
        } else {
            hideSpuList();
        }
        initSkuRv();
    }

    private void hideSpuList() {
        llComboNoGroup.setVisibility(View.VISIBLE);
        llComboSpuContainer.setVisibility(View.GONE);
        tvAddOriginCombo.setVisibility(View.VISIBLE);
    }

    private void showSpuList() {
        llComboNoGroup.setVisibility(View.GONE);
        llComboSpuContainer.setVisibility(View.VISIBLE);
        tvAddOriginCombo.setVisibility(View.GONE);
    }

    private void initSkuRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComboList.setLayoutManager(linearLayoutManager);
        // The adapter holds this exact groupList reference, so later list changes need only a
        // notify call.
        comboListAdapter = new ComboListAdapter(this, groupList);
        rvComboList.setAdapter(comboListAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The same value 4360 is used as the request code and as the expected result code; the
        // result carries the chosen category name and id, with -1 when no id is sent.
        if (data != null && resultCode == 4360) {
            categoryName = data.getStringExtra("selected_category_name");
            cateId = data.getIntExtra("selected_category_id", -1);
            setCategory(categoryName);
        }
    }

    private void setCategory(String name) {
        evDishCategory.setText(name);
    }

    @OnClick({R.id.rl_dish_category, R.id.tv_add_origin_combo, R.id.tv_dish_bottom_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dish_category:
                jumpIntent.setClass(this, SingCategorySelectActivity.class);
                jumpIntent.putExtra("selected_category_name", 2);
                startActivityForResult(jumpIntent, 4360);
                break;
            case R.id.tv_add_origin_combo:
                createCombo(null, 1);
                break;
            case R.id.tv_dish_bottom_delete:
                // Confirming this dialog leads to delete(), which sends the delete request.
                showDialogTowButton(deleteWarning, R.string.delete, R.string.cancel);
                break;
            default:
                break;
        }
    }

    private void editDishCombo(int position) {
        comboGroupTO = groupList.get(position);
        // The dish picker returns its selection through the ComboSkuListHolder subscription.
        DishSelectListActivity.launch(this, true, comboGroupTO.skuList);
    }

    private void editCombo(int position) {
        comboGroupTO = groupList.get(position);
        // Type 2 opens the group editor on an existing group; a new group uses type 1 with no
        // group.
        createCombo(comboGroupTO, 2);
    }

    private void createCombo(ComboGroupTO comboGroupTO, int type) {
        jumpIntent.setClass(this, AddComboActivity.class);
        jumpIntent.putExtra("combo_create_param", comboGroupTO);
        jumpIntent.putExtra("combo_create_type_param", type);
        startActivity(jumpIntent);
    }

    private void deleteCombo(int position) {
        // Out-of-range positions are ignored; after a removal, the empty state is shown if no
        // groups remain.
        if (groupList != null && groupList.size() > position) {
            groupList.remove(position);
            updateViews();
            cleanViewWhileNoData();
        }
    }

    private void setComboData() {
        if (groupList != null && groupList.size() > 0) {
            showSpuList();
            updateViews();
        } else {
            hideSpuList();
        }
    }

    private void cleanViewWhileNoData() {
        if (groupList == null || groupList.size() == 0) {
            hideSpuList();
        }
    }


    @Override
    public void initToolbar() {
        super.initToolbar();
        setToolbarTitle(getString(isAddCombo ?
                R.string.sing_combo_meal_set : R.string.sing_combo_meal_set_edit));
        setRightViewText(R.string.save);
        setRightClickListener((v) -> saveComboMealSet());
        showBackButton();
        setLeftClickListener((v) -> onBackPressed());
    }

    private void updateViews() {
        if (comboListAdapter != null) {
            comboListAdapter.notifyDataSetChanged();
        }
    }

    public void upDateLastSubViews(int position) {
        if (comboListAdapter != null) {
            comboListAdapter.notifyItemChanged(position);
        }
    }

    private void saveComboMealSet() {
        // Nothing is sent unless every check passes; packing happens only after validation.
        if (checkAllData()) {
            packData();
            loadingDialog.showLoading(getSupportFragmentManager());
            if (isAddCombo) {
                getPresenter().addCombo(dishComboBean);
            } else {
                getPresenter().editCombo(dishComboBean);
            }
        }
    }

    /**
     * 判断所有数据的正确性
     * @return 所有数据的正确性
     */
    private boolean checkAllData() {
        // Checks run in order and stop at the first failure: base field checks, at least one
        // group, the adapter's row validation, then the dish limits.
        if (checkData()) {
            if (groupList != null && groupList.size() > 0) {
                if (comboListAdapter != null && comboListAdapter.validate(rvComboList)) {
                    if (checkComboCount()) {
                        return true;
                    }
                }
            } else {
                showDialogOneButton(getString(R.string.combo_group_sku_warning));
            }
        }
        return false;
    }

    @Override
    public void delete() {
        super.delete();
        loadingDialog.showLoading(getSupportFragmentManager());
        // Deletion is sent by the loaded combo's id; deleteSuccess handles the reply.
        getPresenter().deleteCombo(dishComboBean.id);
    }

    /**
     * Overwrites the bean from the views: name, category, status, image and the shared group list,
     * with the code taken from the name's uppercase pinyin.
     */
    private void packData() {
        dishComboBean.status = saleStatus;
        if (imageBean != null && !TextUtils.isEmpty(imageBean.url)) {
            dishComboBean.imgUrl = imageBean.getUrl();
        } else {
            dishComboBean.imgUrl = Installer.decodeString("");
        }
        dishComboBean.name = evDishName.getText().toString();
        dishComboBean.cateId = cateId;
        dishComboBean.type = 3;
        dishComboBean.code = PinyinUtils.toUpperPinyin(dishComboBean.name);//自动生成小码
        dishComboBean.groupList = groupList;
        dishComboBean.unit = "";

        //把BottomView的数据填入其中
        dishComboBean = dishSetBottomContainer.attachCombo(dishComboBean);
    }

    /**
     * Copies the bean into the views and takes over its group list as groupList.
     */
    private void fillComboData() {
        if (dishComboBean == null) return;
        if (imageBean == null) {
            imageBean = new ImageBean();
        }
        imageBean.url = dishComboBean.imgUrl;
        if (!TextUtils.isEmpty(imageBean.url) && !imageBean.url.equals(Installer.decodeString(""))) {
            setIcon(imageBean);
        }
        // A status of 2 turns the sale toggle off; any other status leaves it as it is.
        if (dishComboBean.status == 2) {
            toggleButton.setChecked(false);
        }
        cateId = dishComboBean.cateId;
        evDishName.setText(dishComboBean.name);
        // The category name is looked up from the id, not taken from the bean.
        categoryName = DishDataManager.INSTANCE.getCateNameById(dishComboBean.cateId);
        setCategory(categoryName);
        groupList = dishComboBean.groupList;

        dishSetBottomContainer.setData(dishComboBean);
    } 
    /**
     * 保存套餐成功之后的处理
     * @param comboBean 保存后的套餐bean
     */
    public void addComboDishSuccess(DishComboBean comboBean) {
        loadingDialog.dismiss();
        ToastUtils.showCenterToast(getString(R.string.save_success));
        // The category index from initData is restored before DishDataManager is changed.
        DishDataManager.INSTANCE.setCurrentCate(originCategoryIndex);
        // New combos are added and edited ones replaced, then both refresh signals are sent so
        // other lists reload.
        if (isAddCombo) {
            DishDataManager.INSTANCE.addNewComboDish(comboBean);//加菜菜品
        } else {
            DishDataManager.INSTANCE.handleEditComboDish(comboBean);
        }
        EventBus.getInstance().post(new DishRefreshAllEvent());
        DishEventPoster.INSTANCE.refreshAllDish();
        logEventMGE("");
        finish();
    }

    /**
     * 删除套餐成功之后的通知
     */
    public void deleteSuccess() {
        loadingDialog.dismiss();
        ToastUtils.showCenterToast(getString(R.string.delete_dish_success));//删除成功弹
        DishDataManager.INSTANCE.setCurrentCate(originCategoryIndex);
        // Removes the combo from DishDataManager's cached lists before other screens are told to
        // refresh.
        DishDataManager.INSTANCE.deleteComboDish(dishComboBean);

        EventBus.getInstance().post(new DishRefreshAllEvent());
        DishEventPoster.INSTANCE.refreshAllDish();
        finish();
    }

    /**
     * 检查每个套餐的数量是否正确
     * @return 如果正确， 则返回true
     */
    public boolean checkComboCount() {
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                ComboGroupTO comboGroupTO = groupList.get(i);
                if (comboGroupTO.type != 2) {
                    int allAmount = 0;//组内各菜品上限之和
                    for (int j = 0; j < comboGroupTO.skuList.size(); j++) {
                        ComboSkuTO comboSkuTO = comboGroupTO.skuList.get(j);
                        allAmount += comboSkuTO.limit;
                        if (comboSkuTO.limit > comboGroupTO.amount) {
                            showDialogOneButton(getString(R.string.combo_count_warning_1, "" + (i + 1), comboSkuTO.name));
                            return false;
                        }
                    }
                    if (allAmount < comboGroupTO.amount) {
                        showDialogOneButton(getString(R.string.combo_count_warning_2, "" + (i + 1)));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it goes through the unsaved-change check.
        checkIsNeedWarning();
    }

    @Override
    public void confirmDialog() {
        super.confirmDialog();
        // For the exit dialog, confirm means discard in add mode and save in edit mode; the bean
        // was already packed by checkIsNeedWarning.
        if (isAddCombo) {
            finish();
        } else {
            if (checkAllData()) {
                loadingDialog.showLoading(getSupportFragmentManager());
                getPresenter().editCombo(dishComboBean);
            }
        }
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // In edit mode the negative button is "don't save", so the screen closes; in add mode
        // cancelling keeps the user here.
        if (!isAddCombo) {
            finish();
        }
    }

    /**
     * 检查是否需要显示退出警告信息
     */
    public void checkIsNeedWarning() {
        // Packing first keeps the hash comparable with originHashCode; unchanged data closes at
        // once.
        packData();
        int currentHashCode = dishComboBean.hashCode();
        if (originHashCode != currentHashCode) {
            if (!isAddCombo) {
                showExitDialog(getString(R.string.combo_edit_exit_warning), R.string.save, R.string.not_save);
            } else {
                showExitDialog(getString(R.string.combo_add_exit_warning), R.string.confirm, R.string.cancel);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bottom panel's and this screen's EventBus subscriptions so they no longer
        // call into a destroyed activity.
        super.onDestroy();
        if (dishSetBottomContainer != null) {
            dishSetBottomContainer.unsubscribe();
        }
        unRegisterSubscription();
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void keyBoardOpenOrClose(boolean isKeyBoradOpen) {
        super.keyBoardOpenOrClose(isKeyBoradOpen);
        // In edit mode the delete button hides while the keyboard is open; showing it again is
        // posted to run on a later loop pass, after the current keyboard callback.
        if (!isAddCombo) {
            if (isKeyBoradOpen) {
                tvDishBottomDelete.setVisibility(View.GONE);
            } else {
                tvDishBottomDelete.post(() -> tvDishBottomDelete.setVisibility(View.VISIBLE));
            }
        }
    }

    @Override
    public void fillScanResult(int requestCode, String scanResultUrl, int decodeResult) {
        super.fillScanResult(requestCode, scanResultUrl, decodeResult);
        // The scanned result is also handed to the bottom panel, which keeps QR data for packData.
        dishSetBottomContainer.setScanQRCode(scanResultUrl);
    }

    @Override
    protected String getCid() {
        return "MEBAddComboPage";
    }
}
