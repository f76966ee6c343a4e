/*
 * Dish search screen: a search toolbar whose cancel closes the screen and whose keywords go to a
 * DishHomeSearchListFragment. The fragment is created on the first non-empty keyword and reused
 * afterwards, and an empty keyword clears its results.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.DishSearchToolBarView;

public class DishHomeSearchActivity extends BaseStatisticsActivity {

    @BindView(R.id.searchView)
    DishSearchToolBarView mDishSearchViewV2;
    private Fragment searchFragment;

    public static void lunch(Context context) {
        context.startActivity(new Intent(context, DishHomeSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initContentView(R.layout.boss_dish_home_search_activity, false);
        initSearchView();
    }

    private void initSearchView() {
        mDishSearchViewV2.setSearchListener(new DishSearchToolBarView.SearchListener() {
            @Override
            public void onCancel() {
                DishHomeSearchActivity.this.finish();
            }

            @Override
            public void onSearch(String searchKeyword) {
                getSearchDishesSuccess(searchKeyword);
            }
        });
    }

    public void getSearchDishesSuccess(String searchKeyword) {
        // An empty keyword clears results if a fragment exists and does nothing before the first
        // search.
        if (TextUtils.isEmpty(searchKeyword)) {
            if (searchFragment != null) {
                ((DishHomeSearchListFragment) searchFragment).clearSearch();
            }
            return;
        }
        if (searchFragment == null) {
            // The first keyword travels as the new fragment's argument; later keywords go through
            // updateKeywords on the same instance.
            searchFragment = DishHomeSearchListFragment.searchDish(searchKeyword);
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, searchFragment).commit();
        } else {
            ((DishHomeSearchListFragment) searchFragment).updateKeywords(searchKeyword);
        }
    }
}
