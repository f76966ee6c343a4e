/*
 * Shared base for the batch dish screens. On create it sets the layout, sets up one or two bottom
 * buttons from subclass hooks and embeds a selection fragment configured with the subclass's
 * select type and combo-check flag. It also wires click streams that refuse to act when nothing is
 * selected, then sets the toolbar title. Presenters report back through showLoading,
 * dismissLoading and showResult. On success showResult logs the subclass's event id and finishes;
 * on failure it shows a reused warning dialog. All selection counts are read from the embedded
 * fragment.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.batch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import unnamed.BatchDishContracts;

public abstract class BatchSelectDishActivityV2<T extends BatchDishContracts.BatchPresenterBase>
        extends BaseStatisticsActivity<T>
        implements BatchDishContracts.BatchAttrView<T>,
        BatchSelectDishFragmentV2.SelectChangeListener {

    @BindView(R.id.single_bottom_button)
    Button mBottomSingleButton;
    @BindView(R.id.double_bottom_button)
    Button mBottomDoubleButton;
    @BindView(R.id.double_bottom_button_divider)
    View doubleButtonDivider;

    protected LoadingDialog mLoadingDialog;
    protected boolean refreshAllData = false;
    /**
     * Created in showFragment during onCreate; every count and selection getter goes through it,
     * so none of them may run before that.
     */
    protected BatchSelectDishFragmentV2 mBatchSelectDishFragment;

    /**
     * Created on the first warning and reused for later ones.
     */
    private NormalDialog warningDialog;

    @Override
    protected String getCid() {
        // Default page id; subclasses that override it report a different one.
        return "c_axwa2vkp";
    }

    /**
     * Forwarded to the fragment, which uses it to filter categories.
     */
    protected abstract int getSelectDishType();

    protected int getToolbarTitle() {
        return R.string.batch_select_title;
    }

    protected int getSingleBottomButtonText() {
        // 0 is not a string resource, so setText in initViews needs an override of this.
        return 0;
    }

    /**
     * When true, initViews shows the second button and its divider, and initListener subscribes to
     * its clicks.
     */
    protected boolean showDoubleButton() {
        return false;
    }

    protected int getDoubleBottomButtonText() {
        return 0;
    }

    /**
     * The event logged when the operation succeeds; none by default.
     */
    protected String getSingleBid() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, which touches the bound buttons and builds the
        // fragment that the listener and toolbar steps read counts from.
        initContentView(R.layout.boss_activity_batch_select_dish, true);
        initViews();
        initListener();
        initToolbar();
    }

    private void initViews() {
        // 双按钮时两个按钮都显示，否则只设置单按钮文字
        if (showDoubleButton()) {
            doubleButtonDivider.setVisibility(View.VISIBLE);
            mBottomDoubleButton.setVisibility(View.VISIBLE);
            mBottomSingleButton.setText(getSingleBottomButtonText());
            mBottomDoubleButton.setText(getDoubleBottomButtonText());
        } else {
            mBottomSingleButton.setText(getSingleBottomButtonText());
        }

        // Created once here; showLoading and dismissLoading reuse it.
        mLoadingDialog = LoadingDialog.newInstance();

        showFragment();

    }

    protected void showFragment() {
        // Each call makes a new fragment, and replace swaps it into the container, tagged with the
        // activity's simple class name.
        mBatchSelectDishFragment = new BatchSelectDishFragmentV2();
        mBatchSelectDishFragment.setSelectChangeListener(this);
        mBatchSelectDishFragment.setSelectDishType(getSelectDishType());
        // Configuration is set before the transaction, so it is already in place when the
        // fragment's own onCreate runs.
        mBatchSelectDishFragment.updateIdentity(checkComboState());

        // commitNowAllowingStateLoss attaches the fragment synchronously, so the count getters
        // work as soon as this returns, even after state has been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.multi_select_fragment, mBatchSelectDishFragment,
                        this.getClass().getSimpleName())
                .commitNowAllowingStateLoss();
    }

    protected void initListener() {
        RxView.clicks(mBottomSingleButton)
                .subscribe(v -> {
                    // This single guard covers all subclasses: clickSingleBottomButton only runs
                    // with at least one dish or combo selected.
                    if (getSelectedCount() > 0) {
                        clickSingleBottomButton();
                    } else {
                        ToastUtils.showCenterToast("请先选择菜品");
                    }
                });

        if (showDoubleButton()) {
            RxView.clicks(mBottomDoubleButton)
                    .subscribe(v -> {
                        if (getSelectedCount() > 0) {
                            clickDoubleBottomButton2();
                        } else {
                            ToastUtils.showCenterToast("请先选择菜品");
                        }
                    });
        }
    }

    protected void clickSingleBottomButton() {
        // Fallback that only toasts the button label and the count; subclasses replace it with the
        // real action.
        ToastUtils.showCenterToast(getString(getSingleBottomButtonText()) + "->共选中：" + getSelectedCount());
    }

    protected void clickDoubleBottomButton2() {
        ToastUtils.showCenterToast(getString(getDoubleBottomButtonText()) + "->共选中：" + getSelectedCount());
    }


    private void initToolbar() {
        setToolbarTitle(getToolbarTitle());
        setToolbarDividerGone();
    }

    @Override
    public void onBackPressed() {
        // 有已选菜品时，返回前弹窗确认
        if (getSelectedCount() > 0) {
            NormalDialog.create(this)
                    .setContent(R.string.select_dish_no_operation_tips)
                    .setButton1Text(R.string.cancel)
                    .setButton2Text(R.string.confirm)
                    .setButton2Listener(() -> {
                        // The selection is cleared before finishing; pressing back with nothing
                        // selected skips this dialog.
                        mBatchSelectDishFragment.getSelectionManager().clearAll();
                        finish();
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    private void selectAll() {
        mBatchSelectDishFragment.toggleSelectAll();
    }

    public void onSelectAllChanged(boolean selectAll) {
        // Swaps the toolbar's right-side text between the select-all and deselect-all strings.
        setRightViewText(selectAll ? R.string.deselect_all : R.string.select_all);
    }

    @Override
    public void onSelectChanged() {
        int selectedCount = getSelectedCount();
        // For example, 3 selected on the delete screen gives the batch delete title followed by
        // "(3)"; 0 restores the plain title resource.
        if (selectedCount == 0) {
            setToolbarTitle(getToolbarTitle());
        } else {
            setToolbarTitle(getString(getToolbarTitle()) + "(" + selectedCount + ")");
        }
    }

    protected DishSelectionManager getSelectedData() {
        // Returns the fragment's own manager instance, so presenters see later changes to the
        // selection.
        return mBatchSelectDishFragment.getSelectionManager();
    }

    protected int getSelectedCount() {
        return mBatchSelectDishFragment.getSelectedCount();
    }

    protected int getSelectedComboCount() {
        return mBatchSelectDishFragment.getSelectedComboCount();
    }

    protected int getSelectedDishCount() {
        return mBatchSelectDishFragment.getSelectedDishCount();
    }

    // 返回刷新所有数据
    public void setRefreshAllData(boolean refreshAllData) {
        this.refreshAllData = refreshAllData;
    }

    /********************* BatchAttrView of BatchPresenter *********************/
    @Override
    public void showLoading() {
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showResult(boolean success, String msg) {
        // Loading is dismissed first on every result, success or failure.
        dismissLoading();
        if (success) {
            // The sell-state screen changes this id through its status field, so it is read at
            // result time.
            if (getSingleBid() != null) {
                logEventMGE(getSingleBid());
            }
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.showMessage(msg);
            }
            finish();
        } else {
            // A null message becomes a generic failure text; failure keeps the screen open and the
            // dialog cancelable.
            showWarningDialog(false, msg == null ? "操作失败" : msg);
        }
    }

    protected void showWarningDialog(boolean finishOnConfirm, String msg) {
        // Because one dialog is reused, a second warning overwrites the first one's text and
        // listener.
        if (warningDialog == null) {
            warningDialog = NormalDialog.create(this);
        }
        warningDialog.setContentText(msg)
                .setButton2Text(R.string.confirm)
                .setButton2Listener(() -> {
                    if (finishOnConfirm) {
                        finish();
                    }
                });
        if (finishOnConfirm) {
            warningDialog.setCancelable2(false);
        } else {
            warningDialog.setCancelable2(true);
        }
        warningDialog.show();
    }

    protected boolean checkComboState() {
        // Off by default; the fragment then treats every item as selectable.
        return false;
    }

}
