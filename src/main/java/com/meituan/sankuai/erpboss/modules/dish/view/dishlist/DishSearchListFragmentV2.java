/*
 * Runs one dish search when the view is built. initView reads the keyword from the arguments,
 * installs a DishSearchPresenter and asks it to search. The presenter answers through
 * showRecommendList, which fills the adapter and switches between the list and the empty
 * container. clearSearch resets the keyword and empties the adapter.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.dishlist;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSearchAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;

import java.util.List;

import unnamed.DishRecommendContracts;
import unnamed.DishSearchPresenter;

/**
 * Dishes and combos whose name holds the keyword given under "keywords"; a row opens the dish or
 * combo. With no match the empty container shows instead of the list.
 */
public class DishSearchListFragmentV2 extends BaseStateFragment<DishRecommendContracts.DishRecommendPresenter>
        implements DishRecommendContracts.DishRecommendView {

    protected RecyclerView rvSearchList;
    protected View rlEmptyContainer;
    protected String searchKeywords;

    private DishSearchAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_dish_search_list_v2;
    }

    @Override
    protected void initView(View contentView) {
        rvSearchList = (RecyclerView) contentView.findViewById(R.id.rv_search_list);
        rlEmptyContainer = contentView.findViewById(R.id.rl_empty_container);
        rvSearchList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts without data; rows arrive only through showRecommendList.
        adapter = new DishSearchAdapter(null);
        rvSearchList.setAdapter(adapter);
        // Without arguments, or without the key, the keyword stays null and the search below runs
        // with an empty string instead.
        if (getArguments() != null) {
            searchKeywords = getArguments().getString("keywords");
        }
        setPresenter(new DishSearchPresenter(this));
        getPresenter().searchDish(searchKeywords == null ? "" : searchKeywords);
    }

    @Override
    public void showRecommendList(List<DishItemInfo> dataList) {
        // A null list counts the same as an empty one: the empty container shows and the list
        // hides.
        boolean empty = dataList == null || dataList.isEmpty();
        rlEmptyContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvSearchList.setVisibility(empty ? View.GONE : View.VISIBLE);
        adapter.setNewData(dataList);
    }

    /**
     * Drops the keyword and the results; neither the list nor the empty container shows.
     */
    public void clearSearch() {
        searchKeywords = null;
        adapter.setNewData(null);
        rlEmptyContainer.setVisibility(View.GONE);
    }
}
