/*
 * Screen for creating or editing a fixed combo meal: it gathers a name, category, icon, sale
 * status and a list of component SKUs, then hands the assembled DishComboBean to the presenter's
 * add, edit or delete call. initData picks the mode from the launching intent; when only an id is
 * given, the combo is loaded first and the view is built in the load callback, otherwise the view
 * is built at once. packData copies every form field into dishComboBean, and the bean's hash right
 * after the first build is compared with a fresh pack on back press to decide whether to warn
 * about unsaved changes. SKU selections and combo data changes arrive as event-bus events that
 * refresh the list and the price totals; success callbacks update DishDataManager, post refresh
 * events and close the screen.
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

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboPresenter;
import com.meituan.sankuai.erpboss.modules.dish.event.DishEventPoster;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.ComboSkuListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishComboBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.PinyinUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.DishSetBottomContainer;

import java.util.ArrayList;
import java.util.List;

import mt.protect.Installer;

import unnamed.AddFixComboPresenter;
import unnamed.ComboDataChangeEvent;
import unnamed.ComboSkuListHolder;
import unnamed.EventBus;

@com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter(value = AddFixComboPresenter.class)
public class AddFixMealSetActivity extends BaseAddDishActivity<AddFixComboPresenter> {

    /**
     * Intent extra keys; when absent, initData reads the add flag as true, the id as 0 and the
     * bean as null.
     */
    private final static String INTENT_KEY_IS_ADD_COMBO_FIX = "intent_key_is_add_combo_fix";
    private final static String INTENT_KEY_EDIT_COMBO_ID = "intent_key_edit_combo_id";
    private final static String INTENT_KEY_EDIT_COMBO_DATA = "intent_key_edit_combo_data";

    @BindView(R.id.ll_combo_no_group)
    View llComboNoGroup;
    @BindView(R.id.ll_combo_spu_container)
    View llComboSpuContainer;
    @BindView(R.id.tv_combo_dish_total_price)
    TextView tvComboDishTotalPrice;
    @BindView(R.id.tv_combo_total_price)
    TextView tvComboTotalPrice;
    @BindView(R.id.tv_combo_pack_count)
    TextView tvComboPackCount;
    @BindView(R.id.tv_dish_name)
    TextView tvDishName;
    @BindView(R.id.tv_dish_category)
    TextView tvDishCategory;
    @BindView(R.id.ev_dish_name)
    EditText evDishName;
    @BindView(R.id.ev_dish_category)
    TextView evDishCategory;
    @BindView(R.id.tv_dish_bottom_delete)
    View tvDishBottomDelete;
    @BindView(R.id.tv_add_spu_button)
    TextView tvAddSpuButton;
    @BindView(R.id.rv_combo_dish_list)
    RecyclerView rvComboDishList;
    @BindView(R.id.dsc_dish_set_bottom_container)
    DishSetBottomContainer
            dishSetBottomContainer;

    /**
     * Created in initSkuRv, so it stays null until initView has run; notifyDataChange checks for
     * that.
     */
    private ComboSkuListAdapter comboSkuListAdapter;
    /**
     * Current SKU selection, replaced as a whole by the intent bean, the loaded combo or a
     * ComboSkuListHolder event; packData points dishComboBean.skuList at it, and it can be null if
     * the bean's list was null.
     */
    private List<ComboSkuTO> comboSkuTOs = new ArrayList<ComboSkuTO>();
    /**
     * Filled by registerSubscription and released in onDestroy.
     */
    private List<rx.Subscription> subscriptionList = new ArrayList();
    private String deleteWarning;
    /**
     * May be swapped for another object, by the intent, the load callback or the return value of
     * attachCombo in packData.
     */
    private DishComboBean dishComboBean = new DishComboBean();
    /**
     * True for a new combo; it selects the title, the delete button, addCombo versus editCombo and
     * what the exit dialog buttons do.
     */
    private boolean isAddCombo = true;
    private Intent jumpIntent = new Intent();
    /**
     * Hash of dishComboBean taken at the end of initView; a differing hash on back press triggers
     * the unsaved-changes dialog.
     */
    private int originHashCode;

    /**
     * @param isAddFixCombo 新增套餐
     */
    public static void launch(Context context, boolean isAddFixCombo) {
        // Passes no bean, so initData finds no bean and an id of 0 and starts from an empty
        // DishComboBean.
        AddFixMealSetActivity.launch(context, isAddFixCombo, null);
    }

    /**
     * @param comboId 编辑套餐
     */
    public static void launch(Context context, int comboId) {
        Intent intent = new Intent();
        intent.setClass(context, AddFixMealSetActivity.class);
        // Only the id travels here, so initData must fetch the combo through queryCombo before any
        // view is filled; the id has to be above 0 for that fetch to happen.
        intent.putExtra(INTENT_KEY_IS_ADD_COMBO_FIX, false);
        intent.putExtra(INTENT_KEY_EDIT_COMBO_ID, comboId);
        context.startActivity(intent);
    }

    /**
     * @param isAddFixCombo
     * @param dishComboBean
     * 新增或者编辑套餐
     */
    public static void launch(Context context, boolean isAddFixCombo, DishComboBean dishComboBean) {
        Intent intent = new Intent();
        intent.setClass(context, AddFixMealSetActivity.class);
        intent.putExtra(INTENT_KEY_IS_ADD_COMBO_FIX, isAddFixCombo);
        // The bean goes in as a parcelable extra and is read back with getParcelableExtra.
        intent.putExtra(INTENT_KEY_EDIT_COMBO_DATA, dishComboBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before initData because initView writes to bound views;
        // initToolbar runs after so isAddCombo is already set, even on the async load path.
        initContentView(R.layout.boss_activity_add_fix_meal_set, true);
        initData();
        initToolbar();
    }

    private void initData() {
        // Remembered so both success callbacks can restore the category the dish list was showing.
        originCategoryIndex = DishDataManager.INSTANCE.getCurrentCate();

        Intent intent = getIntent();
        if (intent != null) {
            // A passed bean wins over the id extra; the id is only read when no bean was supplied.
            dishComboBean = intent.getParcelableExtra(INTENT_KEY_EDIT_COMBO_DATA);
            isAddCombo = intent.getBooleanExtra(INTENT_KEY_IS_ADD_COMBO_FIX, true);
            if (dishComboBean == null) {
                int id = intent.getIntExtra(INTENT_KEY_EDIT_COMBO_ID, 0);
                // An id above 0 starts an async load and returns early; initView then runs from
                // showEditComboData instead.
                if (id > 0) {
                    queryCombo(id);
                    return;
                }
                dishComboBean = new DishComboBean();
            } else {
                // The list is the bean's own list object, not a copy.
                comboSkuTOs = dishComboBean.skuList;
            }
        }
        initView();
    }

    private void queryCombo(int id) {
        // Both callbacks dismiss the loading dialog; on error the screen closes, since there is
        // nothing to edit.
        loadingDialog.showLoading(getSupportFragmentManager());
        //查询数据
        new ComboPresenter(getPresenter().apiService, new ComboPresenter.ComboView() {
            @Override
            public void onComboLoaded(DishComboBean dishComboBean) {
                showEditComboData(dishComboBean);
                dismissLoading();
            }

            @Override
            public void onError2(String errorMsg) {
                ToastUtils.showMessage(errorMsg);
                dismissLoading();
                finish();
            }
        }).loadCombo(id);
    }

    public void showEditComboData(DishComboBean dishComboBean) {
        // Called once from the load callback; it replaces the bean and list, then builds the view
        // that initData skipped.
        this.dishComboBean = dishComboBean;
        comboSkuTOs = dishComboBean.skuList;
        initView();
    }

    private void initView() {
        deleteWarning = getString(R.string.combo_delete_warning);
        tvDishName.setText(getString(R.string.set_add_name));
        tvDishCategory.setText(getString(R.string.set_add_category));
        evDishName.setHint(getString(R.string.set_add_name_hit));
        evDishName.setTag(getString(R.string.combo_name_warning));
        evDishCategory.setTag(getString(R.string.combo_category_warning));

        // The warning strings are stored as tags on the two fields before they are registered with
        // addCheckItem.
        addCheckItem(evDishName);
        addCheckItem(evDishCategory);

        // Subscriptions start here, so on the load path they begin only after the combo arrives.
        registerSubscription();

        // Edit mode shows the delete button and fills the form from the bean; add mode restores
        // the category through initSpCategoryData under the combo category key.
        if (!isAddCombo) {
            tvDishBottomDelete.setVisibility(View.VISIBLE);
            fillComboData();
        } else {
            initSpCategoryData("combo_dish_category_id");
            setCategory(categoryName);
        }
        initSkuView();
        // The baseline hash is taken from a packed bean because checkIsNeedWarning also packs
        // before hashing; hashing the raw bean would compare two differently filled objects and
        // could warn even with no edits.
        packData();
        originHashCode = dishComboBean.hashCode();
    }

    /**
     * Runs on each ComboDataChangeEvent: totals are recomputed while SKUs exist, otherwise the
     * empty state is shown.
     */
    private void updateComboBottomView() {
        if (comboSkuTOs != null && comboSkuTOs.size() > 0) {
            computeBottomView();
        } else {
            hideSkuList();
        }
    }

    /**
     * 整合组合属性
     */
    private void initSkuView() {
        if (comboSkuTOs != null && comboSkuTOs.size() > 0) {
            showSkuList();
        } else {
            hideSkuList();
        }
        // The recycler and adapter are set up in both branches, so later selections only need
        // setSkuList on an existing adapter.
        initSkuRv();
    }

    /**
     * Sums over all SKUs: amount gives the item count, originPrice times amount the separate price
     * and comboPrice times amount the combo total, with a null price adding 0. Example: (origin
     * 1000, combo 800, amount 2) and (origin null, combo 500, amount 1) give count 3, separate
     * 2000 and total 2100, in cents.
     */
    private void computeBottomView() {
        int countNum = 0;
        int speratePrice = 0;
        int totalPrice = 0;
        for (ComboSkuTO spuTo : comboSkuTOs) {
            countNum += spuTo.amount;
            int singlePrice = 0;
            if (spuTo.originPrice != null) {
                singlePrice = spuTo.originPrice * spuTo.amount;
            }
            speratePrice += singlePrice;
            singlePrice = 0;
            if (spuTo.comboPrice != null) {
                singlePrice = spuTo.comboPrice * spuTo.amount;
            }
            totalPrice += singlePrice;
        }
        tvComboDishTotalPrice.setText(getString(R.string.combo_per_price, conversionPrice(speratePrice)));
        tvComboTotalPrice.setText(getString(R.string.combo_total_price, conversionPrice(totalPrice)));
        tvComboPackCount.setText(getString(R.string.combo_pack_count, countNum + ""));
    }

    /**
     * 转换价格显示
     */
    public String conversionPrice(int price) {
        // Zero or negative totals show "0"; positive totals are formatted as cents by
        // DecimalUtils.formatCentsToPrice.
        if (price > 0) {
            return DecimalUtils.formatCentsToPrice(price);
        }
        return "0";
    }

    private void hideSkuList() {
        // Empty state: the no-group placeholder is shown and the button offers adding a group with
        // the add icon.
        llComboNoGroup.setVisibility(View.VISIBLE);
        llComboSpuContainer.setVisibility(View.GONE);
        tvAddSpuButton.setText(getString(R.string.combo_add_group));
        tvAddSpuButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.boss_brand_add_icon, 0, 0, 0);
    }

    private void showSkuList() {
        // Filled state: the list container is shown, the button switches to the modify label and
        // edit icon, and the totals are recomputed.
        llComboNoGroup.setVisibility(View.GONE);
        llComboSpuContainer.setVisibility(View.VISIBLE);
        tvAddSpuButton.setText(getString(R.string.combo_modify_group));
        tvAddSpuButton.setCompoundDrawablesWithIntrinsicBounds(
                R.mipmap.boss_brand_edit_icon, 0, 0, 0);
        computeBottomView();
    }

    private void initSkuRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvComboDishList.setLayoutManager(layoutManager);
        rvComboDishList.addItemDecoration(new DividerItemDecoration(this, null));
        // The adapter receives the current list reference; later changes reach it through
        // setSkuList in notifyDataChange.
        comboSkuListAdapter = new ComboSkuListAdapter(this, comboSkuTOs, false);
        rvComboDishList.setAdapter(comboSkuListAdapter);
    }

    @Override
    public void initToolbar() {
        super.initToolbar();

        setToolbarTitle(getString(isAddCombo ? R.string.sing_fix_meal_set :
                R.string.sing_fix_meal_set_edit));
        setRightViewText(R.string.save);
        // Saving is wired to the right toolbar button, and the back button goes through
        // onBackPressed so the unsaved-changes check also runs there.
        setRightClickListener(view -> saveFixMealSet());

        showBackButton();
        setLeftClickListener(view -> onBackPressed());
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_dish_category:
                jumpIntent.setClass(this, SingCategorySelectActivity.class);
                jumpIntent.putExtra("selected_category_name", 2);
                jumpIntent.putExtra("combo_sku_select_type_param", false);
                // The picker is started with 4360, but onActivityResult matches on resultCode, so
                // the picker has to return 4360 as its result code.
                startActivityForResult(jumpIntent, 4360);
                break;

            case R.id.tv_dish_bottom_delete:
                showDialogTowButton(deleteWarning, R.string.delete, R.string.cancel);
                break;

            case R.id.tv_add_spu_button:
                // The current selection is passed to the picker; the new selection comes back as a
                // ComboSkuListHolder event handled in registerSubscription.
                DishSelectListActivity.launch(this, false, comboSkuTOs);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == 4360) {
            categoryName = data.getStringExtra("selected_category_name");
            // cateId becomes -1 when the picker returns no id.
            cateId = data.getIntExtra("selected_category_id", -1);
            setCategory(categoryName);
        }
    }

    private void setCategory(String name) {
        evDishCategory.setText(name);
    }

    private void setCallBackData() {
        // Handles a new selection: a non-empty list is shown, totals are recomputed and the
        // adapter gets the new list; an empty list only shows the placeholder.
        if (comboSkuTOs != null && comboSkuTOs.size() > 0) {
            showSkuList();
            notifyDataChange();
        } else {
            hideSkuList();
        }
    }

    private void notifyDataChange() {
        if (comboSkuListAdapter != null) {
            comboSkuListAdapter.setSkuList(comboSkuTOs);
            comboSkuListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存
     */
    private void saveFixMealSet() {
        // Validation comes first; packData then writes the form into the bean before the request,
        // and the loading dialog is dismissed in the result callbacks.
        if (checkAllData()) {
            packData();
            loadingDialog.showLoading(getSupportFragmentManager());
            if (isAddCombo) {
                //添加套餐的接口
                getPresenter().addCombo(dishComboBean);
            } else {
                //编辑套餐的接口
                getPresenter().editCombo(dishComboBean);
            }
        }
    }

    private boolean checkAllData() {
        if (checkData()) {
            // Counts rendered rows rather than list entries; with no rows the SKU warning dialog
            // is shown, otherwise the adapter must validate the rows as well.
            if (rvComboDishList.getChildCount() > 0) {
                if (comboSkuListAdapter != null && comboSkuListAdapter.validate(rvComboDishList)) {
                    return true;
                }
            } else {
                showDialogOneButton(getString(R.string.combo_fix_sku_warning));
            }
        }
        return false;
    }

    @Override
    public void delete() {
        super.delete();
        // 删除时不需要对商品的分类、编码等数据进行校验
        loadingDialog.showLoading(getSupportFragmentManager());
        // Only the id is sent; deleteSuccess then removes the current bean from DishDataManager.
        getPresenter().deleteCombo(dishComboBean.id);
    }

    /**
     * Overwrites the bean from the form: status from saleStatus, icon URL or the no-icon value,
     * name, category, type 2, a code from the uppercase pinyin of the name, the SKU list and an
     * empty unit. attachCombo then merges the bottom settings and its result replaces
     * dishComboBean. It also runs on back press, so leaving updates the bean too.
     */
    private void packData() {
        dishComboBean.status = this.saleStatus;
        //添加icon信息
        if (imageBean != null && !TextUtils.isEmpty(imageBean.url)) {
            dishComboBean.imgUrl = imageBean.getUrl();
        } else {
            //这里取消掉之前的icon信息
            dishComboBean.imgUrl = Installer.decodeString("");
        }
        //菜品名字
        dishComboBean.name = evDishName.getText().toString();
        //菜品名字的分类
        dishComboBean.cateId = cateId;
        //菜品的类型
        dishComboBean.type = 2;
        //菜品的编码
        dishComboBean.code = PinyinUtils.toUpperPinyin(dishComboBean.name);
        //组合信息的添加与整合
        dishComboBean.skuList = comboSkuTOs;
        // 套餐没有单位
        dishComboBean.unit = "";
        //合并底部设置区域的数据
        dishComboBean = this.dishSetBottomContainer.attachCombo(dishComboBean);
    }

    /**
     * Reverse of packData, used only in edit mode: icon, sale status, name, category and bottom
     * settings go from the bean into the form.
     */
    private void fillComboData() {
        if (dishComboBean == null) {
            return;
        }
        if (imageBean == null) {
            imageBean = new ImageBean();
        }
        imageBean.url = dishComboBean.imgUrl;

        // The icon is only shown when the URL is non-empty and differs from the value packData
        // writes when there is no image.
        if (!TextUtils.isEmpty(imageBean.url) &&
                !imageBean.url.equals(Installer.decodeString(""))) {
            setIcon(imageBean);
        }
        // Status 2 turns the sale toggle off; any other status leaves it as it is.
        if (dishComboBean.status == 2) {
            toggleButton.setChecked(false);
        }

        cateId = dishComboBean.cateId;
        evDishName.setText(dishComboBean.name);
        // The category name is looked up from the cached categories by id, and not taken from the
        // bean.
        categoryName = DishDataManager.INSTANCE.getCateNameById(dishComboBean.cateId);
        setCategory(categoryName);

        dishSetBottomContainer.setData(dishComboBean);
    }

    /**
     * 保存套餐成功的回调(新增与编辑共用)
     */
    public void addComboFixDishSuccess(DishComboBean dishComboBean) {
        loadingDialog.dismiss();
        ToastUtils.showCenterToast(getString(R.string.save_success));
        //更新dish列表中的数据
        DishDataManager.INSTANCE.setCurrentCate(originCategoryIndex);
        if (isAddCombo) {
            DishDataManager.INSTANCE.addNewComboDish(dishComboBean);
        } else {
            DishDataManager.INSTANCE.handleEditComboDish(dishComboBean);
        }
        EventBus.getInstance().post(new DishRefreshAllEvent());
        DishEventPoster.INSTANCE.refreshAllDish();
        //添加套餐埋点
        logEventMGE("");
        finish();
    }

    /**
     * 删除套餐回调
     */
    public void deleteSuccess() {
        loadingDialog.dismiss();
        ToastUtils.showCenterToast(getString(R.string.delete_dish_success));
        DishDataManager.INSTANCE.setCurrentCate(originCategoryIndex);
        DishDataManager.INSTANCE.deleteComboDish(dishComboBean);
        EventBus.getInstance().post(new DishRefreshAllEvent());
        DishEventPoster.INSTANCE.refreshAllDish();
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is never called; the screen closes only through checkIsNeedWarning or the dialog
        // callbacks.
        checkIsNeedWarning();
    }

    @Override
    public void confirmDialog() {
        super.confirmDialog();
        // In add mode confirming discards and closes. In edit mode it saves: the bean was already
        // packed by checkIsNeedWarning, so it is validated and sent without another packData.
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
        // In edit mode cancel means leave without saving; in add mode it keeps the user on the
        // screen.
        if (!isAddCombo) {
            finish();
        }
    }

    /**
     * 检查是否需要提醒用户保存
     */
    public void checkIsNeedWarning() {
        // Packs the current form so its hash can be compared with originHashCode; unchanged hashes
        // close the screen at once.
        packData();
        int newHashCode = dishComboBean.hashCode();
        if (originHashCode != newHashCode) {
            if (!isAddCombo) {
                showExitDialog(getString(R.string.combo_edit_exit_warning),
                        R.string.save, R.string.not_save);
            } else {
                showExitDialog(getString(R.string.combo_add_exit_warning),
                        R.string.confirm, R.string.cancel);
            }
        } else {
            finish();
        }
    }

    private void registerSubscription() {
        // A ComboSkuListHolder event replaces the whole SKU list, while a ComboDataChangeEvent
        // only recomputes the totals; both stay active until onDestroy.
        rx.Subscription subscription = EventBus.getInstance().toObservable(ComboSkuListHolder.class)
                .subscribe(comboSkuListHolderEvent -> {
                    comboSkuTOs = comboSkuListHolderEvent.skus;
                    setCallBackData();
                });
        subscriptionList.add(subscription);
        subscription = EventBus.getInstance().toObservable(ComboDataChangeEvent.class)
                .subscribe(event -> updateComboBottomView());
        subscriptionList.add(subscription);
    }

    private void unRegisterSubscription() {
        // Null or already-unsubscribed entries are skipped; the list itself is not cleared.
        if (subscriptionList != null && subscriptionList.size() > 0) {
            for (rx.Subscription subscription : subscriptionList) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also releases the bottom container's own subscriptions when the view was bound.
        if (dishSetBottomContainer != null) {
            dishSetBottomContainer.unsubscribe();
        }
        unRegisterSubscription();
    }

    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void keyBoardOpenOrClose(boolean isShow) {
        super.keyBoardOpenOrClose(isShow);
        // Only edit mode has the delete button: it hides while the keyboard is open, and showing
        // it again is posted to the view's message queue rather than done at once.
        if (!isAddCombo) {
            if (isShow) {
                tvDishBottomDelete.setVisibility(View.GONE);
            } else {
                tvDishBottomDelete.post(() -> tvDishBottomDelete.setVisibility(View.VISIBLE));
            }
        }
    }

    @Override
    public void fillScanResult(int requestCode, String content, int resultCode) {
        super.fillScanResult(requestCode, content, resultCode);
        // Scanned content is forwarded to the bottom settings container after the base class
        // handles it.
        this.dishSetBottomContainer.setScanQRCode(content);
    }

    @Override
    protected String getCid() {
        // Fixed page identifier returned from getCid.
        return "MEBAddComboPage";
    }

}
