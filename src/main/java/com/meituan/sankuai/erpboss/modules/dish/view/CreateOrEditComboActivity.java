/*
 * Creates or edits a combo on one RecyclerView screen. Each row is a typed item drawn by a view
 * binder registered for that item's class. The presenter owns the data: this activity forwards
 * save, delete, add-SKU and add-group actions to it, and gets rows back through showComboDetail
 * and single-row refreshes through the invalidate methods. Answers from other screens arrive in
 * onActivityResult, keyed by request code. That method either writes them into the matching row
 * object and redraws that row, or hands lists back to the presenter. initData must run before
 * initView, because registration looks up binders in mViewBinderList by class.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.dish.adapter.MultiTypeDishAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboDescHolder;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupList;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboHaltDesc;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboPosition;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuHolder;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishBasicInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishSaleTimeSection;
import com.meituan.sankuai.erpboss.modules.dish.binder.DishSaleTimeViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.combo.ComboAttrViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.combo.ComboDescViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.combo.ComboDishViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.combo.ComboGroupViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.combo.ComboPriceViewBinder;
import com.meituan.sankuai.erpboss.modules.dish.binder.combo.DishUpLoadImageViewBinder;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.DaysSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.TimeSelectActivity;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.view.WeekSelectActivity;
import com.meituan.sankuai.erpboss.utils.ClassListFinder;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.KeyboardUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ComboDetailContracts;
import unnamed.ComboPresenter;
import unnamed.DishDayTimeWeekListener;

public class CreateOrEditComboActivity extends BaseStatisticsActivity<ComboDetailContracts.ComboDetailPresenter> implements DishDayTimeWeekListener, ComboDetailContracts.ComboDetailView {
    @BindView(R.id.tv_save)
    TextView mSaveView;
    @BindView(R.id.rv_add_data)
    RecyclerView mRecyclerView;
    private static final String KEY_COMBO_ID = "combo_id";
    /**
     * Holds one instance of each binder class. initView and the choose methods fetch binders from
     * it by class through ClassListFinder.
     */
    private List<Object> mViewBinderList = new ArrayList<>();
    private MultiTypeDishAdapter mCreateOrEditComboAdapter;
    private NormalDialog warningDialog;
    private LoadingDialog mLoadingDialog;
    /**
     * mge统计的参数
     */
    private HashMap<String, Object> valLab = new HashMap<>();
    /**
     * Counts non-cancelled results for request code 27. markScanNo stores the running total in
     * valLab under "ScanCount", and that map is sent with the success event.
     */
    private int scanNoCount = 0;

    /**
     * Opens the screen without a combo id, so initData reads the default 0.
     */
    public static void lunch(Context context) {
        lunch(context, 0);
    }

    public static void lunch(Context context, int comboId) {
        Intent intent = new Intent(context, CreateOrEditComboActivity.class);
        // Ids of 0 or below are left out, which gives the same intent as the no-id overload.
        if (comboId > 0) {
            intent.putExtra(KEY_COMBO_ID, comboId);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_add_combo, true);
        // The presenter is constructed first because initData and initView both call
        // getPresenter(). The new object is not kept in a local here.
        new ComboPresenter(this);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled sub-screen, or an adapter not yet built, leaves every row untouched.
        if (resultCode == RESULT_CANCELED || mCreateOrEditComboAdapter == null) {
            return;
        }
        // Codes are checked in this order: 27, then any code with bit 0x400 set, then 16, 17 and
        // 18. A code that matches none of these is ignored.
        if (requestCode == 27) {
            // 扫条形码
            ComboHaltDesc comboHaltDesc = ClassListFinder.findByClass(mCreateOrEditComboAdapter.getItems(), ComboHaltDesc.class);
            if (comboHaltDesc != null) {
                comboHaltDesc.no = data.getStringExtra("result");
            }
            notifyItemChanged(ComboHaltDesc.class);
            // The counter grows for every result on 27, even when no ComboHaltDesc row exists to
            // receive the number.
            markScanNo();
        } else if ((requestCode & 0x400) == 1024) {
            // 日期 / 时间
            DishSaleTimeSection saleTimeSection = ClassListFinder.findByClass(mCreateOrEditComboAdapter.getItems(), DishSaleTimeSection.class);
            // This branch is reached for any code with bit 0x400 set. For example, 0x403 & 0x400
            // is 0x400, which is 1024, so 0x401 to 0x403 all land here, while 27, 16, 17 and 18
            // lack that bit.
            if (saleTimeSection != null) {
                // Any other code with that bit matches no case and changes nothing, but it still
                // triggers the row refresh below.
                switch (requestCode) {
                    case 0x403: //选择周
                        saleTimeSection.saleTime.weekdays = (List) data.getSerializableExtra("sale_week_select");
                        break;
                    case 0x401: //选择天
                        // Missing extras read as 0.
                        saleTimeSection.setBeginDate(data.getLongExtra("sale_date_start_select", 0));
                        saleTimeSection.setEndDate(data.getLongExtra("sale_date_end_select", 0));
                        break;
                    case 0x402: //选择时间
                        saleTimeSection.setBeginTime(data.getLongExtra("sale_time_start_select", 0));
                        saleTimeSection.setEndTime(data.getLongExtra("sale_time_end_select", 0));
                        break;
                }
            }
            // This runs even when no sale-time row was found; notifyItemChanged then skips because
            // the index is negative.
            notifyItemChanged(DishSaleTimeSection.class);
        } else if (requestCode == 16) {
            ArrayList<ComboSkuTO> skuTOList = data.getParcelableArrayListExtra("data");
            // The list that CreateComboSortDishActivity returns under "data" goes to the presenter
            // with the flag true.
            getPresenter().loadComboSkus(true, skuTOList);
        } else if (requestCode == 17) {
            ArrayList<ComboGroupTO> groupTOList = data.getParcelableArrayListExtra("data");
            // Groups from CreateComboSortGroupActivity are loaded with true, while request 18
            // reads them from the "comboGroups" extra and passes false.
            getPresenter().loadComboGroups(true, groupTOList);
        } else if (requestCode == 18) {
            ArrayList<ComboGroupTO> groupTOList = data.getParcelableArrayListExtra("comboGroups");
            getPresenter().loadComboGroups(false, groupTOList);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On the first finger down, the keyboard is hidden when the touch falls outside the
            // focused view.
            KeyboardUtils.hideSoftInputIfTouchOutside(getCurrentFocus(), ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) { // 多点触摸不在分发系列
            // Returning false when a second pointer goes down keeps multi-touch gestures from
            // reaching child views.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initToolbar() {
        // hasChanges() chooses the mode. True gives the edit title, the "editComboPage" identity
        // and a delete action. False gives the create title and "addComboPage" with no right-hand
        // action.
        setToolbarTitle(getString(getPresenter().hasChanges() ? R.string.combo_edit_title : R.string.combo_create_title));
        setIdentity(getPresenter().hasChanges() ? "editComboPage" : "addComboPage");
        if (getPresenter().hasChanges()) {
            setRightViewText(R.string.delete);
            // deleteCombo runs only from the confirm callback; the cancel callback is null.
            setRightClickListener(v -> DialogUtils.showDeleteConfirm(CreateOrEditComboActivity.this, "确定要删除当前套餐吗", () -> {
                getPresenter().deleteCombo();
            }, null));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The combo id extra, 0 when absent, goes to setCategoryIndex, and "launch_from" defaults
        // to -1. Both calls come before any hasChanges() read below and in initView.
        getPresenter().setCategoryIndex(intent.getIntExtra(KEY_COMBO_ID, 0));
        getPresenter().selectGroup(intent.getIntExtra("launch_from", -1));

        // The image binder's second argument is the inverse of hasChanges(), so it is true when
        // creating and false when editing.
        mViewBinderList.add(new DishUpLoadImageViewBinder(this, !getPresenter().hasChanges(), true));
        mViewBinderList.add(new ComboPriceViewBinder(this));
        mViewBinderList.add(new ComboDishViewBinder(this));
        mViewBinderList.add(new ComboGroupViewBinder(this));
        mViewBinderList.add(new ComboAttrViewBinder(this));
        mViewBinderList.add(new DishSaleTimeViewBinder(this, true));
        mViewBinderList.add(new ComboDescViewBinder(this));
    }

    /**
     * 根据配置初始化和组装列表布局
     */
    private void initView() {
        // initToolbar reads hasChanges(), so it runs after initData has set up the presenter.
        initToolbar();
        mLoadingDialog = LoadingDialog.newInstance();
        mCreateOrEditComboAdapter = new MultiTypeDishAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mCreateOrEditComboAdapter);

//      使用Binder绑定
        mCreateOrEditComboAdapter.register(DishBasicInfo.class, ClassListFinder.findByClass(mViewBinderList, DishUpLoadImageViewBinder.class));
        // Each row class maps to one binder; for example, ComboHaltDesc rows use
        // ComboAttrViewBinder and ComboPosition rows use ComboPriceViewBinder.
        mCreateOrEditComboAdapter.register(DishSaleTimeSection.class, ClassListFinder.findByClass(mViewBinderList, DishSaleTimeViewBinder.class));
        mCreateOrEditComboAdapter.register(ComboHaltDesc.class, ClassListFinder.findByClass(mViewBinderList, ComboAttrViewBinder.class));
        mCreateOrEditComboAdapter.register(ComboSkuHolder.class, ClassListFinder.findByClass(mViewBinderList, ComboDishViewBinder.class));
        mCreateOrEditComboAdapter.register(ComboGroupList.class, ClassListFinder.findByClass(mViewBinderList, ComboGroupViewBinder.class));
        mCreateOrEditComboAdapter.register(ComboPosition.class, ClassListFinder.findByClass(mViewBinderList, ComboPriceViewBinder.class));
        mCreateOrEditComboAdapter.register(ComboDescHolder.class, ClassListFinder.findByClass(mViewBinderList, ComboDescViewBinder.class));
        // This call comes after every registration, so rows the presenter delivers through
        // showComboDetail already have binders.
        getPresenter().saveCombo();
    }

    private void notifyItemChanged(Class<?> clz) {
        // Only the row that indexOfClass finds for the class is redrawn. A negative index, meaning
        // no such row, is skipped.
        int index = ClassListFinder.indexOfClass(mCreateOrEditComboAdapter.getItems(), clz);
        if (index >= 0) {
            mCreateOrEditComboAdapter.notifyItemChanged(index);
        }
    }

    private void initListener() {
        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap calls loadCombo once.
        com.jakewharton.rxbinding.view.RxView.clicks(mSaveView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(o -> getPresenter().loadCombo());
    }

    @Override
    public void showLoading() {
        // The dialog is touched only while isAlive() is true; otherwise the call does nothing.
        if (isAlive()) {
            mLoadingDialog.showLoading(getSupportFragmentManager());
        }
    }

    @Override
    public void dismissLoading() {
        if (isAlive()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void showComboDetail(List data) {
        // Replaces every row and redraws the full list, then closes the loading dialog.
        mCreateOrEditComboAdapter.setItems(data);
        mCreateOrEditComboAdapter.notifyDataSetChanged();
        dismissLoading();
    }

    @Override
    public void noticeComboResult(boolean success, String message, int type) {
        if (success) {
            ToastUtils.showMessage(message);
            // Types 1 to 3 map to event ids. Any other type leaves click empty, so nothing is
            // logged, but the screen still closes.
            String click = "";
            switch (type) {
                case 1:
                    click = "b_acmksi21";
                    break;
                case 2:
                    click = "b_djbiu1s2";
                    break;
                case 3:
                    click = "b_rff4qfjj";
                    break;
            }
            if (!TextUtils.isEmpty(click)) {
                // valLab carries "ScanCount" once at least one scan result has arrived.
                logEventMGE(click, valLab);
            }
            finish();
        } else {
            // On failure the screen stays open and shows a cancelable warning.
            showWarningDialog(false, message);
        }
    }

    @Override
    public void invalidateComboDish() {
        // Each invalidate method redraws only the row of its item class, leaving the other rows as
        // they are.
        notifyItemChanged(ComboSkuHolder.class);
    }

    @Override
    public void invalidateComboGroup() {
        notifyItemChanged(ComboGroupList.class);
    }

    @Override
    public void invalidateComboPriceSuggestion() {
        notifyItemChanged(ComboPosition.class);
    }

    @Override
    public void invalidateComboCate() {
        notifyItemChanged(DishBasicInfo.class);
    }

    private void showWarningDialog(boolean quitActivity, String info) {
        // The dialog is created once and reused; each call resets its text, confirm listener and
        // cancelability.
        if (warningDialog == null) {
            warningDialog = NormalDialog.create(this);
        }
        warningDialog
                .setContentText(info)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(() -> {
                    // Only the quitActivity variant closes the screen on confirm, and this
                    // activity always passes false.
                    if (quitActivity) {
                        finish();
                    }
                });
        if (quitActivity) {
            warningDialog.setCancelable2(false);
        } else {
            warningDialog.setCancelable2(true);
        }
        warningDialog.show();
    }

    @Override
    public void onBackPressed() {
        // There are three cases. If canSave() and hasChanges() are both true, a save confirm
        // appears whose choices either finish or run loadCombo. If canSave() is true without
        // hasChanges(), a discard confirm appears. Otherwise back works as normal.
        if (getPresenter().canSave()) {
            if (getPresenter().hasChanges()) {
                DialogUtils.showSaveConfirm(
                        this,
                        CreateOrEditComboActivity.this::finish,
                        () -> getPresenter().loadCombo()
                );
            } else {
                DialogUtils.showDiscardConfirm(this);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void chooseWeek(DishSaleTimeSection currentData) {
        Intent intent = new Intent(CreateOrEditComboActivity.this, WeekSelectActivity.class);
        // The current selection comes from the sale-time binder, not from the currentData
        // argument. The weekday list is sent as a Serializable extra.
        DishSaleTimeSection selectedData = ClassListFinder.findByClass(mViewBinderList, DishSaleTimeViewBinder.class).getSaleTime();
        if (selectedData != null) {
            intent.putExtra("sale_week_select", (Serializable) selectedData.saleTime.weekdays);
        }
        // 0x403 returns to the weekday case of onActivityResult.
        startActivityForResult(intent, 0x403);
    }

    @Override
    public void chooseDay(DishSaleTimeSection currentData) {
        Intent intent = new Intent(CreateOrEditComboActivity.this, DaysSelectActivity.class);
        DishSaleTimeSection selectedData = ClassListFinder.findByClass(mViewBinderList, DishSaleTimeViewBinder.class).getSaleTime();
        if (selectedData != null) {
            // Both dates travel as one "begin-end" string built from the two values.
            intent.putExtra("sale_date_select", selectedData.saleTime.beginDate + "-" + selectedData.saleTime.endDate);
        }
        // 0x401 returns to the date case, which reads the start and end extras.
        startActivityForResult(intent, 0x401);
    }

    @Override
    public void chooseTime(DishSaleTimeSection currentData) {
        Intent intent = new Intent(CreateOrEditComboActivity.this, TimeSelectActivity.class);
        DishSaleTimeSection selectedData = ClassListFinder.findByClass(mViewBinderList, DishSaleTimeViewBinder.class).getSaleTime();
        if (selectedData != null) {
            // Times are sent the same way, as one "begin-end" string.
            intent.putExtra("sale_time_select", selectedData.saleTime.beginTime + "-" + selectedData.saleTime.endTime);
        }
        // 0x402 returns to the time case of onActivityResult.
        startActivityForResult(intent, 0x402);
    }

    public void comboDishChanged() {
        // A change in the combo's dishes is answered by asking the presenter to add a group.
        getPresenter().addGroup();
    }

    public boolean couldChangeToSellState() {
        return getPresenter().isSaving();
    }

    private void markScanNo() {
        // This is a pre-increment, so the first scan stores 1.
        valLab.put("ScanCount", ++scanNoCount);
    }

    public void regSelectDishes() {
        // Dish selection is handed to the presenter's addSku.
        getPresenter().addSku();
    }

    @Override
    protected String getCid() {
        // A fixed page id returned for the BaseStatisticsActivity override.
        return "c_onhq4h3s";
    }
}
