/*
 * Receives a combo group id and has ComboListPresenter load the combos tied to that group. They
 * are shown as a list of names and prices, or the empty state when there are none. The presenter
 * drives the screen through the view callbacks: refreshComboTOs for data, showNonRelevance for
 * none, and the dialog pair around the request.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.combo.ComboTO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.DecimalUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.List;

import unnamed.ComboContracts;
import unnamed.ComboListPresenter;

/**
 * Lists the combos that use one combo group.
 */
public class CheckRelevanceMealsActivity extends BaseStateActivity<ComboContracts.ComboPresenter>
        implements ComboContracts.ComboView {

    private static final String GROUP_ID = "group_id";

    RecyclerView mRecyclerView;

    private final ComboAdapter adapter = new ComboAdapter();
    private LoadingDialog loadingDialog;

    /**
     * The id travels as an int extra; onCreate reads it back with 0 as the default when it is
     * missing.
     */
    public static void launch(Activity activity, int groupId) {
        Intent intent = new Intent(activity, CheckRelevanceMealsActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_check_relevance_meals, true);
        setToolbarTitle(getString(R.string.check_relevance_meals));
        int groupId = getIntent().getIntExtra(GROUP_ID, 0);
        // The presenter must be set before getPresenter() is used below; the group id goes both to
        // its constructor and to selectCombo.
        setPresenter(new ComboListPresenter(this, groupId));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // The load starts only after the list has its layout manager and adapter.
        getPresenter().selectCombo(groupId);
    }

    @Override
    public void refreshComboTOs(List<ComboTO> comboTOList) {
        // Leaves any empty or error state before the new list replaces the old rows.
        setUIStateToNormal();
        adapter.setNewData(comboTOList);
    }

    @Override
    public void showNonRelevance() {
        setUIStateToEmpty();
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
        // Nothing needs dismissing if loading was never shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    static class ComboAdapter extends BaseQuickAdapter<ComboTO, BaseViewHolder> {
        ComboAdapter() {
            super(R.layout.boss_item_relevance_meal);
        }

        @Override
        protected void convert(BaseViewHolder helper, ComboTO item) {
            helper.setText(R.id.tv_relevance_meal_name, item.getName());
            // A null price shows as blank; otherwise the value goes through
            // DecimalUtils.formatCentsToPrice and is prefixed with ¥.
            helper.setText(R.id.tv_relevance_meal_price,
                    item.getPrice() == null ? "" : "¥" + DecimalUtils.formatCentsToPrice(item.getPrice()));
        }
    }
}
