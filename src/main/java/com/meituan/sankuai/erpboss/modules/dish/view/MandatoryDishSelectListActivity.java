/*
 * Dish select page for picking a single mandatory table-opening dish. It hides the search view and
 * the complete button and sets its own title. It then swaps in MandatoryDishSelectListFragment,
 * where tapping an item ends the page.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.dishlist.DishListFragmentFactory;

public class MandatoryDishSelectListActivity extends DishSelectListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchView.setVisibility(View.GONE);
        setTitle("选择开台必点菜品");
        tvSelectComplete.setVisibility(View.GONE);

        // Replaces the DishSelectListFragment that super.onCreate already committed into
        // flContainer.
        dishSelectFragment = DishListFragmentFactory.getDishListFragment(MandatoryDishSelectListFragment.class, 0,
                false);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, dishSelectFragment)
                .commitNowAllowingStateLoss();
    }
}
