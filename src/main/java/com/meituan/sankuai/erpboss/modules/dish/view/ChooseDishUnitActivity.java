/*
 * Asks DishUnitPresenter for the unit list and shows it, finishing with RESULT_OK and the tapped
 * unit. Row taps and taps on a row's delete control take different paths. A plain tap returns the
 * unit, while the delete control goes to the presenter's onUnitItemClick with the adapter, unit
 * and position. Adding a unit goes through AddDishUnitActivity for a result. A successful add also
 * ends this screen, returning the new unit as if it had been picked.
 */
package com.meituan.sankuai.erpboss.modules.dish.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.dish.bean.dish.DishUnitV2TO;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.List;

import unnamed.DishUnitContracts;
import unnamed.DishUnitPresenter;

/**
 * Lists the shop's dish units to pick one: a tap hands the unit back under "data", the delete
 * mark of a row deletes that unit, and the text at the top opens the screen that adds a unit.
 */
public class ChooseDishUnitActivity extends BaseStateActivity<DishUnitContracts.DishUnitPresenter>
        implements DishUnitContracts.DishUnitView {

    /**
     * Request code for the add-unit screen; onActivityResult matches on it.
     */
    private static final int REQUEST_ADD_UNIT = 1;

    TextView mEdit;
    RecyclerView mRecyclerView;

    private final UnitAdapter adapter = new UnitAdapter();
    private LoadingDialog commitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_activity_choose_dish_unit, true);
        setToolbarTitle(getString(R.string.choose_dish_unit));
        setPresenter(new DishUnitPresenter(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // choose() returns early if the adapter yields no item for the position.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> choose(adapter.getItem(position)));
        // Fires only for child views registered in convert with addOnClickListener, here the
        // delete control; the presenter gets the adapter and position along with the unit.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) ->
                getPresenter().onUnitItemClick(adapter, adapter.getItem(position), position));
        mEdit.setOnClickListener(v -> AddDishUnitActivity.launch(this, REQUEST_ADD_UNIT));
        // Loading starts last, after both listeners and the add link are wired.
        getPresenter().loadUnits();
    }

    /**
     * Shared by a row tap and by a successful add, so the caller always gets the unit in the same
     * "data" extra.
     */
    private void choose(DishUnitV2TO unit) {
        if (unit == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", unit);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A unit that was just added is taken as the choice.
        if (requestCode == REQUEST_ADD_UNIT && resultCode == Activity.RESULT_OK && data != null) {
            // If the extra is absent, null reaches choose(), which leaves this screen open.
            choose(data.getParcelableExtra("data"));
        }
    }

    @Override
    public void showDishAttrDataSuccess(List<DishUnitV2TO> units) {
        // Each call replaces every row with the given list rather than appending.
        setUIStateToNormal();
        adapter.setNewData(units);
    }

    @Override
    public void showCommitDialog() {
        // One dialog is created lazily and reused for each commit.
        if (commitDialog == null) {
            commitDialog = LoadingDialog.newInstance();
        }
        commitDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void closeCommitDialog() {
        if (commitDialog != null) {
            commitDialog.dismiss();
        }
    }

    static class UnitAdapter extends BaseQuickAdapter<DishUnitV2TO, BaseViewHolder> {
        UnitAdapter() {
            super(R.layout.boss_item_dish_unit);
        }

        @Override
        protected void convert(BaseViewHolder helper, DishUnitV2TO item) {
            helper.setText(R.id.tv_dish_unit_name, item.name);
            // Registers the delete control so its taps reach the child-click listener rather than
            // the row-click listener.
            helper.addOnClickListener(R.id.tv_dish_unit_delete);
        }
    }
}
