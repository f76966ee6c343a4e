/*
 * Shows the side dishes already attached to one category and hands them back as the picker's
 * result. Arguments from newInstance fill the category id, the name and a local sideDishes list
 * that backs the adapter; showSideDishes refills that list in place. The edit button opens the
 * category editor with the current list, and an EmptyDishEvent from RxBus points the presenter at
 * this category again. initData, called from the host's save button, returns the list with type
 * CLASSIFY and finishes the host.
 */
package com.meituan.sankuai.erpboss.modules.dish.view.assort;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.DishCateV2TO;
import com.meituan.sankuai.erpboss.modules.dish.bean.assort.SideDishV2TO;
import com.meituan.sankuai.erpboss.modules.dish.event.EmptyDishEvent;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.CateDetailPresenter;
import unnamed.MainThreadScheduler;
import unnamed.SideDishContracts;

/**
 * 已有加料配菜页面
 */
public class ClassifySideDishFragment extends AbsChooseDishSideFragment implements SideDishContracts.SideDishView {

    @BindView(R.id.choose_dish_side_recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.choose_dish_side_name)
    TextView mName;

    @BindView(R.id.choose_dish_side_tip)
    TextView mHintTextView;

    @BindView(R.id.choose_dish_add_classify_side_dish)
    TextView mAdd;

    private ClassifySideDishAdapter adapter;
    /**
     * Refilled in place and never reassigned in this class.
     */
    private ArrayList<SideDishV2TO> sideDishes = new ArrayList<SideDishV2TO>();

    /**
     * Stays null if the fragment had no arguments; -1 if the id was absent.
     */
    private Integer classifyId;
    private String classifyName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_side_dish;
    }

    @Override
    protected void initView(View view) {

        // Must run first, since the adapter and texts read the parsed fields.
        parseArguments(getArguments());

        setupRecyclerView();

        setupTexts();

        setupListeners();

        showNormalState();
    }

    /**
     * Supplies this fragment's presenter to the base class through createPresenter.
     */
    @Override
    protected Presenter isParentVisible() {
        return createPresenter();
    }

    protected CateDetailPresenter createPresenter() {
        return new CateDetailPresenter(this);
    }

    public static ClassifySideDishFragment newInstance(int classifyId, String classifyName, ArrayList<SideDishV2TO> sideDishes) {
        ClassifySideDishFragment fragment = new ClassifySideDishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ChooseDishSideActivity.CLASSIFY_ID, classifyId);
        bundle.putString(ChooseDishSideActivity.CLASSIFY_NAME, classifyName);
        bundle.putParcelableArrayList(ChooseDishSideActivity.CLASSIFY_SIDE_DISH_DATA, sideDishes);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void parseArguments(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        classifyId = bundle.getInt(ChooseDishSideActivity.CLASSIFY_ID, -1);
        classifyName = bundle.getString(ChooseDishSideActivity.CLASSIFY_NAME, "");
        ArrayList<SideDishV2TO> sideDishes = bundle.getParcelableArrayList(ChooseDishSideActivity.CLASSIFY_SIDE_DISH_DATA);
        if (sideDishes != null) {
            this.sideDishes.addAll(sideDishes);
        }
    }

    private void setupRecyclerView() {
        // Vertical and nested scrolling are off, so the list is laid out in full and moves with
        // the host's NestedScrollView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setHasFixedSize(false);
        mRecyclerview.setNestedScrollingEnabled(false);

        adapter = new ClassifySideDishAdapter(sideDishes);
        adapter.setEmptyView(createEmptyView());
        mRecyclerview.setAdapter(adapter);
    }

    private void setupTexts() {
        mName.setText(getString(R.string.boss_side_dish_format, classifyName));
        mHintTextView.setText(getString(R.string.boss_side_dish_edit_hint_classify, classifyName));
        mAdd.setText("编辑");
        adapter.notifyDataSetChanged();
    }

    private void setupListeners() {
        mAdd.setOnClickListener(v -> {
            DishCateV2TO dishCateV2TO = new DishCateV2TO();
            dishCateV2TO.id = this.classifyId;
            dishCateV2TO.name = this.classifyName;
            // Assigns the live sideDishes list itself, not a copy.
            dishCateV2TO.sideDishes = this.sideDishes;
            AddOrEditAssortActivity.launchEdit(getContext(), dishCateV2TO);
        });

        // Kept via addDisposable; events after the fragment is no longer alive are ignored,
        // otherwise the presenter is pointed at this category and a stats event is recorded.
        addDisposable(RxBus.getInstance().toObservable(EmptyDishEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(tick -> {
                    if (!isAlive()) {
                        return;
                    }
                    ((SideDishContracts.SideDishCategoryPresenter) presenter2).setCategoryId(classifyId);
                    StatsTracker.trackEvent("c_2iatkixt", "b_vi6db824");
                }));
    }

    @Override
    protected void initData() {
        Intent intent = new Intent();
        // Result for the host: type CLASSIFY (2) with the current list under SIDE_DISH_DATA, after
        // which the host is finished.
        intent.putExtra(ChooseDishSideActivity.SIDE_DISH_TYPE, ChooseDishSideActivity.CLASSIFY);
        intent.putParcelableArrayListExtra(ChooseDishSideActivity.SIDE_DISH_DATA, this.sideDishes);
        returnResult(Activity.RESULT_OK, intent);
        finishHost();
    }

    @Override
    public void showSideDishes(String categoryName, ArrayList<SideDishV2TO> sideDishes) {
        // A null list leaves the current one untouched; otherwise its contents are replaced and
        // the rows redrawn.
        if (sideDishes == null) {
            return;
        }
        this.sideDishes.clear();
        this.sideDishes.addAll(sideDishes);
        adapter.notifyDataSetChanged();
    }

    public class ClassifySideDishAdapter extends BaseQuickAdapter<SideDishV2TO, BaseViewHolder> {

        public ClassifySideDishAdapter(List<SideDishV2TO> data) {
            super(R.layout.item_classify_side_dish, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SideDishV2TO item) {
            // Rows with no price or an empty name are skipped, so their views keep the layout
            // defaults or whatever an earlier item bound.
            if (item.price == null || TextUtils.isEmpty(item.name)) {
                return;
            }
            helper.setText(R.id.item_classify_side_dish_name, item.name);
            // The price is cut to an int of cents before formatting, and the yuan suffix is
            // appended.
            helper.setText(R.id.item_classify_side_dish_price, DecimalUtils.formatCentsToPrice(item.price.intValue()) + "元");
        }

    }
}
