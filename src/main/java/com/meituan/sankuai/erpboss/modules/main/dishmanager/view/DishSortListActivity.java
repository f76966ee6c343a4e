/*
 * Screen for reordering dishes within a category. It hosts a DishSortListFragment and sends the
 * category to DishSortPresenter when the toolbar save button is pressed; back presses are handed
 * to the fragment's exitOrSave. Each category sent is queued in cateList, and the presenter's
 * saveSuccess or saveFailed callback takes the oldest entry off. The new order is written into
 * DishDataManager only on success. Every finish posts DishRefreshAllEvent so other lists reload.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.DishSortPresenter;
import unnamed.EventBus;

@com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter(value = DishSortPresenter.class)
public class DishSortListActivity extends BaseMvpActivity<DishSortPresenter> {
    private DishSortListFragment fragment;
    /**
     * When true, a successful save also closes the screen.
     */
    private boolean isBack;
    private LoadingDialog loadingDialog;
    private List<DishCateBean> cateList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initContentView(R.layout.boss_activity_dish_sort, true);
        initToolbar();
        loadingDialog = LoadingDialog.newInstance();
        fragment = BaseDishListFragment.createFragment(DishSortListFragment.class);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment)
                .commitNowAllowingStateLoss();
        cateList = new ArrayList<>();
    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18);
        setRightViewTextSize(15);

        showBackButton();
        setToolbarTitle(R.string.sort);
        setRightViewText(R.string.save);
        // The save button first marks the screen to close after success, then starts the save.
        setRightClickListener(v -> {
            if (fragment != null) {
                fragment.selectAll();
            }
            setIsBack(true);
            saveSortList();
        });
    }

    public void saveSortList() {
        // The fragment's clearSelection returns the category to save; null means nothing is sent
        // and no dialog shows.
        DishCateBean dishCateBean = fragment.clearSelection();
        if (dishCateBean != null) {
            int contentSize = DishDataManager.INSTANCE.getCategoryContentSize(dishCateBean);
            // An empty category is not sent; a toast says there is nothing to save, and the
            // loading dialog never appears.
            if (contentSize == 0) {
                ToastUtils.showMessage("当前分类为空，无需保存");
                return;
            }
            loadingDialog.showLoading(getSupportFragmentManager());
            // Queued before the request, so saveSuccess or saveFailed can pair the outcome with
            // this category.
            cateList.add(dishCateBean);
            getPresenter().saveSort(dishCateBean);
        }
    }

    public void setIsBack(boolean isBack) {
        this.isBack = isBack;
    }

    public void saveSuccess() {
        loadingDialog.dismiss();
        ToastUtils.showCenterToast(getResources().getString(R.string.save_success));
        if (!CollectionUtils.isEmpty(cateList)) {
            // A failure drops its own entry, so the oldest queued category is the one confirmed
            // here.
            DishDataManager.INSTANCE.updateDishSort(cateList.remove(0));
        }
        if (isBack) {
            finish();
        }
    }

    public void saveFailed() {
        loadingDialog.dismiss();
        if (!CollectionUtils.isEmpty(cateList)) {
            // On failure, the entry is dropped without updating the local order, and the screen
            // stays open even if isBack was set.
            cateList.remove(0);
        }
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // super.onBackPressed is not called here, so leaving goes through the fragment.
            fragment.exitOrSave(true);
        }
    }

    protected String getCid() {
        return "MEBCommoditySortPage";
    }

    public void finish() {
        // Posted on every finish, whether or not a save happened, so listeners such as the search
        // list rerun their searches.
        EventBus.getInstance().post(new DishRefreshAllEvent());
        super.finish();
    }
}
