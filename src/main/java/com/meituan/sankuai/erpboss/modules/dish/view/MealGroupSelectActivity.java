/*
 * Takes the combo's current groups from the "comboGroups" extra and hands them to
 * MealGroupSelectPresenter. The groups the presenter loads are then shown so the user can toggle
 * them. Tapping a group's child control calls selectGroup and redraws that row. The confirm text
 * returns whatever getMealGroups holds at that moment.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.ComboGroupSelectAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;

import unnamed.ComboMealGroupEditContracts;
import unnamed.MealGroupSelectPresenter;

/**
 * Picks the combo groups of a combo. The groups the combo has come in and go back under
 * "comboGroups"; the text at the bottom adds a new group.
 */
public class MealGroupSelectActivity extends BaseStateActivity<ComboMealGroupEditContracts.ComboMealGroupEditPresenter>
        implements ComboMealGroupEditContracts.ComboMealGroupEditView {

    RecyclerView mRecyclerView;
    TextView mAddView;

    private ComboGroupSelectAdapter adapter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_meal_group_select, true);
        setToolbarTitle(getString(R.string.meal_group_select));
        new MealGroupSelectPresenter(this);
        // Set before the first loadMealGroups call below; a missing extra passes null to the
        // presenter.
        getPresenter().setMealGroups(getIntent().getParcelableArrayListExtra("comboGroups"));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Opens ComboGroupAddOrEditActivity with no group passed in.
        mAddView.setOnClickListener(v -> ComboGroupAddOrEditActivity.launch(this, null, true));
        setRightViewText(R.string.confirm);
        setRightClickListener(v -> {
            Intent data = new Intent();
            // Returns the presenter's list as it stands when confirm is tapped, not the list that
            // came in.
            data.putParcelableArrayListExtra("comboGroups", getPresenter().getMealGroups());
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        // The error state's retry repeats the same load that onCreate starts.
        setErrReloadCallBack(() -> getPresenter().loadMealGroups());
        getPresenter().loadMealGroups();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A group added or changed on the group screen shows up after a reload.
        if (requestCode == 29) {
            getPresenter().loadMealGroups();
        }
    }

    @Override
    public void showMealGroupList(ArrayList<MultiItemEntity> mealGroupItems) {
        // mealGroupItems must be non-null here; an empty list shows the empty state and leaves any
        // earlier adapter on the list.
        if (mealGroupItems.isEmpty()) {
            setUIStateToEmpty();
            return;
        }
        setUIStateToNormal();
        // A new adapter is made on every load, so its listeners are attached again each time
        // rather than carried over.
        adapter = new ComboGroupSelectAdapter(mealGroupItems);
        // The adapter handles its own row clicks.
        adapter.setOnItemClickListener(adapter);
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            Object item = adapter.getItem(position);
            // The list mixes item types; only ComboGroupTO rows respond, and taps on other
            // entities are ignored.
            if (item instanceof ComboGroupTO) {
                getPresenter().selectGroup((ComboGroupTO) item);
                // getItem counts data positions while notifyItemChanged counts adapter rows, so
                // the header count is added: with one header, data position 2 redraws adapter row
                // 3.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoadingDialog() {
        // One dialog is created lazily and reused for every later load.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
