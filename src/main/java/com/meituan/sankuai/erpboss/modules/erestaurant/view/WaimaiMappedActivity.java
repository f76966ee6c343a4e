/*
 * Lists takeout dishes that are already linked, with groups in the left pane and dishes in the
 * right pane of a two-pane DoubleRecyclerView. onCreate builds the state views, adapter and
 * presenter before loadDishMappings(false) runs, then attaches listeners. The presenter returns
 * the data through showDataSuccess, which shows the total and fills both panes. Tapping a dish
 * opens the mapping screen, and an OK result remembers the current group and reloads with
 * loadDishMappings(true). The group with the same parent name is then marked selected before the
 * new data is shown.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.erestaurant.adapter.WaimaiMappedAdapter;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.DishMappingsTo;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.MappedWaiMaiSkusBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WhetherMappedWaiMaiSkusBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.DoubleRecyclerView;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.mvpbase.basestate.usages.StateEmptyCommonImage;

import java.util.List;

import unnamed.DishMappingPresenter;
import unnamed.DishMappingsContract;

public class WaimaiMappedActivity extends
        BaseStateActivity<DishMappingsContract.DishMappingsPresenter> implements
        DishMappingsContract.DishMappingsView {

  @BindView(R.id.waimai_mapped_count) TextView mMappedCount;

  @BindView(R.id.waimai_mapped_double_recyclerView) DoubleRecyclerView<MappedWaiMaiSkusBean, WhetherMappedWaiMaiSkusBean>
          mDoubleRecyclerView;

  private WaimaiMappedAdapter mAdapter;

  /**
   * Keeps the last non-null group chosen before opening the mapping screen. It is never cleared,
   * so every later load reselects it.
   */
  private MappedWaiMaiSkusBean mSelectItem;

  public static void launch(Context context) {
    IntentCenter.startActivity(context, WaimaiMappedActivity.class, false, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView(R.layout.boss_activity_waimai_mapped, true);
    initToolbar();
    initObjects();
    initData();
    setListener();
  }

  private void initToolbar(){
    setToolbarTitle("已关联菜品");
  }

  private void initObjects() {
    // Retrying from the default state repeats the first load.
    useDefaultState(() -> getPresenter().loadDishMappings(false));

    configDefaultEmptyState("暂无菜品");

    mAdapter = new WaimaiMappedAdapter(null);

    // The right pane shows its own empty view when a group has no dishes.
    mAdapter.setEmptyView(getEmptyView());

    mDoubleRecyclerView.setRightAdapter(mAdapter);

    // Must come before initData, which calls getPresenter.
    setPresenter(new DishMappingPresenter(this));
  }


  protected View getEmptyView() {
    StateEmptyCommonImage stateEmptyCommonImage = new StateEmptyCommonImage(this);
    stateEmptyCommonImage.setDefalutImageRes();
    stateEmptyCommonImage.setText("暂无数据");
    return stateEmptyCommonImage;
  }


  private void initData() {
    getPresenter().loadDishMappings(false);
  }

  private void setListener() {
    mDoubleRecyclerView.setRightItemClickListener((view, position, item) -> {
      // Looks the dish up in the right adapter by position and ignores the click when nothing is
      // found.
      WhetherMappedWaiMaiSkusBean waimaiDishBean = mAdapter.getItem(position);

      if (waimaiDishBean == null) {
        return;
      }

      WaimaiDishMappingActivity.launch(this, waimaiDishBean, 1001);
    });
  }

  @Override
  public void showDataSuccess(DishMappingsTo dishMappingsTo) {
    mMappedCount.setText(Html.fromHtml(getString(R.string.erestaurant_waimai_mapped_count, dishMappingsTo
            .mappedWaiMaiSkuCount)));

    // Flags the group before setData so the selection is in place when the panes render.
    if (mSelectItem != null) {
      handleSelect(dishMappingsTo.dishCates, mSelectItem);
    }

    mDoubleRecyclerView.setData(dishMappingsTo.dishCates);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results leave the list as it is.
    if (resultCode != RESULT_OK) {
      return;
    }

    if (requestCode == 1001) {
      // 从映射界面返回
      MappedWaiMaiSkusBean selectItem = mDoubleRecyclerView.getSelectItem();

      if (selectItem != null) {
        mSelectItem = selectItem;
      }

      // Reloads with the flag set to true, unlike the first load, which passes false.
      getPresenter().loadDishMappings(true);
    }
  }

  /**
   * 映射成功后跳转到返回列表并默认选中刚刚映射的分组
   */
  private void handleSelect(List<MappedWaiMaiSkusBean> dishMappingsTos, MappedWaiMaiSkusBean selectItem) {
    // The TextUtils.equals comparison treats two null names as equal. Every group with a matching
    // name is flagged, so duplicate names are all selected, and groups that do not match are left
    // unchanged.
    if (dishMappingsTos == null || selectItem == null) {
      return;
    }

    for (MappedWaiMaiSkusBean bean : dishMappingsTos) {
      if (TextUtils.equals(selectItem.getParentName(), bean.getParentName())) {
        bean.setSelect(true);
      }
    }
  }
}
