/*
 * Search result list for the dish search screen. It stores the first keyword as an argument,
 * reruns the search through the presenter for later keywords, and gives the empty-state buttons
 * targets that create a single dish or a combo.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditComboActivity;
import com.meituan.sankuai.erpboss.modules.dish.view.CreateOrEditSingleDishActivity;

public class DishHomeSearchListFragment extends DishSearchListFragmentV2 {

    public static DishSearchListFragmentV2 searchDish(String searchKey) {
        DishSearchListFragmentV2 fragment = new DishHomeSearchListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("keywords", searchKey);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // Runs after super.initView, so the empty container the buttons are looked up in already
        // exists.
        isParentVisible();
    }

    public void isParentVisible() {
        rlEmptyContainer.findViewById(R.id.btnAddDish).setOnClickListener(v -> CreateOrEditSingleDishActivity.launch(getActivity(), true));
        rlEmptyContainer.findViewById(R.id.btnAddDishPack).setOnClickListener(v -> CreateOrEditComboActivity.lunch(getActivity()));
    }

    public void updateKeywords(String keywords) {
        // Stores the keyword on the fragment before asking the presenter to search with it.
        this.searchKeywords = keywords;
        getPresenter().searchDish(keywords);
    }
}
