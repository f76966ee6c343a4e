/*
 * Builds a fragment from a keyword and a check-box flag. When its view is created, it asks
 * ComboSkuHelper for the matching combo dishes and shows either the list or the empty container.
 * The flag chooses between the multi-select check-box adapter and the plain select adapter, and
 * both get the same list of matches.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSelectCheckBoxListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.adapter.DishSelectListAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboSkuTO;
import com.meituan.sankuai.erpboss.modules.dish.helper.ComboSkuHelper;
import com.meituan.sankuai.erpboss.mvpbase.BaseFragment;

import java.util.List;

/**
 * The dishes, among those offered for a combo, whose name holds the search word. Picks made here
 * go to the same shared selection as the dish list.
 */
public class ComboDishSearchListFragment extends BaseFragment {

    private static final String KEYWORD = "keyword";
    private static final String IS_CHECK_BOX = "is_check_box";

    /**
     * Arguments are stored in a Bundle so they survive the fragment being recreated by the system.
     */
    public static ComboDishSearchListFragment newInstance(String keyword, boolean isCheckBox) {
        ComboDishSearchListFragment fragment = new ComboDishSearchListFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEYWORD, keyword);
        arguments.putBoolean(IS_CHECK_BOX, isCheckBox);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.boss_fragment_combo_dish_search_list;
    }

    @Override
    protected void initView(View view) {
        RecyclerView rvSearchList = (RecyclerView) view.findViewById(R.id.rv_search_list);
        View emptyView = view.findViewById(R.id.rl_empty_container);
        Bundle arguments = getArguments();
        // With no arguments the helper gets a null keyword, and a null result is treated as empty
        // below.
        List<ComboSkuTO> found = ComboSkuHelper.searchCombos(arguments == null ? null : arguments.getString(KEYWORD));
        // Null and empty results both show the empty container and hide the list, as for a keyword
        // with no matches.
        boolean empty = found == null || found.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvSearchList.setVisibility(empty ? View.GONE : View.VISIBLE);
        rvSearchList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Missing arguments mean the plain select adapter is used.
        boolean isCheckBox = arguments != null && arguments.getBoolean(IS_CHECK_BOX);
        if (isCheckBox) {
            // The adapter receives the matches even when they are null; the list is hidden in that
            // case.
            rvSearchList.setAdapter(new DishSelectCheckBoxListAdapter<ComboSkuTO>(found));
        } else {
            rvSearchList.setAdapter(new DishSelectListAdapter<ComboSkuTO>(found));
        }
    }
}
