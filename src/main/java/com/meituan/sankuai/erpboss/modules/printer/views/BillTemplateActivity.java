/*
 * Shows the list of bill templates, plus an entry that opens a web page, shown only for POS
 * version 3.2 or later. onCreate opens a loading dialog and subscribes to PrintErrorBean events.
 * It then asks PrinterDataManager to load bill data. On success the handler shows a copy of the
 * bill list; on failure it shows the empty view. Either way it closes the dialog. Separately, the
 * POS version is fetched from the server. The result, or the version already stored if the fetch
 * fails, decides whether the edit-receipt entry is visible. The event subscription is released in
 * onDestroy.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.BossApplication;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.adapter.BillTemplateAdapter;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBillResp;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.List;

import rx.Subscription;
import unnamed.CollectionUtils;
import unnamed.EventBus;
import unnamed.IoScheduler;
import unnamed.Logger2;
import unnamed.MainThreadScheduler;
import unnamed.MainThreadScheduler2;
import unnamed.PrintErrorBean;

public class BillTemplateActivity extends BaseStateActivity {

    private static final String TAG = "BillTemplateActivity";
    /**
     * Path passed to AppConfig2.buildServerUrl to build the page the entry opens.
     */
    private static final String H5_BILL_TEMPLATE_PATH = "/mobile/bill-style-tip";

    @BindView(R.id.bills_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.empty_view)
    TextView emptyView;

    @BindView(R.id.pos_ability_notion)
    ViewGroup mPosEditReceiptLayout;

    BillTemplateAdapter mBillTemplateAdapter;

    private List<PinterBillResp> billList;
    private LoadingDialog mLoadingDialog;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_printer_bill_template_activity, true);
        initToolbar();
        mLoadingDialog = LoadingDialog.newInstance();
        initData();
        loadPosVersion();
    }

    private void loadPosVersion() {
        ApiFactory.getNewApiServce().getPosVersion()
                .observeOn(MainThreadScheduler.get())
                .subscribeOn(IoScheduler.get())
                .subscribe(
                        response -> {
                            // Only a successful response with a non-empty version replaces the
                            // stored version. Otherwise the value already in BossApplication is
                            // used below.
                            if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getData().posVersion)) {
                                Logger2.info(TAG, "version update success: " + response.getData().posVersion);
                                BossApplication.setVersionName(response.getData().posVersion);
                            }
                            // The success handler and the error handler both end here, so the
                            // entry's visibility is always decided once the request completes.
                            updatePosEditReceiptAbility();
                        },
                        throwable -> updatePosEditReceiptAbility());
    }

    /**
     * POS 版本不低于 3.2 时才显示编辑小票入口
     */
    private void updatePosEditReceiptAbility() {
        String version = BossApplication.getVersionName();
        Logger2.info(TAG, "updatePosEditReceiptAbility(): final pos version = " + version);
        // The dot is escaped because split takes a regular expression. For example, "3.2.1" gives
        // ["3","2","1"].
        String[] versionCode = version.split("\\.");
        // A version with no dot, such as "3", hides the entry.
        if (versionCode.length <= 1) {
            mPosEditReceiptLayout.setVisibility(View.GONE);
            return;
        }
        try {
            int code1 = Integer.parseInt(versionCode[0]);
            int code2 = Integer.parseInt(versionCode[1]);

            // Hidden when the major number is below 3, or is 3 with a minor below 2. For example,
            // "3.1.5" and "2.9" are hidden, while "3.2" and "4.0" are shown.
            mPosEditReceiptLayout.setVisibility((code1 <= 3 && (code1 != 3 || code2 < 2)) ? View.GONE : View.VISIBLE);
            if (mPosEditReceiptLayout.getVisibility() == View.VISIBLE) {
                // The click listener is set only when the entry is visible.
                mPosEditReceiptLayout.setOnClickListener(view ->
                        SchemaManager.INSTANCE.executeUrl(BillTemplateActivity.this, AppConfig2.buildServerUrl(H5_BILL_TEMPLATE_PATH)));
            }
        } catch (NumberFormatException e) {
            // A part that is not numeric, such as "3.x", ends up here and hides the entry.
            Logger2.error(e);
            mPosEditReceiptLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The dialog is dismissed in the event handler below, on both success and failure.
        mLoadingDialog.showLoading(getSupportFragmentManager());
        // The subscription is set up before initBillDataV2 starts the load, so a result event from
        // that load can reach this handler on the main thread.
        mSubscription = EventBus.getDefault().toObservable(PrintErrorBean.class).observeOn(MainThreadScheduler2.get()).subscribe(printErrorBean -> {
            if (printErrorBean.success) {
                // Takes a copy of the bill list from PrinterDataManager.
                setBills(PrinterDataManager.INSTANCE.copyPinterBillListV2());
            } else {
                ToastUtils.showCenterToast("获取票据列表失败");
                emptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
            mLoadingDialog.dismiss();
        });
        PrinterDataManager.INSTANCE.initBillDataV2();
    }

    private void initToolbar() {
        setToolbarTitle(R.string.bill_template_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the handler from touching this activity's views after it is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    private void setBills(List<PinterBillResp> mBills) {
        // For an empty list, only a toast is shown. initView is not called, so the views keep
        // their current visibility.
        if (CollectionUtils.isEmpty(mBills)) {
            ToastUtils.showCenterToast("票据列表为空");
            return;
        }
        billList = mBills;

        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is created over the stored list on each call.
        mBillTemplateAdapter = new BillTemplateAdapter(billList);
        mRecyclerView.setAdapter(mBillTemplateAdapter);
        if (CollectionUtils.isEmpty(billList)) {
            emptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
