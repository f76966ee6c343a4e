/*
 * Loads the dishes that have no printer, shows NoPrinterDishSelectFragment once loading succeeds,
 * and sends the picked dish ids on to DishesChoosePrinterActivity. Loading is asynchronous:
 * initData shows a loading dialog and subscribes to PrintErrorBean, then asks PrinterDataManager
 * to load. The resulting event either adds the fragment or shows a failure toast. The bottom
 * select-all button works through the Selectable interface over every category, and the fragment
 * calls onSelectAll to relabel it.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import rx.Subscription;
import unnamed.CollectionUtils;
import unnamed.EventBus;
import unnamed.PrintErrorBean;

/**
 * 未设置打印机的菜品列表界面
 */
public class NoPrinterDishesSelectActivity extends BaseStateActivity implements NoPrinterDishSelectFragment.SelectAllListener {
    @BindView(R.id.empty_view)
    TextView mEmptyView;

    @BindView(R.id.select_all_button)
    Button mSelectAllButton;

    /**
     * Null until a successful load adds the fragment, and still null if createFragment2 returned
     * null. The toolbar's next action checks it for null.
     */
    private NoPrinterDishSelectFragment mPrinterDishSelectFragment;

    /**
     * The same fragment seen as Selectable. It is assigned in showFragment, just before the
     * select-all button gets its listener.
     */
    private Selectable mPrinterSelectDishView;

    private LoadingDialog mLoadingDialog;

    /**
     * Subscription to the load result. onDestroy ends it if it is still active.
     */
    private Subscription mSubscription;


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

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the next screen's result code back to this screen's caller. Request 1 with
        // RESULT_OK also closes this screen.
        setResult(resultCode);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void initData() {
        mLoadingDialog.showLoading(getSupportFragmentManager());
        // The subscription is made before the load is started, so it is in place when the result
        // event is posted.
        mSubscription = EventBus.getDefault().observe(PrintErrorBean.class).subscribe(result -> {
            // Results that arrive while the screen is closing are dropped, so neither the fragment
            // manager nor the dialog is touched then.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (result.success) {
                showFragment();
            } else {
                ToastUtils.showCenterToast("获取菜品列表失败");
            }
            // The loading dialog is dismissed on success and on failure alike.
            mLoadingDialog.dismiss();
        });
        PrinterDataManager.INSTANCE.initAllUnConfigPrinterDish();
    }


    private void initToolbar() {
        setToolbarTitle(R.string.no_printer_dish_title);
        setRightViewText(R.string.next);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                confirmChecked();
            }
        });
    }

    private void confirmChecked() {
        // At least one dish must be selected to go on. getSelectedIds is evaluated again below to
        // build the extra.
        if (mPrinterDishSelectFragment == null || CollectionUtils.isEmpty(mPrinterDishSelectFragment.getSelectedIds())) {
            ToastUtils.showCenterToast(getString(R.string.dish_select_printer_warning));
            return;
        }
        Intent intent = new Intent(this, DishesChoosePrinterActivity.class);
        intent.putIntegerArrayListExtra("select_dish_id_list", mPrinterDishSelectFragment.getSelectedIds());
        // Request code 1 is the value onActivityResult checks.
        startActivityForResult(intent, 1);

    }

    private void showFragment() {
        mPrinterDishSelectFragment = NoPrinterDishSelectFragment.createFragment2(NoPrinterDishSelectFragment.class);
        mPrinterDishSelectFragment.setSelectAllListener(this);
        mPrinterSelectDishView = mPrinterDishSelectFragment;
        final Bundle bundle = new Bundle();
        mPrinterDishSelectFragment.setArguments(bundle);
        // commitNowAllowingStateLoss adds the fragment synchronously, even after state has been
        // saved, so the assignments above are live at once.
        getSupportFragmentManager().beginTransaction().add(R.id.multi_select_fragment, mPrinterDishSelectFragment, this.getClass().getSimpleName())
                .commitNowAllowingStateLoss();
        initListener();
    }

    private void initListener() {
        mSelectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Acts only when getSelectedCount is above zero. It then clears every category if
                // all dishes are selected, and otherwise selects them all.
                if (mPrinterSelectDishView.getSelectedCount() > 0) {
                    if (mPrinterSelectDishView.isAllSelected()) {
                        mPrinterSelectDishView.clearSelection();
                    } else {
                        mPrinterSelectDishView.selectAll();
                    }
                }
            }
        });
    }

    @Override
    public void onSelectAll(final boolean isSelected) {
        mSelectAllButton.setText(isSelected ? R.string.deselect_all : R.string.select_all);
    }

}
