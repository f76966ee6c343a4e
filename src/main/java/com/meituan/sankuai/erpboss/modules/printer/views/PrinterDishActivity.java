/*
 * Hosts PrinterDishSelectFragment to choose dishes, seeded with ids from the "selectedDishList"
 * extra. If PrinterDataManager has no dish data yet, it shows a loading dialog, listens for
 * PrintErrorBean on the EventBus and starts the load; the fragment is added only after a
 * successful load, or at once when the data is already there. The fragment reports the whole-list
 * select state through onSelectAll, which relabels the button. Save posts the all-selected flag
 * and the selected ids, then closes.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.ArrayList;

import unnamed.PrintErrorBean;
import unnamed.EventBus;
import unnamed.SelectionBinderBean;

public class PrinterDishActivity extends BaseStateActivity implements PrinterDishSelectFragment.OnSelectAllListener {

  @BindView(R.id.select_all_button)
  Button mSelectAllButton;

  /**
   * The same object as mPrinterDishSelectFragment, used through Selectable; null until
   * showFragment runs.
   */
  private Selectable mPrinterSelectDishView;

  private PrinterDishSelectFragment mPrinterDishSelectFragment;
  private ArrayList<Integer> selectedDishList;
  private rx.Subscription mSubscription;
  private LoadingDialog mLoadingDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView(R.layout.boss_printer_dish_activity, true);
    mLoadingDialog = LoadingDialog.newInstance();
    initToolbar();
    initData();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  private void initData() {
    selectedDishList = getIntent().getIntegerArrayListExtra("selectedDishList");
    if (PrinterDataManager.INSTANCE.mAllDish == null) {
      mLoadingDialog.showLoading(getSupportFragmentManager());
      // The subscription is made before initAllDishData so the completion event cannot be missed.
      mSubscription = EventBus.getInstance().observe(PrintErrorBean.class).subscribe(printErrorBean -> {
        // The dialog is dismissed on both success and failure, before the lifecycle check.
        mLoadingDialog.dismiss();
        // An event that arrives while the activity is finishing or destroyed does nothing more, so
        // no fragment is added to a dead activity.
        if (isDestroyed() || isFinishing()) {
          return;
        }
        if (printErrorBean.success) {
          showFragment();
        } else {
          ToastUtils.showCenterToast("获取菜品列表失败");
        }

      });
      PrinterDataManager.INSTANCE.initAllDishData();
    } else {
      showFragment();
    }
  }

  private void initToolbar() {
    setToolbarTitle(R.string.printer_dish_title);
    setRightViewText(R.string.save);
    setRightClickListener(v -> confirmChecked());
  }

  private void confirmChecked() {
    // If the fragment was never shown, for example after a failed load, nothing is posted but the
    // screen still closes.
    if (mPrinterSelectDishView != null) {
      EventBus.getInstance().post(new SelectionBinderBean(mPrinterSelectDishView.isAllSelected(), mPrinterSelectDishView.getSelectedIds()));
    }
    finish();
  }

  private void showFragment() {
    mPrinterDishSelectFragment = PrinterDishSelectFragment.createFragment3(PrinterDishSelectFragment.class);
    mPrinterDishSelectFragment.setSelectAllListener(this);
    mPrinterSelectDishView = mPrinterDishSelectFragment;
    // Arguments and the selected ids are set before the add, because the fragment's onCreate
    // copies the dishes using those ids.
    mPrinterDishSelectFragment.setArguments(new Bundle());
    mPrinterDishSelectFragment.setSelectedDishList(selectedDishList);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.multi_select_fragment,
            mPrinterDishSelectFragment,
            getClass().getSimpleName())
        .commitNowAllowingStateLoss();
    // Bound only after the fragment exists, since the click handler calls mPrinterSelectDishView.
    initListener();
  }

  private void initListener() {
    mSelectAllButton.setOnClickListener(v -> {
      // 全选/全不选
      if (mPrinterSelectDishView.getSelectedCount() > 0) {
        // Nothing happens while getSelectedCount is 0; otherwise the whole list is toggled,
        // clearing it when all dishes are selected.
        if (mPrinterSelectDishView.isAllSelected()) {
          mPrinterSelectDishView.clearSelection();
        } else {
          mPrinterSelectDishView.selectAll();
        }
      }
    });
  }

  @Override
  public void onSelectAll(boolean allSelected) {
    // Called by the fragment with the whole-list state, not the current category's.
    mSelectAllButton.setText(allSelected ? R.string.deselect_all : R.string.select_all);
  }
}
