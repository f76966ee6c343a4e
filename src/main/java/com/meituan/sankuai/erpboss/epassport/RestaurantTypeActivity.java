/*
 * Shows the business categories as a list loaded through CategoryPresenter, and continues the shop
 * setup when one is tapped. The shop arrives as a Parcelable extra from launch. init reads it,
 * sets up the list and asks the presenter to load. The presenter answers with showTypeList. A tap
 * writes the category into the shop and opens ChooseDinnerOrSnackActivity.
 */
package com.meituan.sankuai.erpboss.epassport;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.account.bean.CategoryBean;
import com.meituan.sankuai.erpboss.modules.account.bean.PoiShop;
import com.meituan.sankuai.erpboss.modules.guide.view.ChooseDinnerOrSnackActivity;

import java.util.List;

import unnamed.CategoryAdapter;
import unnamed.CategoryContract;
import unnamed.CategoryPresenter;

/**
 * The restaurant type of the shop being opened: the server's business categories; the chosen one
 * becomes the shop's category and the shop goes on to the dinner-or-snack choice.
 */
public class RestaurantTypeActivity extends BaseAccountActivity<CategoryContract.Presenter>
        implements CategoryContract.CategoryView, CategoryAdapter.OnItemClickListener {

    private static final String KEY_SHOP = "poiShop";

    private PoiShop poiShop;
    private CategoryAdapter adapter;

    public static void launch(Activity activity, PoiShop poiShop) {
        Intent intent = new Intent(activity, RestaurantTypeActivity.class);
        intent.putExtra(KEY_SHOP, poiShop);
        activity.startActivity(intent);
    }

    @Override
    protected CategoryContract.Presenter presenterImpl() {
        return new CategoryPresenter(this);
    }

    @Override
    public void init() {
        super.init();
        // Null when the activity was started without launch; taps then do nothing.
        poiShop = getIntent().getParcelableExtra(KEY_SHOP);
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_restaurant_type);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(null, this);
        list.setAdapter(adapter);
        presenter.loadTypes();
    }

    @Override
    public void showTypeList(List<CategoryBean> categories) {
        setUIStateToNormal();
        adapter.setCategories(categories);
    }

    @Override
    public void onItemClick(CategoryBean category) {
        if (category == null || poiShop == null) {
            return;
        }
        // The category is written into the shop read from the intent, and that same shop goes to
        // the next screen.
        poiShop.category = category.getCategory();
        ChooseDinnerOrSnackActivity.launch(this, poiShop, false);
    }

    @Override
    public int getTitleRes() {
        return R.string.guide_choose_restaurant_type;
    }

    @Override
    public int getSubTitleRes() {
        return R.string.str_create_poi_sub_title;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.activity_restaurant_type;
    }

    @Override
    public boolean isShowToolBar() {
        // Unlike the base default, this page shows the toolbar.
        return true;
    }
}
