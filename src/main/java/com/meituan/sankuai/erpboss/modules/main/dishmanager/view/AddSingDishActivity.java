/*
 * Screen for creating a new single dish or editing an existing one, driven by
 * AddSingleDishPresenter, which reports back through the public success, failure and warning
 * methods here. onCreate reads a preference flag and the launch Intent. In add mode it shows the
 * form at once. In edit mode it hides the form and requests the dish detail, then shows and fills
 * the form in getDishSpuDetailSuccess. packData folds the form into the shared dishSpuBean before
 * saves and exit checks, and the bean's hashCode is compared with a snapshot to decide whether
 * leaving needs a warning. Printer choice, deletion scope and category choice come back through an
 * event bus subscription, dialog callbacks and onActivityResult.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSkuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSpuBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.GetWaiMaiSpuDetailResp;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.dish.PrinterConfigBaseData;
import com.meituan.sankuai.erpboss.modules.setting.doublescreen.bean.ImageBean;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.utils.PinyinUtils;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.DishDefaultSettingContainer;
import com.meituan.sankuai.erpboss.widget.DishOutChannelContainer;
import com.meituan.sankuai.erpboss.widget.InputCheckEditText;
import com.meituan.sankuai.erpboss.widget.SingModelListContainer;
import com.meituan.sankuai.erpboss.widget.SingModelView;

import java.util.ArrayList;
import java.util.List;

import mt.protect.Installer;

import rx.Subscription;

import unnamed.SharedPrefsUtils;
import unnamed.WaimaiConfigKeys;
import unnamed.PrinterConfigSet;
import unnamed.AddSingleDishPresenter;
import unnamed.DishAddGuideStep;
import unnamed.EventBus;

@RequiresPresenter(AddSingleDishPresenter.class)
public class AddSingDishActivity extends BaseAddDishActivity<AddSingleDishPresenter> implements RadioGroup.OnCheckedChangeListener {
    /**
     * Extra keys read by initIntentData. launch writes the edit data under the literal
     * "edit_dish_data", which equals INTENT_KEY_EDIT_DISH_DATA.
     */
    public static final String INTENT_KEY_EDIT_DISH_DATA = "edit_dish_data";
    public static final String INTENT_KEY_IS_ADD_DISH = "is_add_dish";
    public static final String INTENT_KEY_IS_NEED_FILL_DATA = "is_need_fill_data";
    public static final String INTENT_KEY_IS_NEED_HIDE_CONTINUE_ADD = "is_need_hide_continue_add";
    private final String TAG = AddSingDishActivity.class.getSimpleName();
    @BindView(R.id.docc_dish_channel)
    DishOutChannelContainer doccDishChannel;
    @BindView(R.id.dsc_default_setting)
    DishDefaultSettingContainer dscDefaultSetting;
    @BindView(R.id.ev_dish_category)
    TextView evDishCategory;
    @BindView(R.id.ev_printer_selected)
    TextView evPrinterSelected;
    @BindView(R.id.ev_sing_model_no)
    EditText evSingModelNo;
    @BindView(R.id.ev_sing_model_price)
    EditText evSingModelPrice;
    @BindView(R.id.ev_sing_model_vip_price)
    EditText evSingModelVipPrice;
    @BindView(R.id.ev_sing_unit)
    InputCheckEditText evSingUnit;
    GetWaiMaiSpuDetailResp getWaiMaiSpuDetailResp;
    @BindView(R.id.ll_models_container)
    SingModelListContainer llModelsContainer;
    @BindView(R.id.rg_is_need_printer)
    RadioGroup rgIsNeedPrinter;
    @BindView(R.id.rl_main_container)
    View rlMainContainer;
    @BindView(R.id.rl_out_channel_relative)
    View rlOutChannelRelative;
    @BindView(R.id.rl_sing_select_printer)
    View rlSingSelectPrinter;
    @BindView(R.id.rl_sku_no_container)
    View rlSkuNoContainer;
    @BindView(R.id.rl_sku_price_container)
    View rlSkuPriceContainer;
    @BindView(R.id.rl_sku_vip_price_container)
    View rlSkuVipPriceContainer;
    @BindView(R.id.tv_dish_bottom_delete)
    TextView tvDishBottomDelete;
    @BindView(R.id.tv_dish_continue_add)
    TextView tvDishContinueAdd;
    @BindView(R.id.tv_out_channel_relative_warning)
    TextView tvOutChannelRelativeWarning;
    @BindView(R.id.tv_sing_open_setting)
    TextView tvSingOpenSetting;
    private String deleteDishWarning;
    private String deleteDishWithAllWarning;
    private String deleteDishWithComboWarning;
    private String deleteDishWithWaiMaiWarning;
    /**
     * Defaults to add mode when the Intent carries no flag; most branches in this class split on
     * it.
     */
    private boolean isAddSingleDish = true;
    /**
     * Set by saveSingleDish and read in addSingleDishSuccess to decide whether a blank add screen
     * is opened after saving.
     */
    private boolean isContinueAdd = false;
    private boolean isNeedFillData = false;
    private boolean isNeedHideContinueAdd = false;
    private boolean isRelatedWaiMai;
    /**
     * Compared with dishSpuBean.hashCode() in checkIsNeedWarning. It is taken in initViews and
     * taken again after the detail loads in edit mode.
     */
    private int originHashCode;
    /**
     * Last printer selection, kept apart from dishSpuBean.printerConfigIds. Switching to "no
     * printer" empties only the bean's list, and switching back restores it from here.
     */
    List<Long> printerConfigIds;
    private Subscription printerSelectSubscribe;
    protected DishSpuBean dishSpuBean = new DishSpuBean();
    /**
     * Sku used when the dish has no spec rows; getDefaultSkuBean refills it from the price, member
     * price and number fields.
     */
    DishSkuBean defaultSkuBean = new DishSkuBean();
    /**
     * Reused for every category pick, so extras put on it build up across clicks.
     */
    private Intent jumpIntent = new Intent();

    /**
     * Every overload ends in the five-argument launch. Flags left out default to false and
     * editDishData to null; null resolves to the DishSpuBean overload because it cannot be a
     * boolean.
     */
    public static void launch(Context context, boolean isAddDish) {
        launch(context, isAddDish, null);
    }

    public static void launch(Context context, boolean isAddDish, boolean isNeedHideAddAndDelete) {
        launch(context, isAddDish, false, null, isNeedHideAddAndDelete);
    }

    public static void launch(Context context, boolean isAddDish, DishSpuBean editDishData) {
        launch(context, isAddDish, false, editDishData);
    }

    public static void launch(Context context, boolean isAddDish, boolean isNeedFillData, DishSpuBean editDishData) {
        launch(context, isAddDish, isNeedFillData, editDishData, false);
    }

    /**
     * isNeedHideAddAndDelete is stored under the hide-continue-add key, and initViews uses it only
     * for the continue-add button.
     */
    public static void launch(Context context, boolean isAddDish, boolean isNeedFillData, DishSpuBean editDishData, boolean isNeedHideAddAndDelete) {
        Intent intent = new Intent();
        intent.setClass(context, AddSingDishActivity.class);
        intent.putExtra(INTENT_KEY_IS_ADD_DISH, isAddDish);
        intent.putExtra(INTENT_KEY_IS_NEED_FILL_DATA, isNeedFillData);
        intent.putExtra(INTENT_KEY_IS_NEED_HIDE_CONTINUE_ADD, isNeedHideAddAndDelete);
        intent.putExtra("edit_dish_data", editDishData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_add_single_dish, true);
        // initData must run before initToolbar and initViews, because both branch on the mode
        // flags it reads from the Intent.
        initData();
        initToolbar();
        initViews();
    }

    private void initData() {
        initRelatedWaiMai();
        initIntentData();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.isAddSingleDish = intent.getBooleanExtra(INTENT_KEY_IS_ADD_DISH, true);
            this.isNeedFillData = intent.getBooleanExtra(INTENT_KEY_IS_NEED_FILL_DATA, false);
            this.isNeedHideContinueAdd = intent.getBooleanExtra(INTENT_KEY_IS_NEED_HIDE_CONTINUE_ADD, false);
            // The edit data may be absent; an empty bean stands in so later field reads do not hit
            // null.
            this.dishSpuBean = (DishSpuBean) intent.getParcelableExtra("edit_dish_data");
            if (this.dishSpuBean == null) {
                this.dishSpuBean = new DishSpuBean();
            }
            // Edit mode keeps the form hidden while the detail loads, and saveSingleDish ignores
            // saves while it is hidden. getDishSpuDetailSuccess shows it again; the failure path
            // keeps it hidden.
            if (!this.isAddSingleDish) {
                this.rlMainContainer.setVisibility(View.GONE);
                this.loadingDialog.showLoading(getSupportFragmentManager());
                getPresenter().getDishSpuDetail(this.dishSpuBean.id, this.dishSpuBean.cateId, this.dishSpuBean.saledOnWaiMai);
                return;
            }
            this.rlMainContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initRelatedWaiMai() {
        // The outside-channel container is hidden when the waimai preference flag is false or
        // missing.
        this.isRelatedWaiMai = SharedPrefsUtils.getPreferences(this).getBoolean(WaimaiConfigKeys.waimaiConfigName, false);
        if (!this.isRelatedWaiMai) {
            this.doccDishChannel.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        this.deleteDishWarning = getString(R.string.single_dish_delete0);
        this.deleteDishWithComboWarning = getString(R.string.single_dish_delete1);
        this.deleteDishWithWaiMaiWarning = getString(R.string.single_dish_delete2);
        this.deleteDishWithAllWarning = getString(R.string.single_dish_delete3);
        registerSubscribe();
        if (this.isAddSingleDish) {
            this.tvDishContinueAdd.setVisibility(this.isNeedHideContinueAdd ? View.GONE : View.VISIBLE);
        } else {
            this.tvDishBottomDelete.setVisibility(View.VISIBLE);
        }
        this.rgIsNeedPrinter.setOnCheckedChangeListener(this);
        // Each required field carries its warning text as its tag and is then registered with
        // addCheckItem. The price and printer fields may later be removed again by hideDefaultSku
        // and hideOrShowPrinter.
        this.evDishName.setTag(getString(R.string.single_dish_name_warning));
        this.evDishCategory.setTag(getString(R.string.single_dish_category_warning));
        this.evSingUnit.setTag(getString(R.string.single_dish_unit_warning));
        this.evSingModelPrice.setTag(getString(R.string.single_dish_price_warning));
        this.evPrinterSelected.setTag(getString(R.string.single_dish_printer_warning));
        addCheckItem(this.evDishName);
        addCheckItem(this.evDishCategory);
        addCheckItem(this.evSingUnit);
        addCheckItem(this.evSingModelPrice);
        addCheckItem(this.evPrinterSelected);
        this.doccDishChannel.setActivityRef(this);
        this.llModelsContainer.setActivityRef(this);
        // Spec rows can be edited only in add mode.
        this.llModelsContainer.setEditable(this.isAddSingleDish);
        // Edit mode fills the form now from the bean passed in the Intent, while the detail
        // request is still pending. Add mode fills only when asked. If no category is set yet, it
        // restores one from the saved category key.
        if (!this.isAddSingleDish) {
            fillDishData();
        } else {
            if (this.isNeedFillData) {
                fillDishData();
            }
            if (TextUtils.isEmpty(this.categoryName)) {
                initSpCategoryData("single_dish_category_id");
                setCategory(this.categoryName);
            }
        }
        // Packing before the snapshot means both the snapshot and the later exit check hash a
        // packed bean, so an untouched form compares equal.
        packData();
        // Snapshot used to detect unsaved changes on exit
        this.originHashCode = this.dishSpuBean.hashCode();
    }

    private void registerSubscribe() {
        // Keeps the cached ids and the bean's ids in step with the chosen printers and shows their
        // name. The subscription is released in onDestroy.
        this.printerSelectSubscribe = EventBus.getDefault().toObservable(PrinterConfigSet.class).subscribe(printerConfigSet -> {
            String name = printerConfigSet.name;
            this.printerConfigIds = printerConfigSet.ids;
            this.dishSpuBean.printerConfigIds = this.printerConfigIds;
            setDishPrinter(name);
        });
    }

    private void unRegisterSubscribe() {
        if (this.printerSelectSubscribe != null && !this.printerSelectSubscribe.isUnsubscribed()) {
            this.printerSelectSubscribe.unsubscribe();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.rg_is_need_printer) {
            // Choosing "needs printer" restores the cached ids; choosing the other button gives
            // the bean an empty list but keeps the cache.
            if (checkedId == R.id.rb_is_need_printer) {
                hideOrShowPrinter(true);
                this.dishSpuBean.printerConfigIds = this.printerConfigIds;
                return;
            }
            hideOrShowPrinter(false);
            this.dishSpuBean.printerConfigIds = new ArrayList<>();
        }
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        // Title and page identity both follow the mode.
        setToolbarTitle(getString(this.isAddSingleDish ? R.string.sing_add_dish : R.string.single_edit_dish));
        if (this.isAddSingleDish) {
            setIdentity("oldAddDishPage");
        } else {
            setIdentity("oldEditDishPage");
        }
        setRightViewText(R.string.save);
        // Toolbar save never continues to a new dish.
        setRightClickListener(v -> saveSingleDish(false));
        showBackButton();
        setLeftClickListener(v -> onBackPressed());
    }

    private void deleteSingleDish(int deleteScope) {
        this.loadingDialog.showLoading(getSupportFragmentManager());
        // deleteScope is 1 from delete(), or the value DishDeleteConfirmActivity returns, which
        // also defaults to 1 when missing.
        getPresenter().deleteDish(this.dishSpuBean.id, deleteScope);
    }

    private void saveSingleDish(boolean isContinueAdd) {
        // Form is hidden while the detail loads or after loading failed; nothing is sent then.
        if (this.rlMainContainer.getVisibility() == View.GONE) {
            return;
        }
        this.isContinueAdd = isContinueAdd;
        // Base checks run first and sku checks run only if they pass. The bean is packed only
        // after both succeed, then sent as an add or an edit by mode.
        if (checkAllData()) {
            packData();
            this.loadingDialog.showLoading(getSupportFragmentManager());
            if (this.isAddSingleDish) {
                getPresenter().addDish(this.dishSpuBean);
            } else {
                getPresenter().editDish(this.dishSpuBean);
            }
        }
    }

    private boolean checkAllData() {
        return checkData() && checkSkuData();
    }

    private boolean checkSkuData() {
        // With no spec rows, only the default price pair is checked; otherwise each row is
        // validated by the container.
        if (this.llModelsContainer == null || this.llModelsContainer.getChildCount() <= 0) {
            return checkDefaultSkuPrice();
        }
        return this.llModelsContainer.validateAll();
    }

    private boolean checkDefaultSkuPrice() {
        String priceStr = this.evSingModelPrice.getText().toString();
        String vipPriceStr = this.evSingModelVipPrice.getText().toString();
        // The pair is compared only when both are filled. A member price above the price is
        // rejected, and an equal one passes. An empty member price passes here, and
        // getDefaultSkuBean later copies the price into it.
        if (!TextUtils.isEmpty(priceStr) && !TextUtils.isEmpty(vipPriceStr)) {
            Integer vipPrice = DecimalUtils.parsePriceToCents(vipPriceStr);
            Integer price = DecimalUtils.parsePriceToCents(priceStr);
            if (vipPrice.intValue() > price.intValue()) {
                showDialogOneButton(getString(R.string.single_spu_price_check_msg));
                return false;
            }
            return true;
        }
        return true;
    }

    private void packData() {
        // Spec rows, when present, replace the default sku. Otherwise the list holds just the sku
        // built from the default fields.
        if (this.llModelsContainer.getDishSkuList() != null && this.llModelsContainer.getDishSkuList().size() > 0) {
            this.dishSpuBean.dishSkuList = this.llModelsContainer.getDishSkuList();
        } else {
            this.dishSpuBean.dishSkuList = new ArrayList<>();
            this.dishSpuBean.dishSkuList.add(getDefaultSkuBean());
        }
        this.dishSpuBean.status = this.saleStatus;
        // The image URL is taken only when an image with a non-empty url was chosen.
        if (this.imageBean != null && !TextUtils.isEmpty(this.imageBean.url)) {
            this.dishSpuBean.imgUrl = this.imageBean.getUrl();
        } else {
            this.dishSpuBean.imgUrl = Installer.decodeString("");
        }
        this.dishSpuBean.name = this.evDishName.getText().toString();
        this.dishSpuBean.cateId = this.cateId;
        this.dishSpuBean.unit = this.evSingUnit.getText().toString();
        // Reassigned because each container returns the bean that the later steps should use.
        this.dishSpuBean = this.dscDefaultSetting.applySettingData(this.dishSpuBean);
        this.dishSpuBean = this.doccDishChannel.applyWaiMaiData(this.dishSpuBean);
        // The code is rebuilt from the name on every pack, so it follows name edits.
        this.dishSpuBean.code = PinyinUtils.toUpperPinyin(this.dishSpuBean.name);
    }

    /**
     * Reverse of packData: pushes the bean's values into the form fields and containers.
     */
    private void fillDishData() {
        if (this.dishSpuBean == null) {
            return;
        }
        if (this.imageBean == null) {
            this.imageBean = new ImageBean();
        }
        this.imageBean.url = this.dishSpuBean.imgUrl;
        if (!TextUtils.isEmpty(this.imageBean.url) && !this.imageBean.url.equals(Installer.decodeString(""))) {
            setIcon(this.imageBean);
        }
        // Status 2 unchecks the sale toggle; any other value leaves the toggle as it is.
        if (this.dishSpuBean.status == 2) {
            this.toggleButton.setChecked(false);
        }
        this.cateId = this.dishSpuBean.cateId;
        this.evDishName.setText(this.dishSpuBean.name);
        this.categoryName = DishDataManager.INSTANCE.getCateNameById(this.dishSpuBean.cateId);
        setCategory(this.categoryName);
        if (!TextUtils.isEmpty(this.dishSpuBean.unit)) {
            this.evSingUnit.setText(this.dishSpuBean.unit);
        }
        // Existing specs become rows, and the default price fields are hidden and dropped from the
        // checks.
        if (this.dishSpuBean.dishSkuList != null && this.dishSpuBean.dishSkuList.size() > 0) {
            hideDefaultSku();
            this.llModelsContainer.addSkuViews(this.dishSpuBean.dishSkuList);
        }
        initPrinters();
        this.dscDefaultSetting.setSettingData(this.dishSpuBean);
        // Has no effect in edit mode, because requestSuggestPrinter returns early there.
        requestSuggestPrinter();
    }

    /**
     * Handles both add and edit results. An edit also passes the spec rows removed on this screen
     * so the local dish cache drops them.
     */
    public void addSingleDishSuccess(DishSpuBean dishSpuBean) {
        this.loadingDialog.dismiss();
        ToastUtils.showCenterToast(getString(R.string.save_success));
        if (this.isAddSingleDish) {
            DishDataManager.INSTANCE.addNewDish(dishSpuBean);
        } else {
            List<DishSkuBean> deletedDishSkuList = this.llModelsContainer.getDeletedDishSkuList();
            DishDataManager.INSTANCE.handleEditDish(dishSpuBean, deletedDishSkuList);
        }
        EventBus.getDefault().post(new DishRefreshAllEvent());
        RxBus.getInstance().post(new DishAddGuideStep());
        logEventMGE(this.isAddSingleDish ? "" : "");
        // Continue-add opens a blank add screen and then closes this one.
        if (this.isContinueAdd) {
            launch(this, true);
        }
        finish();
    }

    /**
     * Maps the presenter's list to a warning. Null or empty shows the plain warning in a
     * two-button dialog. A single 1 shows the combo warning in that dialog. A single 2 goes to the
     * confirm screen without the second flag. Two or more go to the confirm screen with both
     * flags. Any other single value appends nothing and still shows the two-button dialog.
     */
    public void deleteSingleDishWarningMessage(List<Integer> outDotCategory) {
        this.loadingDialog.dismiss();
        StringBuffer message = new StringBuffer();
        boolean haveMtShop = false;
        boolean haveEbShop = false;
        if (outDotCategory != null && outDotCategory.size() > 0) {
            if (outDotCategory.size() == 1) {
                int category = outDotCategory.get(0).intValue();
                if (category == 1) {
                    message.append(this.deleteDishWithComboWarning);
                } else if (category == 2) {
                    message.append(this.deleteDishWithWaiMaiWarning);
                    haveEbShop = true;
                }
            } else {
                message.append(this.deleteDishWithAllWarning);
                haveEbShop = true;
                haveMtShop = true;
            }
        } else {
            message.append(this.deleteDishWarning);
        }
        showDeleteConfirm(haveEbShop, haveMtShop, message.toString());
    }

    /**
     * When the confirm screen opens, the message is unused. That screen's choice returns through
     * onActivityResult with result code 18 and a delete_scope extra.
     */
    private void showDeleteConfirm(boolean haveEbShop, boolean haveMtShop, String message) {
        if (haveEbShop) {
            DishDeleteConfirmActivity.launch(this, 0, haveMtShop);
        } else {
            showDialogTowButton(message, R.string.delete, R.string.cancel);
        }
    }

    /**
     * Delete confirmed from the two-button dialog always uses scope 1.
     */
    @Override
    public void delete() {
        super.delete();
        deleteSingleDish(1);
    }

    public void deleteSingleDishSuccess() {
        this.loadingDialog.dismiss();
        ToastUtils.showCenterToast(getString(R.string.delete_dish_success));
        // Drops the dish from the local cache and asks the dish lists to refresh.
        DishDataManager.INSTANCE.removeDish(this.dishSpuBean);
        EventBus.getDefault().post(new DishRefreshAllEvent());
        finish();
    }

    /**
     * Shows the form, loads channel and printer data, then repacks and retakes the snapshot so the
     * loaded values do not count as unsaved changes.
     */
    public void getDishSpuDetailSuccess(GetWaiMaiSpuDetailResp getSpuDetailResp) {
        this.loadingDialog.dismiss();
        this.rlMainContainer.setVisibility(View.VISIBLE);
        this.getWaiMaiSpuDetailResp = getSpuDetailResp;
        if (this.isRelatedWaiMai) {
            this.doccDishChannel.setSpuData(this.dishSpuBean);
        }
        if (getSpuDetailResp != null) {
            handlePrinter(getSpuDetailResp.printerConfigBaseDatas);
            this.doccDishChannel.setWaiMaiSpuData(getSpuDetailResp);
        }
        packData();
        this.originHashCode = this.dishSpuBean.hashCode();
    }

    public void getDishSpuDetailFail() {
        this.loadingDialog.dismiss();
        this.rlMainContainer.setVisibility(View.GONE);
        showDialogOneButton(true, getString(R.string.net_work_error_exit));
    }

    /**
     * Rebuilds the bean's ids and a comma-joined label from the chosen entries. For chosen "A" and
     * "B" the buffer holds "A,B," and the label becomes "A,B". With none chosen, the ids become
     * empty and the label stays unchanged. A null or empty list leaves the ids untouched, and the
     * printer section is re-evaluated either way.
     */
    public void handlePrinter(List<PrinterConfigBaseData> printerConfigBaseDatas) {
        if (printerConfigBaseDatas != null && printerConfigBaseDatas.size() > 0) {
            StringBuffer sb = new StringBuffer();
            this.dishSpuBean.printerConfigIds = new ArrayList<>();
            for (PrinterConfigBaseData configBaseData : printerConfigBaseDatas) {
                if (configBaseData.isChoose) {
                    this.dishSpuBean.printerConfigIds.add(Long.valueOf(configBaseData.configId));
                    sb.append(configBaseData.name);
                    sb.append(",");
                }
            }
            this.printerConfigIds = this.dishSpuBean.printerConfigIds;
            if (!TextUtils.isEmpty(sb)) {
                setDishPrinter(sb.substring(0, sb.length() - 1));
            }
        }
        initPrinters();
    }

    public void initPrinters() {
        // isNeedFillData turns the printer section on even when no ids are set.
        if (this.isNeedFillData || (this.printerConfigIds != null && this.printerConfigIds.size() > 0)) {
            hideOrShowPrinter(true);
        } else {
            hideOrShowPrinter(false);
        }
    }

    /**
     * Reads the fields on each call. An empty price becomes null, and an empty member price copies
     * the price, null included. The same defaultSkuBean instance is changed and returned, so a
     * bean set by updateDefaultSkuBean is overwritten on the next call.
     */
    public DishSkuBean getDefaultSkuBean() {
        this.defaultSkuBean.specs = this.evSingUnit.getText().toString();
        String priceStr = this.evSingModelPrice.getText().toString();
        if (!TextUtils.isEmpty(priceStr)) {
            this.defaultSkuBean.price = DecimalUtils.parsePriceToCents(priceStr);
        } else {
            this.defaultSkuBean.price = null;
        }
        String vipPriceStr = this.evSingModelVipPrice.getText().toString();
        if (!TextUtils.isEmpty(vipPriceStr)) {
            this.defaultSkuBean.memberPrice = DecimalUtils.parsePriceToCents(vipPriceStr);
        } else {
            this.defaultSkuBean.memberPrice = this.defaultSkuBean.price;
        }
        String noStr = this.evSingModelNo.getText().toString();
        this.defaultSkuBean.no = noStr;
        return this.defaultSkuBean;
    }

    public void updateDefaultSkuBean(DishSkuBean skuBean) {
        this.defaultSkuBean = skuBean;
    }

    /**
     * Hidden fields are also removed from the checks so validation no longer asks for them.
     */
    private void hideDefaultSku() {
        this.rlSkuPriceContainer.setVisibility(View.GONE);
        this.rlSkuVipPriceContainer.setVisibility(View.GONE);
        this.rlSkuNoContainer.setVisibility(View.GONE);
        removeCheckItem(this.evSingModelPrice);
        removeCheckItem(this.evSingModelVipPrice);
    }

    @OnClick({R.id.iv_sing_model_scan, R.id.rl_dish_category, R.id.rl_out_channel_relative, R.id.rl_sing_select_printer, R.id.tv_add_model, R.id.tv_dish_bottom_delete, R.id.tv_dish_continue_add, R.id.tv_sing_open_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sing_model_scan:
                // Request code 1 marks the default number field; fillScanResult sends other codes
                // to a spec row.
                DishScanQRCodeActivity.launch(this, getString(R.string.dish_no_scan), 1);
                return;
            case R.id.rl_dish_category:
                this.jumpIntent.setClass(this, SingCategorySelectActivity.class);
                this.jumpIntent.putExtra("selected_category_name", 1);
                startActivityForResult(this.jumpIntent, 4353);
                return;
            case R.id.rl_out_channel_relative:
                WaiMaiRelativeActivity.launch(this, this.getWaiMaiSpuDetailResp, this.dishSpuBean);
                return;
            case R.id.rl_sing_select_printer:
                PrinterSelectActivity.launch(this, true, this.dishSpuBean.printerConfigIds);
                return;
            case R.id.tv_add_model:
                addModel();
                return;
            case R.id.tv_dish_bottom_delete:
                this.loadingDialog.showLoading(getSupportFragmentManager());
                getPresenter().checkDishDelete(this.dishSpuBean.id);
                return;
            case R.id.tv_dish_continue_add:
                saveSingleDish(true);
                return;
            case R.id.tv_sing_open_setting:
                // Toggles the advanced settings panel, its label and its arrow icon.
                if (this.dscDefaultSetting.getVisibility() == View.GONE) {
                    this.tvSingOpenSetting.setText(R.string.sing_add_close_setting);
                    this.tvSingOpenSetting.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.boss_arrow_up, 0);
                    this.dscDefaultSetting.setVisibility(View.VISIBLE);
                    return;
                }
                this.tvSingOpenSetting.setText(R.string.sing_add_open_setting);
                this.tvSingOpenSetting.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.boss_arrow_down_icon, 0);
                this.dscDefaultSetting.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    private void addModel() {
        if (this.llModelsContainer.getChildCount() == 0) {
            // First extra spec: turn the default sku into a spec row and add an empty one
            hideDefaultSku();
            SingModelView modelView = new SingModelView(this);
            SingModelView emptyModelView = new SingModelView(this);
            modelView.updateFrom(getDefaultSkuBean());
            emptyModelView.updateFrom(null);
            this.llModelsContainer.addView(modelView);
            this.llModelsContainer.addView(emptyModelView);
        } else {
            // Once rows exist, each call adds just one empty row.
            SingModelView emptyModelView = new SingModelView(this);
            emptyModelView.updateFrom(null);
            this.llModelsContainer.addView(emptyModelView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on resultCode. 4353 carries a category, whose id becomes -1 when missing,
        // and requestSuggestPrinter then skips it. 18 carries the deletion scope.
        if (data != null) {
            if (resultCode == 4353) {
                this.categoryName = data.getStringExtra("selected_category_name");
                this.cateId = data.getIntExtra("selected_category_id", -1);
                setCategory(this.categoryName);
                requestSuggestPrinter();
            } else if (resultCode == 18) {
                int deleteScope = data.getIntExtra("delete_scope", 1);
                deleteSingleDish(deleteScope);
            }
        }
    }

    private void setCategory(String categoryName) {
        this.evDishCategory.setText(categoryName);
    }

    public void setDishPrinter(String printer) {
        this.evPrinterSelected.setText(printer);
    }

    /**
     * Keeps the cache, the bean and the label in step, the same way the printer subscription does.
     */
    public void showDishPrinter(String printerName, List<Long> printerIds) {
        this.printerConfigIds = printerIds;
        this.dishSpuBean.printerConfigIds = printerIds;
        setDishPrinter(printerName);
    }

    public SingModelListContainer getSkuContainer() {
        return this.llModelsContainer;
    }

    public DishOutChannelContainer getDoccDishChannel() {
        return this.doccDishChannel;
    }

    /**
     * The choice is stored on the bean, and the printer field joins or leaves the checks with it.
     */
    private void hideOrShowPrinter(boolean isNeedPrinter) {
        this.dishSpuBean.isNeedPrinter = isNeedPrinter;
        if (isNeedPrinter) {
            this.rlSingSelectPrinter.setVisibility(View.VISIBLE);
            // RadioGroup.check notifies onCheckedChanged when the selection changes, which then
            // also resets dishSpuBean.printerConfigIds from the cache or to an empty list.
            this.rgIsNeedPrinter.check(R.id.rb_is_need_printer);
            addCheckItem(this.evPrinterSelected);
            return;
        }
        this.rlSingSelectPrinter.setVisibility(View.GONE);
        this.rgIsNeedPrinter.check(R.id.rb_is_not_need_printer);
        removeCheckItem(this.evPrinterSelected);
    }

    public void showWaiMaiRelative() {
        this.rlOutChannelRelative.setVisibility(View.VISIBLE);
        this.tvOutChannelRelativeWarning.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription and each container's own subscriptions.
        unRegisterSubscribe();
        if (this.llModelsContainer != null) {
            this.llModelsContainer.unsubscribe();
        }
        if (this.dscDefaultSetting != null) {
            this.dscDefaultSetting.unsubscribe();
        }
        if (this.doccDishChannel != null) {
            this.doccDishChannel.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly. checkIsNeedWarning either finishes at once or leaves the
        // choice to confirmDialog and cancelDialog.
        checkIsNeedWarning();
    }

    @Override
    public void confirmDialog() {
        super.confirmDialog();
        // In add mode, confirm means discard and leave. In edit mode, confirm means save; the bean
        // was just packed by checkIsNeedWarning, so only validation runs before sending.
        if (this.isAddSingleDish) {
            finish();
        } else if (checkAllData()) {
            this.loadingDialog.showLoading(getSupportFragmentManager());
            getPresenter().editDish(this.dishSpuBean);
        }
    }

    @Override
    public void cancelDialog() {
        super.cancelDialog();
        // In edit mode, cancel is "not save" and leaves; in add mode, cancel stays on the screen.
        if (!this.isAddSingleDish) {
            finish();
        }
    }

    public void checkIsNeedWarning() {
        // The spec container's collectSkus runs before packing and hashing. Equal hashes finish at
        // once; a difference asks with wording and buttons that depend on the mode.
        this.llModelsContainer.collectSkus();
        packData();
        int nowHashCode = this.dishSpuBean.hashCode();
        if (this.originHashCode != nowHashCode) {
            if (!this.isAddSingleDish) {
                showExitDialog(getString(R.string.combo_edit_exit_warning), R.string.save, R.string.not_save);
                return;
            } else {
                showExitDialog(getString(R.string.dish_add_exit_warning), R.string.confirm, R.string.cancel);
                return;
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void showNetFailed(ApiResponse response) {
        this.loadingDialog.dismiss();
        // Response code 21910 goes to ErrorHandler.handleError; other responses show their error,
        // and a null response shows the generic network message.
        if (response != null && response.getCode() == 21910) {
            ErrorHandler.handleError(this, response);
        } else {
            ErrorHandler.showErrorMsg(this, response != null ? response.getError() : getString(R.string.network_error));
        }
    }

    public void dismissLoading() {
        this.loadingDialog.dismiss();
    }

    @Override
    protected String getCid() {
        return "MEBAddFoodPage";
    }

    @Override
    public void keyBoardOpenOrClose(boolean isShow) {
        super.keyBoardOpenOrClose(isShow);
        if (!this.isAddSingleDish) {
            if (isShow) {
                this.tvDishBottomDelete.setVisibility(View.GONE);
            } else {
                // Posted so the delete button reappears on a later UI loop turn, after the
                // keyboard change has been handled.
                this.tvDishBottomDelete.post(() -> this.tvDishBottomDelete.setVisibility(View.VISIBLE));
            }
        }
    }

    @Override
    public void fillScanResult(int requestCode, String result, int skuViewId) {
        super.fillScanResult(requestCode, result, skuViewId);
        // Request 1 fills the default number field and ignores an empty result; other codes pass
        // the result to the row with that view id.
        if (requestCode == 1) {
            if (!TextUtils.isEmpty(result)) {
                this.evSingModelNo.setText(result);
                return;
            }
            return;
        }
        this.llModelsContainer.setSkuNoBySkuViewId(skuViewId, result);
    }

    @Override
    public void initSpCategoryData(String dishCategoryKey) {
        // After the base class restores the category, a suggested printer is requested for it.
        super.initSpCategoryData(dishCategoryKey);
        requestSuggestPrinter();
    }

    private void requestSuggestPrinter() {
        // Suggestions apply only in add mode and only with a positive category id.
        if (!this.isAddSingleDish) {
            return;
        }
        if (this.cateId <= 0) {
            return;
        }
        getPresenter().getSuggestPrinter(this.cateId);
    }
}
