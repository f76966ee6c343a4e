/*
 * Lets the user build a list of custom side dishes for the current dish and returns it to the
 * host. Rows come from the fragment arguments into sideDishes, which the adapter shows and edits.
 * The add button appends a blank row, and a row's child click removes it. When initData runs, each
 * row must have a non-empty name, a non-null price and an unused name. On the first bad row the
 * list scrolls to it and shows a toast; if all rows pass, the list is returned with type 1 and the
 * host finishes.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.CustomSideDishAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BasePresenter;
import com.meituan.sankuai.erpboss.utils.ListDataObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义加料
 */
public class CustomSideDishFragment extends AbsChooseDishSideFragment {

    @BindView(R.id.choose_side_dish_name)
    TextView mName;
    @BindView(R.id.boss_side_dish_edit_hint)
    TextView mHintTextView;
    @BindView(R.id.choose_side_dish_recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.choose_side_dish_add)
    TextView mAdd;

    private CustomSideDishAdapter adapter;
    /**
     * Backing list shared with the adapter; loadArguments fills it before initRecyclerView builds
     * the adapter over it, and initData returns it as the result.
     */
    private ArrayList<SideDishV2TO> sideDishes = new ArrayList<>();
    /**
     * Names seen in the current validation pass, mapped to their row; cleared at the start of each
     * pass so names from an earlier attempt are not counted as repeats.
     */
    private Map<String, SideDishV2TO> nameIndex = new HashMap<>();
    private RecyclerView.AdapterDataObserver dataObserver = new ListDataObserver() {
        @Override
        public void refreshData() {
            onDataChanged();
        }
    };

    public static CustomSideDishFragment newInstance(ArrayList<SideDishV2TO> sideDishes) {
        CustomSideDishFragment fragment = new CustomSideDishFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("custom_side_dish_data", sideDishes);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        loadArguments(getArguments());
        initRecyclerView();
        initListeners();
        initTexts();
        showNormalState();
    }

    private void loadArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        ArrayList sideDishes = arguments.getParcelableArrayList("custom_side_dish_data");
        if (sideDishes != null) {
            this.sideDishes.addAll(sideDishes);
        }
    }

    private void initRecyclerView() {
        // Vertical scrolling is off here and nested scrolling below, so the list never scrolls on
        // its own; setHasFixedSize(false) lets its size follow the rows as they are added or
        // removed.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setHasFixedSize(false);
        mRecyclerview.setNestedScrollingEnabled(false);
        adapter = new CustomSideDishAdapter(sideDishes);
        adapter.addHeaderView(createHeaderView());
        adapter.setEmptyView(createEmptyView());
        mRecyclerview.setAdapter(adapter);
    }

    private void initListeners() {
        // Appends an empty item; it is not checked until initData, where its empty name fails
        // validation.
        mAdd.setOnClickListener(v -> {
            SideDishV2TO sideDishV2TO = new SideDishV2TO();
            adapter.addData(sideDishV2TO);
            scrollToBottom();
        });

        adapter.registerAdapterDataObserver(dataObserver);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            adapter.remove(position);
        });
    }

    private void initTexts() {
        mName.setText("为当前菜品单独加料");
        mHintTextView.setText(getString(R.string.boss_side_dish_edit_hint_custom));
        mAdd.setText("添加");
    }

    private View createHeaderView() {
        return getLayoutInflater().inflate(R.layout.item_custom_side_dish_header,
                (ViewGroup) mRecyclerview.getParent(), false);
    }

    private void onDataChanged() {
        if (!isAlive()) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter is told its view is detached before the base teardown, and the observer is
        // removed afterwards.
        adapter.onViewDetached();
        super.onDestroyView();
        adapter.unregisterAdapterDataObserver(dataObserver);
    }

    @Override
    protected void initData() {
        // A null or empty list passes, so saving with no rows returns an empty result instead of
        // blocking.
        if (!validateList(sideDishes)) {
            // data invalid
            return;
        }
        Intent data = new Intent();
        data.putExtra("side_dish_type", 1);
        data.putParcelableArrayListExtra("side_dish_data", sideDishes);
        returnResult(Activity.RESULT_OK, data);
        finishHost();
    }

    private boolean validateList(List<SideDishV2TO> list) {
        if (list == null || list.isEmpty()) {
            return true;
        }

        nameIndex.clear();
        int size = list.size();
        // Stops at the first bad row: for names A, B, A the third row fails the repeat check, so
        // the list scrolls to index 2 and only that toast shows.
        for (int i = 0; i < size; i++) {
            if (!validateItem(list.get(i))) {
                // position item
                mRecyclerview.scrollToPosition(i);
                return false;
            }
        }

        return true;
    }

    private boolean validateItem(SideDishV2TO sideDishV2TO) {
        // Checks run in this order, so a row with an empty name and no price only reports the
        // name; a name is registered only after both earlier checks pass.
        if (TextUtils.isEmpty(sideDishV2TO.name)) {
            toast("加料名称不能为空");
            return false;
        }

        if (sideDishV2TO.price == null) {
            toast("加料价格不能为空");
            return false;
        }

        if (registerName(sideDishV2TO)) {
            toast("加料名称不能重复");
            return false;
        }

        return true;
    }

    /**
     * Returns true when the name is already indexed, otherwise records it and returns false;
     * matching is exact string equality, so names differing in case or spacing are different.
     */
    private boolean registerName(SideDishV2TO sideDishV2TO) {
        if (nameIndex.containsKey(sideDishV2TO.name)) {
            return true;
        }

        nameIndex.put(sideDishV2TO.name, sideDishV2TO);
        return false;
    }

    @Override
    protected BasePresenter isParentVisible() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_side_dish;
    }
}
