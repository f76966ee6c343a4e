/*
 * Shows the combo meal groups in an expandable list, loaded by MealGroupManagementPresenter, with
 * empty and error states. The presenter calls showMealGroupList with a mixed entity list. The full
 * list feeds the adapter, while the ComboGroupTO entries are kept in mList for click lookups.
 * Tapping a row turns its adapter position into a group index through the presenter and opens
 * ComboGroupAddOrEditActivity for that group; the add action opens it with no group. After the
 * editor returns with request code 29 the list reloads. A loading dialog is created on first use
 * and reused.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.entity.MultiItemEntity;
import com.meituan.sankuai.cep.component.recyclerviewadapter.listener.OnItemClickListener;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.adapter.ComboGroupManagementAdapter;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboGroupTO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ComboMealGroupContracts;
import unnamed.MealGroupManagementPresenter;

public class MealGroupManagementActivity extends BaseStateActivity<ComboMealGroupContracts.ComboMealGroupBasePresenter> implements ComboMealGroupContracts.ComboMealGroupView<ComboMealGroupContracts.ComboMealGroupBasePresenter> {

    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private LoadingDialog loadingDialog;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_boss_group_management_container)
    RelativeLayout rlBossGroupManagementContainer;
    @BindView(R.id.rl_boss_group_management_parent)
    RelativeLayout rlBossGroupManagementParent;

    private MealGroupManagementPresenter mMealGroupManagementPresenter;
    /**
     * Holds only ComboGroupTO entries, in list order, so its indices differ from adapter
     * positions; getGroupIndex converts between the two.
     */
    private List<ComboGroupTO> mList = new ArrayList<ComboGroupTO>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        initContentView(R.layout.activity_expandable_item_use, true);
        configStateView(rlBossGroupManagementParent, rlBossGroupManagementContainer);
        configDefaultEmptyState(getString(R.string.has_no_combo_group));
        // On an error state, reload asks the presenter to fetch the groups again.
        setErrReloadCallBack(() -> getPresenter().loadMealGroups());

        initToolbar();

        mMealGroupManagementPresenter = new MealGroupManagementPresenter(this);
        // Registers the presenter, so getPresenter() in the reload and result callbacks returns
        // this instance.
        setPresenter(mMealGroupManagementPresenter);

        //添加item的点击事件
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ComboGroupAddOrEditActivity.launch(MealGroupManagementActivity.this,
                        mList.get(mMealGroupManagementPresenter.getGroupIndex(mList, position)), false);

            }
        });
    }

    private void initToolbar() {
        setToolbarTitle("套餐分组管理");

        setIdentity("manageComboGroup");
    }

    @OnClick
    public void onAddMealGroup(View view) {
        // A null group with the flag true opens the editor to create a new group.
        ComboGroupAddOrEditActivity.launch(this, null, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both saved and cancelled returns reload, so the list is always refreshed after the
        // editor closes.
        if (requestCode == 29
                && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
            // 新增或编辑返回后，刷新列表
            getPresenter().loadMealGroups();
        }
    }

    @Override
    public void showMealGroupList(ArrayList<MultiItemEntity> list) {
        // Rebuilt from each new list before the empty check, so the empty state reflects group
        // entries only.
        mList = parseMultiItemEntity(list);
        showEmptyView(CollectionUtils.isEmpty(mList));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A new adapter is set on each load, then every group is expanded.
        adapter = new ComboGroupManagementAdapter(list);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((clickedAdapter, view, position) -> {
            MultiItemEntity item = list.get(position);
        });
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter.openLoadAnimation();
        adapter.expandAll();
    }

    private ComboGroupManagementAdapter adapter;

    private List<ComboGroupTO> parseMultiItemEntity(List<MultiItemEntity> list) {
        List<ComboGroupTO> comboGroupList = new ArrayList<>();
        // A null or empty input gives an empty list, which shows the empty state.
        if (list != null && !list.isEmpty()) {
            for (MultiItemEntity item : list) {
                if (item instanceof ComboGroupTO) {
                    comboGroupList.add((ComboGroupTO) item);
                }
            }
        }
        return comboGroupList;
    }


    @Override
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void dismissLoadingDialog() {
        // Guards against dismiss being called before any dialog was shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showEmptyView(boolean emptyView) {
        if (emptyView) {
            setUIStateToEmpty();
        } else {
            setUIStateToNormal();
        }
    }
}
