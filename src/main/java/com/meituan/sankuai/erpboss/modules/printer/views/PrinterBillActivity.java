/*
 * Lets the user choose which bills a printer handles, starting from the bill ids passed in by the
 * caller. initData reads those ids and a type from the intent. If PrinterDataManager has no bill
 * data yet, it listens for PrintErrorBean on the EventBus and starts the load; otherwise it copies
 * the data at once. setBills marks the preselected bills and builds the list, and the adapter
 * reports each tap back through onCheckChanged, which keeps allChoose and the button label
 * current. Save needs at least one chosen bill; back posts a bean without the list.
 */
package com.meituan.sankuai.erpboss.modules.printer.views;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.printer.PrinterDataManager;
import com.meituan.sankuai.erpboss.modules.printer.adapter.PinterBillAdapter;
import com.meituan.sankuai.erpboss.modules.printer.bean.PinterBillResp;
import com.meituan.sankuai.erpboss.mvpbase.BaseStateActivity;
import com.meituan.sankuai.erpboss.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillBinderBean;
import unnamed.CollectionUtils;
import unnamed.PrintErrorBean;
import unnamed.EventBus;

/**
 * Screen for choosing which bills a printer prints. Picks are seeded from the "selectedBillList"
 * extra and returned as a BillBinderBean on the EventBus when saved.
 */
public class PrinterBillActivity extends BaseStateActivity implements PinterBillAdapter.OnCheckChangedListener {
    @BindView(R.id.bills_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.select_all_button)
    Button mButton;

    private PinterBillAdapter mBillListAdapter;
    /**
     * True only while every bill in billList has choose set; recomputed in onCheckChanged, read by
     * the select-all button and sent with the save result.
     */
    private boolean allChoose;
    private List<PinterBillResp> billList;
    private ArrayList<Integer> selectedBillList;
    /**
     * Defaults to 1 when the intent has no "type" extra; it is passed to copyPinterBillList for
     * both the immediate and the deferred load.
     */
    private int type;
    /**
     * Set only when the bill data had to be loaded; onDestroy releases it so the callback stops
     * once the activity is gone.
     */
    private rx.Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.boss_printer_bill_choose_activity, true);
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
        // Null when the extra is absent; setBills then leaves every bill unchosen.
        selectedBillList = getIntent().getIntegerArrayListExtra("selectedBillList");
        type = getIntent().getIntExtra("type", 1);
        // When the shared bill data is not loaded yet, subscribe before starting the load so the
        // completion event posted on the EventBus is not missed.
        if (PrinterDataManager.INSTANCE.pinterBillResponse == null) {
            mSubscription = EventBus.getInstance().observe(PrintErrorBean.class).subscribe(printErrorBean1 -> {
                if (printErrorBean1.success) {
                    setBills(PrinterDataManager.INSTANCE.copyPinterBillList(type));
                } else {
                    ToastUtils.showCenterToast("获取票据列表失败");
                }
            });
            PrinterDataManager.INSTANCE.initBillData();
        } else {
            setBills(PrinterDataManager.INSTANCE.copyPinterBillList(type));
        }


    }

    private void setBills(List<PinterBillResp> bills) {
        // On a null or empty list only a toast shows: billList stays null and initView never runs,
        // so getSelectedCount returns 0 and save only repeats the "at least one" toast.
        if (CollectionUtils.isEmpty(bills)) {
            ToastUtils.showCenterToast("票据列表为空");
            return;
        }
        this.billList = bills;
        if (selectedBillList != null) {
            // Each preselected id marks the first bill with that id and then stops; ids that match
            // no bill are ignored, e.g. ids [3, 7] against bills 3 and 5 mark only bill 3.
            for (int id : selectedBillList) {
                for (PinterBillResp pinterBillResp : bills) {
                    if (pinterBillResp.billId == id) {
                        pinterBillResp.choose = true;
                        break;
                    }
                }
            }
        }
        initView();
    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, null));
        mBillListAdapter = new PinterBillAdapter(billList, this);
        mRecyclerView.setAdapter(mBillListAdapter);
        // Run once here so allChoose and the button text match the seeded picks before any tap.
        onCheckChanged();
        mButton.setClickable(true);
        mButton.setOnClickListener(v -> {
            if (allChoose) {
                mBillListAdapter.deselectAll();
            } else {
                mBillListAdapter.selectAll();
            }
        });
    }

    private void initToolbar() {
        setToolbarTitle(R.string.bill_choose_title);
        setRightViewText(R.string.save);
        setRightClickListener(v -> confirmChecked());
    }

    private void confirmChecked() {
        // Save needs at least one bill with choose set; otherwise the screen stays open with a
        // toast.
        if (getSelectedCount() > 0) {
            // The whole list goes out with each bill's choose flag, not just the chosen ids,
            // together with allChoose.
            EventBus.getInstance().post(new BillBinderBean(billList, allChoose));
            finish();
        } else {
            ToastUtils.showCenterToast("最少选择一个");
        }
    }

    @Override
    public void onCheckChanged() {
        allChoose = true;
        // A single unchosen bill makes allChoose false; the loop does not stop early and visits
        // every bill.
        for (PinterBillResp bill : billList) {
            if (!bill.choose) {
                allChoose = false;
            }
        }
        mButton.setText(allChoose ? R.string.deselect_all : R.string.select_all);
    }

    /**
     * Counts bills with choose set; gives 0 while billList is null.
     */
    public int getSelectedCount() {
        int count = 0;
        if (billList != null) {
            for (PinterBillResp bill : billList) {
                count = bill.choose ? count + 1 : count;
            }
        }
        return count;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike save, the bean is built from the flag true alone and carries no bill list.
        EventBus.getInstance().post(new BillBinderBean(true));
    }
}
