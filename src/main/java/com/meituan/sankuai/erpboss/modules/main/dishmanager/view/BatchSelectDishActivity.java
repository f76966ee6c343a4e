/*
 * Shared base screen for batch dish actions. It hosts a BatchSelectDishFragment for picking dishes
 * and combos, plus one or two bottom buttons whose text and actions subclasses supply. The
 * fragment reports changes through SelectionCallback, which keeps the toolbar title count and the
 * select-all label current, and the getters here read the selection back. Subclasses call
 * setDataChanged after a successful change; finish then tells DishDataManager which category to
 * show and posts a DishRefreshAllEvent.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.ConfirmDialogBuilder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.base.BaseMvpViewState;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishSelection;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;
import unnamed.EventBus;


/**
 * 批量操作菜品列表，可由子类控制更改功能和按钮数量
 */
public abstract class BatchSelectDishActivity<T extends BaseMvpViewState> extends BaseMvpActivity<T> implements BatchSelectDishFragment.SelectionCallback {

    @BindView(R.id.single_bottom_button)
    Button mBottomSingleButton;
    @BindView(R.id.double_bottom_button)
    Button mBottomDoubleButton;
    @BindView(R.id.double_bottom_button_divider)
    View doubleButtonDivider;


    protected BatchSelectDishFragment mBatchSelectDishFragment;
    protected LoadingDialog mLoadingDialog;

    /**
     * Set by setDataChanged; finish only posts a refresh when this is true.
     */
    protected boolean isDataChanged = false;
    /**
     * Copied into the posted event's refreshAll flag.
     */
    protected boolean refreshAllData = false;

    /**
     * Handed to the fragment before it is added, which passes it to CateFilter when setting up its
     * categories.
     */
    protected abstract int getSelectDishType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_batch_select_dish, true);
        initViews();
        initListener();
        initToolbar();
    }

    private void initViews() {
        // The same flag decides in initListener whether the second button gets a click handler, so
        // its visibility and its handler stay in step.
        if (showDoubleButton()) {
            doubleButtonDivider.setVisibility(View.VISIBLE);
            mBottomDoubleButton.setVisibility(View.VISIBLE);
            mBottomSingleButton.setText(getSingleBottomButtonText());
            mBottomDoubleButton.setText(getDoubleBottomButtonText());
        } else {
            mBottomSingleButton.setText(getSingleBottomButtonText());
        }
        mLoadingDialog = LoadingDialog.newInstance();
        showFragment();
    }

    protected void showFragment() {
        mBatchSelectDishFragment = BaseDishListFragment.createFragment(BatchSelectDishFragment.class);
        mBatchSelectDishFragment.getArguments();
        mBatchSelectDishFragment.setSelectionCallback(this);
        mBatchSelectDishFragment.setSelectDishType(getSelectDishType());
        // commitNow completes the transaction before onCreate returns, so mBatchSelectDishFragment
        // is attached before the click, back and count handlers read it.
        getSupportFragmentManager().beginTransaction().add(R.id.multi_select_fragment, mBatchSelectDishFragment, getClass().getSimpleName()).commitNowAllowingStateLoss();
    }


    protected void initListener() {
        com.jakewharton.rxbinding.view.RxView.clicks(mBottomSingleButton).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Subclass actions only run with at least one item selected, so they may assume a
                // positive count.
                if (getSelectedCount() > 0) {
                    clickSingleBottomButton();
                } else {
                    ToastUtils.showMessage("请先选择菜品");
                }
            }
        });
        if (showDoubleButton()) {
            com.jakewharton.rxbinding.view.RxView.clicks(mBottomDoubleButton).subscribe(new rx.functions.Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (getSelectedCount() > 0) {
                        clickDoubleBottomButton2();
                    } else {
                        ToastUtils.showMessage("请先选择菜品");
                    }
                }
            });
        }
    }


    protected boolean showDoubleButton() {
        return false;
    }

    /**
     * Subclasses return the string resource for the button text.
     */
    protected int getSingleBottomButtonText() {
        return 0;
    }

    protected int getDoubleBottomButtonText() {
        return 0;
    }

    /**
     * The default action only shows a toast with the button text and the selected total;
     * subclasses replace it.
     */
    protected void clickSingleBottomButton() {
        ToastUtils.showMessage(getString(getSingleBottomButtonText()) + "->共选中：" + getSelectedCount());
    }

    protected void clickDoubleBottomButton2() {
        ToastUtils.showMessage(getString(getDoubleBottomButtonText()) + "->共选中：" + getSelectedCount());
    }

    protected int getToolbarTitle() {
        return R.string.batch_select_title;
    }


    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18.0F);
        setRightViewTextSize(15);
        setToolbarTitle(getToolbarTitle());
        setRightViewText(R.string.combo_dish_select_all);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll();
            }

        });
        showBackButton();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With anything selected, leaving asks for confirmation and clears the selection before
        // finishing; with nothing selected it goes back as usual.
        if (getSelectedCount() > 0) {
            ConfirmDialogBuilder.with(BatchSelectDishActivity.this).message(R.string.select_dish_no_operation_tips).negativeText(R.string.cancel)
                    .positiveText(R.string.confirm)
                    .onConfirm(() -> {
                        mBatchSelectDishFragment.getSelection().clearSelection();
                        finish();
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    private void selectAll() {
        mBatchSelectDishFragment.toggleSelectAll();
    }


    @Override
    public void onSelectAllChanged(boolean selectedAll) {
        setRightViewText(selectedAll ? R.string.deselect_all : R.string.select_all);
    }

    @Override
    public void onSelectChanged() {
        int selectCount = getSelectedCount();
        if (selectCount == 0) {
            setToolbarTitle(getToolbarTitle());
        } else {
            // Example: with 3 items selected the title reads the base title followed by (3); at 0
            // it falls back to the plain title.
            setToolbarTitle(getString(getToolbarTitle()) + "(" + selectCount + ")");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The refresh is posted only when a subclass marked data changed. The null check covers a
        // finish before showFragment ran, since getSourceCategoryPosition reads the fragment.
        if (isDataChanged && mBatchSelectDishFragment != null) {
            DishDataManager.INSTANCE.setCurrentCate(getSourceCategoryPosition());
            DishRefreshAllEvent event = new DishRefreshAllEvent();
            event.refreshAll = refreshAllData;
            EventBus.getInstance().post(event);
        }
    }

    protected int getSourceCategoryPosition() {
        // The fragment's current category is looked up by id in DishDataManager, so the result is
        // the manager's position for that category; a null entry gives 0.
        DishCateBean cateBean = mBatchSelectDishFragment.allDish.dishCateList.get(mBatchSelectDishFragment.cateIndex);
        if (cateBean != null) {
            int cateId = cateBean.id;
            return DishDataManager.INSTANCE.getCateIndex(cateId);
        }
        return 0;
    }


    protected DishSelection getSelectedData() {
        return mBatchSelectDishFragment.getSelection();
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

    protected void setDataChanged() {
        isDataChanged = true;
    }

    /**
     * Public, unlike setDataChanged; the value only matters if finish later posts the event.
     */
    public void setRefreshAllData(boolean refreshAllData) {
        this.refreshAllData = refreshAllData;
    }


    @Override
    protected String getCid() {
        return "c_axwa2vkp";
    }


    /**
     * Pairs with dismissLoading, which subclasses call when a request returns.
     */
    protected void showLoading() {
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    public void dismissLoading() {
        mLoadingDialog.dismiss();
    }
}
