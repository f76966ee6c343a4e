/*
 * Category picker that filters DishDataManager's categories by chooseType, which is 1 when the
 * extra is missing. It returns the tapped category's id as an OK result. The new-category link
 * opens CateAddOrModifyActivity for a combo category when chooseType is 2. After that editor
 * saves, the DishRefreshAllEvent subscription reloads the filtered list so the new category
 * appears.
 */
package com.meituan.sankuai.erpboss.modules.main.dishmanager.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.event.DishRefreshAllEvent;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.DishDataManager;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.adapter.CateListAdapter;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishCateBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;

/**
 * Picks the category dishes are moved to: dish categories for "chooseType" 1, combo categories
 * for 2. The chosen id goes back under "selectCategoryId"; the text at the top adds a category.
 */
public class ChooseCategoryActivity extends BaseStateActivity {

    TextView mNewCategory;
    RecyclerView mRecyclerView;

    private int chooseType;
    private CateListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_choose_category, true);
        setToolbarTitle(getString(R.string.select_category));
        chooseType = getIntent().getIntExtra("chooseType", 1);
        // Tapping a row ends the screen at once with RESULT_OK.
        adapter = new CateListAdapter(loadCates(), (position, cate) -> {
            Intent data = new Intent();
            data.putExtra("selectCategoryId", cate.id);
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mNewCategory.setOnClickListener(v -> CateAddOrModifyActivity.launchNewCate(this, chooseType == 2));
        // Rebuilds and redraws the whole list whenever a dish data refresh is posted.
        addSubscribe(EventBus.getInstance().toObservable(DishRefreshAllEvent.class).subscribe(event -> {
            adapter.setCates(loadCates());
            adapter.notifyDataSetChanged();
        }));
    }

    /**
     * Builds a fresh list on every call, keeping only categories whose type equals chooseType; for
     * example, a category of type 2 is left out when chooseType is 1. The list is empty when no
     * shared data is loaded.
     */
    private List<DishCateBean> loadCates() {
        List<DishCateBean> cates = new ArrayList<>();
        if (DishDataManager.INSTANCE.isDataNotNull()) {
            for (DishCateBean cate : DishDataManager.INSTANCE.getmAllDish().dishCateList) {
                if (cate.type == chooseType) {
                    cates.add(cate);
                }
            }
        }
        return cates;
    }
}
