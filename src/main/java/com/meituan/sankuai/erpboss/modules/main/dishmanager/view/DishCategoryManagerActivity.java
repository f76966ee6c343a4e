/*
 * Shows and edits the restaurant's dish categories, working on a copy of the data taken from
 * DishDataManager.getDeepCopy; if that copy or its category list is missing, the screen closes at
 * once. Event-bus subscriptions drive it: refresh events swap in a new copy, IntPair events from
 * category rows start the edit or delete flow, and DefaultTextHolder events from the bottom menu
 * open the add screens or a schema path. A confirmed delete goes to the presenter, and
 * deleteSuccess then removes the category from both the local copy and the shared manager. Every
 * subscription is kept in one list and released in onDestroy, and finish posts a global refresh so
 * the dish screens reload.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.cep.component.rxmvpkit.factory.RequiresPresenter;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BaseMvpActivity;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCategoryManagerAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.MenuClickAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.AllDishListBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import unnamed.DefaultTextHolder;
import unnamed.DishCategoryDeletePresenter;
import unnamed.IntPair;
import unnamed.MainThreadScheduler2;
import unnamed.EventBus;

@RequiresPresenter(value = DishCategoryDeletePresenter.class)
public class DishCategoryManagerActivity extends BaseMvpActivity<DishCategoryDeletePresenter> {

    @BindView(R.id.rv_cates)
    RecyclerView rvCates;
    @BindView(R.id.rv_cates_menus)
    RecyclerView rvCatesMenus;
    /**
     * Local category data read by the row handler and the adapter. deleteSuccess removes entries
     * from it and from DishDataManager as two separate steps, and the refresh subscription
     * replaces it whole.
     */
    private AllDishListBean allDishBean;
    private DishCategoryManagerAdapter cateAdapter;
    /**
     * Holds all three bus subscriptions so that onDestroy can unsubscribe them in one loop.
     */
    private List<Subscription> subscribeList = new ArrayList<>();
    private Subscription updateScribe;
    private Subscription itemScribe;
    private Subscription menuScriber;
    /**
     * Set by the most recent row event. The confirm button and deleteSuccess read it later, so it
     * must still point at the category being deleted when they run.
     */
    private DishCateBean currentOperationCate;
    /**
     * Created lazily on the first confirmed delete and reused after that. deleteSuccess dismisses
     * it.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_dish_category_manager, true);
        initToolbar();
        allDishBean = DishDataManager.INSTANCE.getDeepCopy();
        // The early return skips initViews and registerListeners, so cateAdapter stays null and no
        // subscriptions are added. The finish call still posts a refresh event.
        if (allDishBean == null || allDishBean.dishCateList == null) {
            ToastUtils.showPageDataInvalid();
            finish();
            return;
        }
        initViews();
        registerListeners();
    }

    private void registerListeners() {
        // When a global refresh arrives, the local copy is rebuilt from the shared data. If the
        // new copy is null, the local copy and the adapter keep the old list.
        updateScribe = EventBus.getDefault().toObservable(DishRefreshAllEvent.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(refreshEvent -> {
                    AllDishListBean newCopy = DishDataManager.INSTANCE.getDeepCopy();
                    if (newCopy != null) {
                        allDishBean = newCopy;
                        cateAdapter.setCategories(allDishBean.dishCateList);
                    }
                });
        subscribeList.add(updateScribe);

        // pair.first picks the action (0 edits, 1 deletes) and pair.second is used directly as an
        // index into the local dishCateList, so it must be in range for that list.
        itemScribe = EventBus.getDefault().toObservable(IntPair.class)
                .subscribeOn(MainThreadScheduler2.mainThread())
                .subscribe(pair -> {
                    currentOperationCate = allDishBean.dishCateList.get(pair.second);
                    if (pair.first == 0) {
                        // Passes the row index, plus a flag that is true only when the category's
                        // type equals 2.
                        CateAddOrModifyActivity.launchEditCate(this, currentOperationCate.type == 2, pair.second);
                    }

                    if (pair.first == 1) {
                        // Counts categories in the shared manager, not in the local list. Deleting
                        // the only remaining category is refused with an alert.
                        if (DishDataManager.INSTANCE.getCategorySize() == 1) {
                            DialogUtils.showAlert(this, "不可删除最后一个分类");
                        } else if (DishDataManager.INSTANCE.getCateContentSize(currentOperationCate) == 0) {
                            NormalDialog.create(this)
                                    .setContentText("您确认要删除" + currentOperationCate.name + "分类吗？")
                                    .setButton2Text(R.string.confirm)
                                    .setButton2Listener(() -> {
                                        if (loadingDialog == null) {
                                            loadingDialog = LoadingDialog.newInstance();
                                        }
                                        // The request goes out before the loading dialog is shown.
                                        // On success the result arrives through deleteSuccess,
                                        // which dismisses the dialog.
                                        getPresenter().deleteCategory(currentOperationCate.id);
                                        loadingDialog.showLoading(getSupportFragmentManager());
                                    })
                                    .setButton1Text(R.string.cancel)
                                    .show();
                        } else {
                            NormalDialog.create(this)
                                    .setContentText("该分类下有菜品，不能删除。请先删除分类下的菜品再删除分类。")
                                    .setButton2Text(R.string.confirm)
                                    .show();
                        }
                    }
                });
        subscribeList.add(itemScribe);

        menuScriber = EventBus.getDefault().toObservable(DefaultTextHolder.class)
                .observeOn(MainThreadScheduler2.mainThread())
                .subscribe(event -> {
                    // The two add paths open the new-category screen, with the flag true only for
                    // "/addOrModifyPackCate". Any other path, such as "/dishCategorySort", goes to
                    // SchemaManager.
                    if (event.value.equals("/addOrModifyCate") || event.value.equals("/addOrModifyPackCate")) {
                        CateAddOrModifyActivity.launchNewCate(this, event.value.equals("/addOrModifyPackCate"));
                    } else {
                        SchemaManager.INSTANCE.executeSchemaByPath(this, event.value);
                    }
                });
        subscribeList.add(menuScriber);
    }

    private void initToolbar() {
        setToolbarBackgroundNew(R.color.toolbar_background);
        setToolbarTitleColorNew(R.color.toolbar_title_color);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setToolbarTitleSize(18);
        setRightViewTextSize(15);

        showBackButton();
        setToolbarTitle("分类管理");
    }

    private void initViews() {
        initBottomMenu();
        initCateView();
    }

    private void initBottomMenu() {
        List<DishOptionBean> menus = new ArrayList<>();
        menus.add(new DishOptionBean(R.mipmap.boss_brand_bdish_food_icon, "添加菜品分类", "/addOrModifyCate"));
        menus.add(new DishOptionBean(R.mipmap.boss_brand_add_pack_cate, "添加套餐分类", "/addOrModifyPackCate"));
        menus.add(new DishOptionBean(R.mipmap.boss_brand_sort_icon, "排序", "/dishCategorySort"));
        MenuClickAdapter menuAdapter = new MenuClickAdapter(menus);
        // The span count equals the number of items, so all three menu entries sit on a single
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, menus.size());
        rvCatesMenus.setLayoutManager(layoutManager);
        rvCatesMenus.setAdapter(menuAdapter);
    }

    private void initCateView() {
        cateAdapter = new DishCategoryManagerAdapter(allDishBean.dishCateList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCates.addItemDecoration(new DividerItemDecoration(this, null));
        rvCates.setLayoutManager(layoutManager);
        rvCates.setAdapter(cateAdapter);
    }

    /**
     * Callback for a finished delete. It looks up the category's position by id in
     * DishDataManager, then removes that same position from the local list and from the manager,
     * which relies on both lists being in the same order. Example: deleting the category at index
     * 2 of 5 removes element 2 from both, leaving 4. If the index falls outside the local list,
     * the toast still shows but nothing is removed.
     */
    public void deleteSuccess() {
        ToastUtils.showMessage("删除成功");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (currentOperationCate != null && allDishBean != null && allDishBean.dishCateList != null) {
            int index = DishDataManager.INSTANCE.getCateIndex(currentOperationCate.id);
            if (index >= 0 && index < allDishBean.dishCateList.size()) {
                allDishBean.dishCateList.remove(index);
                DishDataManager.INSTANCE.deleteCategory(index);
                cateAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If onCreate exited early the list is empty. Entries that are null or already
        // unsubscribed are skipped.
        for (Subscription subscriber : subscribeList) {
            if (subscriber != null && !subscriber.isUnsubscribed()) {
                subscriber.unsubscribe();
            }
        }
    }

    /**
     * Runs on every exit, including the early one in onCreate, so a refresh event is posted even
     * when the page never displayed. The event is posted before super.finish.
     */
    @Override
    public void finish() {
        /**
         * 分类管理界面的操作会影响到菜品，通过发起全局更新菜品的消息，通知菜品界面刷新
         */
        EventBus.getDefault().post(new DishRefreshAllEvent());
        super.finish();
    }

    @Override
    protected String getCid() {
        return "MEBClassificationManagerPage";
    }
}
