/*
 * Reads the mode from the intent and has AssortCatePresenter load the categories. They are listed
 * with the one whose id came in as selected_id marked. A tap posts the chosen category, together
 * with the mode, on EventBus and finishes the screen. No activity result is ever set, so the
 * opener has to listen for the event instead.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishCategoryV2ListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.EventChooseCategory;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.view.assort.AddOrEditAssortActivity;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.List;

import unnamed.AssortCatePresenter;
import unnamed.CategoryListContracts;
import unnamed.EventBus;

/**
 * Picks one category: 1 a dish category, 2 a combo category, 3 a takeaway category. The choice is
 * posted as an EventChooseCategory of that type; the screen that opened this one reads it.
 */
public class SelectSingleCategoryActivity extends BaseStateActivity<CategoryListContracts.CategoryListPresenter>
        implements CategoryListContracts.CategoryListView {

    private static final String MODE = "mode";
    private static final String SELECTED_ID = "selected_id";
    private static final String FROM = "from";

    RecyclerView rvDishCategoryList;
    TextView mAddCategoryView;

    /**
     * Read once in onCreate and sent with the chosen category, so listeners can tell which kind
     * was picked.
     */
    private int mode;

    /**
     * Shorthand with no preselected category, passing 0 as the selected id.
     */
    public static void lunch(Context context, Integer mode, String from) {
        lunch(context, mode, 0, from);
    }

    public static void lunch(Context context, Integer mode, int selectedId, String from) {
        Intent intent = new Intent(context, SelectSingleCategoryActivity.class);
        // A null mode is stored as 1, the same default onCreate uses when the extra is absent.
        intent.putExtra(MODE, mode == null ? 1 : mode);
        intent.putExtra(SELECTED_ID, selectedId);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_select_single_category, true);
        setToolbarTitle(getString(R.string.select_category));
        mode = getIntent().getIntExtra(MODE, 1);
        new AssortCatePresenter(this);
        getPresenter().setSelectedCategoryId(mode);
        rvDishCategoryList.setLayoutManager(new LinearLayoutManager(this));
        // Takeaway categories come from the takeaway shop and are not added here.
        if (mode == 3) {
            mAddCategoryView.setVisibility(android.view.View.GONE);
        }
        // The listener is set even in mode 3, where the view is hidden, so it can only fire in the
        // other modes.
        mAddCategoryView.setOnClickListener(v -> AddOrEditAssortActivity.launchNewCate(this));
        // The error state's retry repeats the same load that onCreate starts.
        setErrReloadCallBack(() -> getPresenter().loadCategories());
        getPresenter().loadCategories();
    }

    @Override
    public void showCategoryList(List<DishCateV2TO> categoryList) {
        // Null and empty lists both show the empty state and leave any earlier adapter in place.
        if (categoryList == null || categoryList.isEmpty()) {
            setUIStateToEmpty();
            return;
        }
        // The adapter is rebuilt on every load with the preselected id, defaulting to 0 when none
        // came in.
        DishCategoryV2ListAdapter adapter = new DishCategoryV2ListAdapter(categoryList,
                getIntent().getIntExtra(SELECTED_ID, 0));
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // The event carries the mode along with the tapped item, and the screen closes right
            // after posting.
            EventBus.getInstance().post(new EventChooseCategory(mode, adapter.getItem(position)));
            finish();
        });
        rvDishCategoryList.setAdapter(adapter);
    }
}
