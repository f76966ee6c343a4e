/*
 * Lets the user pick one dish category from a list and hands the choice back. The int extra
 * "selected_category_name" picks the mode: normal, set or out-channel. The mode sets the toolbar
 * title and tells the presenter which categories to load. It later decides the result code, the
 * preference keys and which create-category screen opens. Picks and add-new requests arrive as
 * SpecOption and NameHolder events on the shared EventBus, subscribed in initData and unsubscribed
 * in onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.helper.PersonPreferences;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishCategoryAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.DishMenuAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.List;

import unnamed.CategoryListPresenter;
import unnamed.CollectionUtils;
import unnamed.DishCategoryContract;
import unnamed.DishUpdateRequest;
import unnamed.EventBus;
import unnamed.NameHolder;
import unnamed.SpecOption;

public class SingCategorySelectActivity extends BaseStateActivity<DishCategoryContract.Presenter> implements DishCategoryContract.View2 {

    public static final int CATEGORY_NORMAL = 1;
    public static final int CATEGORY_SET = 2;
    public static final int CATEGORY_OUT_CHANNEL = 3;
    /**
     * Set in callBackWithData from resource; for a mode outside the three constants it keeps its
     * previous value, 0 at first.
     */
    private int resultCode;
    /**
     * Mode read from the intent, -1 when the extra is missing; it is compared against the
     * CATEGORY_ constants throughout.
     */
    private int resource;

    @BindView(R.id.rvDishCategoryList)
    RecyclerView rvDishCategoryList;
    @BindView(R.id.rvBottomMenu)
    RecyclerView rvBottomMenu;

    private DishCategoryAdapter dishCategoryListAdapter;

    /**
     * menuDesArr, menuIconArr and menuClassArr are parallel arrays with one entry per bottom-menu
     * item. menuDesArr is filled in initBottomMenuViews, because getString needs the activity's
     * resources, which a field initializer cannot reach yet.
     */
    public String[] menuDesArr;
    public int[] menuIconArr = {R.mipmap.boss_brand_add_icon};
    public String[] menuClassArr = {"/dishCategoryManager"};

    private rx.Subscription dishMenuSubscription;
    private rx.Subscription itemClickSubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is not kept in a field here; requestCategory reaches it later through
        // getPresenter().
        new CategoryListPresenter(this);
        initContentView(R.layout.boss_activity_select_sing_category, true);
        // Runs after initContentView because it needs rvDishCategoryList and its parent from the
        // inflated layout.
        initAbNormal();
        initToolbar();
        initData();
        initBottomMenuViews();
    }

    private void initAbNormal() {
        configStateView((ViewGroup) rvDishCategoryList.getParent(), rvDishCategoryList);
        configDefaultEmptyState(getEmptyTips());
        setErrReloadCallBack(() -> requestCategory());
    }

    private void initData() {
        registerSubscription();
        Intent intent = getIntent();
        if (intent != null) {
            // The same key carries the mode int on the way in and the chosen label on the way out
            // in callBackWithData.
            resource = intent.getIntExtra("selected_category_name",
                    -1);
        }
        requestCategory();
    }

    private void requestCategory() {
        // The mode is handed to the presenter before loadCategories is called; this method is also
        // the error-reload callback, so a reload repeats both steps and the title.
        getPresenter().selectCategory(resource);
        if (resource == CATEGORY_OUT_CHANNEL) {
            setToolbarTitle(getString(R.string.sing_select_out_channel_category));
        } else if (resource == CATEGORY_SET) {
            setToolbarTitle(getString(R.string.sing_select_set_category));
        } else if (resource == CATEGORY_NORMAL) {
            setToolbarTitle(getString(R.string.sing_select_category));
        }
        getPresenter().loadCategories();
    }

    private void registerSubscription() {
        // A SpecOption event is a picked category: its label is used as the category name and its
        // count as the category id.
        itemClickSubscribe = EventBus.getInstance().toObservable(SpecOption.class).subscribe(o -> callBackWithData(o));

        // A NameHolder event opens the create-category screen for the current mode; launchNewCate
        // gets true in set mode and false in normal mode.
        dishMenuSubscription = EventBus.getInstance().toObservable(NameHolder.class).subscribe(nameHolder -> {
                    if (resource == CATEGORY_SET) {
                        CateAddOrModifyActivity.launchNewCate(SingCategorySelectActivity.this, true);
                    } else if (resource == CATEGORY_NORMAL) {
                        CateAddOrModifyActivity.launchNewCate(SingCategorySelectActivity.this, false);
                    } else if (resource == CATEGORY_OUT_CHANNEL) {
                        CateAddOrModifyActivity.launchWaimaiCate(this);
                    }
                }
        );
    }

    private void callBackWithData(SpecOption dishCateBean) {
        // Out-channel picks are not written to preferences; the other modes store the name and id
        // before returning.
        if (resource != CATEGORY_OUT_CHANNEL) {
            saveToSp(resource, dishCateBean.label, dishCateBean.count);
        }
        if (resource == CATEGORY_OUT_CHANNEL) {
            resultCode = 4359;
        } else if (resource == CATEGORY_SET) {
            resultCode = 4360;
        } else if (resource == CATEGORY_NORMAL) {
            resultCode = 4353;
        }
        // For example, in set mode a pick with label L and count 12 saves
        // combo_dish_category_id=12. It then returns result 4360 with both extras and posts
        // DishUpdateRequest(4360, L, 12).
        Intent intent = new Intent();
        intent.putExtra("selected_category_name", dishCateBean.label);
        intent.putExtra("selected_category_id", dishCateBean.count);
        setResult(resultCode, intent);
        EventBus.getInstance().post(new DishUpdateRequest(resultCode, dishCateBean.label, dishCateBean.count));
        finish();
    }

    private void saveToSp(int resource, String label, int count) {
        String strKey = "single_dish_category_name";
        String idKey = "single_dish_category_id";
        // Mode 2 (CATEGORY_SET) switches to the combo keys; every other mode, including -1, keeps
        // the single-dish keys set above.
        if (resource == 2) {
            idKey = "combo_dish_category_id";
            strKey = "combo_dish_category_name";
        } else if (resource == 1) {
            idKey = "single_dish_category_id";
            strKey = "single_dish_category_name";
        }
        PersonPreferences.putPersonInt(idKey, count);
        PersonPreferences.putPersonString(strKey, label);

    }

    private void unRegisterSubscription() {
        if (dishMenuSubscription != null && !dishMenuSubscription.isUnsubscribed()) {
            dishMenuSubscription.unsubscribe();
        }
        if (itemClickSubscribe != null && !itemClickSubscribe.isUnsubscribed()) {
            itemClickSubscribe.unsubscribe();
        }
    }

    private void initViews(List<DishCateBean> categories) {
        // The first call builds the layout manager, divider and adapter once, with whatever list
        // it gets; later calls only swap the list, and a null list leaves the current one in
        // place.
        if (dishCategoryListAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvDishCategoryList.setLayoutManager(layoutManager);
            rvDishCategoryList.addItemDecoration(new DividerItemDecoration(this, null));
            dishCategoryListAdapter = new DishCategoryAdapter(categories);
            rvDishCategoryList.setAdapter(dishCategoryListAdapter);
        } else if (categories != null) {
            dishCategoryListAdapter.setCategories(categories);
        }
    }

    private void initBottomMenuViews() {
        menuDesArr = new String[]{getString(R.string.sing_add_new_category)};
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvBottomMenu.setLayoutManager(gridLayoutManager);
        DishMenuAdapter dishMenuAdapter = new DishMenuAdapter(this, menuIconArr, menuDesArr, menuClassArr);
        rvBottomMenu.setAdapter(dishMenuAdapter);
    }

    private void initToolbar() {
        showBackButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the EventBus subscriptions would keep calling into the finished activity.
        unRegisterSubscription();
    }

    private String getEmptyTips() {
        return "暂无分类";
    }

    @Override
    public void showCategoryList(List<DishCateBean> dishCateBeen) {
        // A null or empty list switches to the empty state set up in initAbNormal; the list is
        // still passed on to initViews.
        showEmptyView(CollectionUtils.isEmpty(dishCateBeen));
        initViews(dishCateBeen);
    }

    private void showEmptyView(boolean needShow) {
        if (needShow) {
            setUIStateToEmpty();
        } else {
            setUIStateToNormal();
        }
    }

    @Override
    public void showNetWorkError() {
        ToastUtils.showCenterToast(getString(R.string.network_error));
    }
}
