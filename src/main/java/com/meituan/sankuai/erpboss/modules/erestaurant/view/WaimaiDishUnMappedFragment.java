/*
 * Shows the takeout dishes that are not yet linked to store dishes, as a RecyclerView with a
 * header row, and lets the user link them one by one or import them in bulk. The presenter created
 * in initView does the loading, syncing and counting, and calls back into the view methods here to
 * fill the header and the list. The first onStart loads the SKUs and every later onStart restarts
 * the sync. The StepNavigator arrives through onResult and must be set before the next-step or
 * empty-state actions run, because both use it without a null check. A confirmed quick import sets
 * hasNewDish, which goes to the next step in its bundle.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.erestaurant.adapter.DishUnMappedAdapter;
import com.meituan.sankuai.erpboss.modules.erestaurant.adapter.HeaderViewHolder;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WhetherMappedWaiMaiSkusBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateFragment;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.ScreenUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.HashMap;
import java.util.List;

import unnamed.StepNavigator;
import unnamed.WaimaiSkuSyncContract;
import unnamed.WaimaiSkuSyncPresenterImpl;

public class WaimaiDishUnMappedFragment extends
        BaseStateFragment<WaimaiSkuSyncContract.WaimaiSkuSyncPresenter> implements
        WaimaiSkuSyncContract.WaimaiSkuSyncView, ActivateResultListener {
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  private DishUnMappedAdapter adapter;
  private LoadingDialog loadingDialog;
  private HeaderViewHolder headerViewHolder;
  /**
   * Set once a quick-import dialog is confirmed and never cleared here, so moving on after any
   * import passes true.
   */
  private boolean hasNewDish = false;
  /**
   * Makes the first onStart call loadSkus and every later onStart call startSync instead, for
   * example after returning from the mapping screen.
   */
  private boolean hasLoaded = false;
  /**
   * Set by updateIdentity and used to choose which tracking page id the dialog and next-step
   * events report under.
   */
  private boolean hasOnlineImport = false;
  /**
   * Null until onResult runs.
   */
  private StepNavigator stepNavigator;

  @Override
  public void onResult(StepNavigator stepNavigator) {
    this.stepNavigator = stepNavigator;
    // Enables the navigator's next-step control as soon as the navigator is handed over.
    this.stepNavigator.showNextStep(true);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.erestaurant_fragment_unmapped_waimaidish;
  }

  @Override
  public void onNextStepClick() {
    if (hasOnlineImport) {
      StatsTracker.trackEvent("c_86yytesa", "b_492mhi5r");
    } else {
      StatsTracker.trackEvent("c_p4cer2mt", "b_w36fwkuw");
    }

    // Reads the pending count twice. With 3 pending, the dialog title becomes "3" plus the fixed
    // suffix, and confirming it starts a sync instead of moving on.
    if (this.getPresenter().getPendingCount() > 0) {
      showQuickImportDialog(this.getPresenter().getPendingCount() + "个外卖菜品未完成关联", R.string.erestaurant_next_step_tip);
    } else {
      this.goToNextStep();
    }
  }

  private void goToNextStep() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("hasNewDish", hasNewDish);
    // Moves to step 3 and passes whether any import was confirmed under the key "hasNewDish".
    stepNavigator.moveToStep(3, bundle);
  }

  @Override
  public void showToast(String message) {
    ToastUtils.showMessage(message);
  }

  @Override
  public void showErrorMessage(String text) {
    // Reuses the loading dialog as a non-cancelable message box for error text.
    loadingDialog.setMessage(text);
    loadingDialog.showLoadingWithCancelable(getChildFragmentManager(), false);
  }

  @Override
  public void hideLoading() {
    // Also called from onDestroyView, so the dialog is dismissed whenever the view goes away.
    loadingDialog.dismiss();
  }

  @Override
  public void showSyncProgress(int syncSuccessCount) {
    headerViewHolder.leftTv.setText("已关联的菜品");
    headerViewHolder.rightTv.setText(syncSuccessCount + "个");
  }

  @Override
  public void showErrorCode(int allCount) {
    // show ui depend on allcount
    if (allCount > 0) {
      headerViewHolder.containerBgStatus.setVisibility(View.GONE);
      headerViewHolder.containerTopTitleMidContent.setVisibility(View.VISIBLE);
      String topTitleText = getString(R.string.erestaurant_unMapped_dish_num, allCount);
      headerViewHolder.topTitleTv.setText(Html.fromHtml(topTitleText));
    } else {
      headerViewHolder.containerTopTitleMidContent.setVisibility(View.GONE);
      headerViewHolder.containerBgStatus.setVisibility(View.VISIBLE);
      // Height is the content height minus the header row minus 20dp. For example, with 1200px of
      // content, a 120px row and 60px for 20dp, it is 1020px. This relies on both views already
      // being laid out.
      headerViewHolder.containerBgStatus.getLayoutParams().height = getContentView().getHeight()
              - headerViewHolder.containerLeftTextRightText.getHeight() - ScreenUtils.dpToPx(20);
      headerViewHolder.containerBgStatus.requestLayout();
    }
  }

  @Override
  public void showSkuList(List<WhetherMappedWaiMaiSkusBean> list) {
    // The list stays hidden from initView until the first data arrives.
    if (recyclerView.getVisibility() == View.GONE) {
      recyclerView.setVisibility(View.VISIBLE);
    }
    // Replaces all rows below the header with the new list.
    adapter.setNewData(list);
  }

  @Override
  public void hideSkuSync() {
    // Shows the empty state, whose callback is set in bindHeaderListeners.
    setStateEmpty();
    StatsTracker.trackPage("c_zrdwjs3w");
  }

  @Override
  public void updateIdentity(boolean isSupportSyncYouZanSurPortParam) {
    hasOnlineImport = isSupportSyncYouZanSurPortParam;
    if (isSupportSyncYouZanSurPortParam) {
      StatsTracker.trackPage("c_86yytesa");
    } else {
      StatsTracker.trackPage("c_p4cer2mt");
    }
  }

  @Override
  protected void initView(View view) {
    // The presenter must exist before onStart, which calls getPresenter.
    setPresenter(new WaimaiSkuSyncPresenterImpl(this));
    loadingDialog = LoadingDialog.newInstance();
    configStateView(getContainer(), getContentView());
    configDefaultEmptyState(R.mipmap.erestaurant_lose_img,
            getActivity().getResources().getString(R.string.erestaurant_unmapped_empty_tip));

    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), null));
    // The adapter starts with no data. Rows come from showSkuList.
    adapter = new DishUnMappedAdapter(null);
    adapter.setOnItemClickListener((adapter, view1, position) -> {
      // go to dish mapping page
      WhetherMappedWaiMaiSkusBean item = (WhetherMappedWaiMaiSkusBean) adapter.getData().get(position);
      // Opens the mapping screen for the tapped SKU with request code 1001.
      WaimaiDishMappingActivity.launch(getContext(), item, 1001);
      StatsTracker.trackEvent("c_p4cer2mt", "b_7c88fr1x");
    });

    View headerView = createHeaderView();
    // The header is added before the adapter is attached, so it stays above every data row.
    adapter.addHeaderView(headerView);

    recyclerView.setAdapter(adapter);
    recyclerView.setVisibility(View.GONE);

    // Must run after createHeaderView, because the listeners use headerViewHolder.
    bindHeaderListeners();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!hasLoaded) {
      hasLoaded = true;
      this.getPresenter().loadSkus();
    } else {
      this.getPresenter().startSync();
    }
  }

  @SuppressLint("InflateParams")
  private View createHeaderView() {
    // Inflates against the RecyclerView without attaching, so its layout params fit the list, and
    // keeps the holder for later header updates.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.erestaurant_header_import_unmapped_dish, recyclerView, false);
    headerViewHolder = new HeaderViewHolder(view);
    return view;
  }

  private void bindHeaderListeners() {
    setEmptyCallBack(() -> {
      // Needs the navigator from onResult. It only decides whether the event is tracked before the
      // shop manager opens.
      if (stepNavigator.hasStepBar()) {
        StatsTracker.trackEvent("c_zrdwjs3w", "b_mz8w2hcd");
      }
      WaimaiShopManagerActivity.launch(getActivity(), true);
    });
    headerViewHolder.containerLeftTextRightText.setOnClickListener(v -> {
      WaimaiMappedActivity.launch(getContext());
      StatsTracker.trackEvent("c_p4cer2mt", "b_acvrzhjk");
    });
    headerViewHolder.quickImportBtn.setOnClickListener(v -> {
      showQuickImportDialog("一键导入", R.string.erestaurant_add_dish_to_erp_tip);
      StatsTracker.trackEvent(hasOnlineImport ? "c_86yytesa" : "c_p4cer2mt",
              "b_c0h0o429");
    });
  }

  /**
   * Shared by the header's quick-import button and the next-step prompt. Only the title and
   * subtitle differ, and confirming syncs in both cases.
   */
  private void showQuickImportDialog(String title, int subTitleResId) {
    StatsTracker.trackEvent("c_p4cer2mt", "b_208gh1yk");
    @SuppressLint("InflateParams") View contentView = getActivity().getLayoutInflater().inflate(R.layout.erestaurant_dialog_quick_import, null);
    View importCheckboxContainer = contentView.findViewById(R.id.importCheckboxContainer);
    ((TextView) contentView.findViewById(R.id.subContent)).setText(subTitleResId);
    importCheckboxContainer.setVisibility(View.VISIBLE);
    View importCheckboxView = contentView.findViewById(R.id.checkbox);
    // The checkbox starts unselected each time. Tapping its container toggles the selected state,
    // and the confirm action reads that state.
    importCheckboxView.setSelected(false);
    importCheckboxContainer.setOnClickListener(v -> importCheckboxView.setSelected(!importCheckboxView.isSelected()));
    DialogUtils.showViewConfirm(getActivity(), title, contentView, () -> {
      // Sends the checkbox state to the sync and records that new dishes may now exist.
      getPresenter().syncSkus(importCheckboxView.isSelected());
      hasNewDish = true;
      HashMap<String, Object> eventMap = new HashMap<>();
      eventMap.put("selectedState", importCheckboxView.isSelected());
      StatsTracker.trackEventWithMap(hasOnlineImport ? "c_86yytesa" : "c_p4cer2mt",
              "b_n8czo8nb",
              eventMap);
    }, () -> {
      StatsTracker.trackEvent(hasOnlineImport ? "c_86yytesa" : "c_p4cer2mt",
              "b_jicbpef2");
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Lets the presenter release its work before the dialog is dismissed.
    this.getPresenter().onDestroy();
    hideLoading();
  }

}
