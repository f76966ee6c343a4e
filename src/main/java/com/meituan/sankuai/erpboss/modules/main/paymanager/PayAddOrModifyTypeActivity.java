/*
 * Adds a new payment method or renames an existing one. initData reads the intent: the isNew flag,
 * the payBean being edited, and the names of all existing methods for the duplicate check. The
 * toolbar's save button runs onSaveClick, which validates the text and sends either an add or a
 * modify request. Both requests share the bossResult observer, which on success calls addSuccess
 * to log, toast and close. isNew also chooses the toolbar title, the statistics page id and the
 * event id.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.PayListBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import unnamed.MainThreadScheduler;

public class PayAddOrModifyTypeActivity extends BaseStatisticsActivity implements BaseView2 {
    private static final int MAX_CHARCTER_LENGTH = 6;
    @BindView(R.id.etPayAddAccess)
    EditText etPay;
    private PayListBean editBean;
    /**
     * Name the screen opened with, or empty when no payBean was passed. Saving an unchanged name
     * closes the screen without any request.
     */
    private String originalName;
    private boolean isNew;
    @BindView(R.id.tvTips)
    TextView tvTips;
    /**
     * Names of existing payment methods, filled once from the intent and used to reject
     * duplicates.
     */
    private List<String> payList = new ArrayList<>();
    ApiServiceNew mApiService = ApiFactory.getNewApiServce();
    /**
     * One observer serves both add and modify requests. A network error is toasted only while the
     * activity is still alive.
     */
    MvpDisposableObserver<ApiResponse> bossResult = new MvpDisposableObserver<ApiResponse>(this) {
        @Override
        public void succeed(ApiResponse apiResponse) {
            PayAddOrModifyTypeActivity.this.addSuccess();
        }

        @Override
        public void onError(Throwable th) {
            if (PayAddOrModifyTypeActivity.this.isAlive()) {
                ToastUtils.showCenterToast(PayAddOrModifyTypeActivity.this.getString(R.string.network_error));
            }
        }
    };

    // Cuts the input back to 6 characters and tells the user
    private class MaxLengthTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            // Example: pasting into an empty field gives 8 characters, positions 6..8 are deleted
            // to leave 6, and the cursor goes to 6. The delete fires this callback again, but that
            // pass sees length 6 and does nothing.
            if (editable.length() > 6) {
                Toast.makeText(PayAddOrModifyTypeActivity.this, "最多只能输入6个字符", Toast.LENGTH_SHORT).show();
                editable.delete(6, editable.length());
                PayAddOrModifyTypeActivity.this.etPay.setSelection(6);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initContentView(R.layout.boss_activity_pay_add_access, true);
        // initData must run before initToolbar, because the toolbar reads isNew and editBean.
        initData();
        initToolbar();
    }

    private void initData() {
        this.isNew = getIntent().getBooleanExtra("isNew", false);
        this.editBean = (PayListBean) getIntent().getParcelableExtra("payBean");
        this.originalName = this.editBean != null ? this.editBean.getPayTypeName() : "";
        List<PayListBean> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("paylist");
        if (parcelableArrayListExtra != null) {
            for (PayListBean payListBean : parcelableArrayListExtra) {
                this.payList.add(payListBean.getPayTypeName());
            }
        }
    }

    private void initToolbar() {
        setToolbarTitle(this.isNew ? "添加" : "编辑支付方式");
        showBackButton();
        setRightViewText(R.string.save);
        setRightViewTextColor(R.color.toolbar_right_text_color);
        setRightViewTextSize(15);
        setRightClickListener(this::onSaveClick);
        // In edit mode the current name is prefilled with the cursor placed at its end.
        if (!this.isNew && this.editBean != null) {
            this.etPay.setText(this.editBean.getPayTypeName());
            this.etPay.setSelection(this.editBean.getPayTypeName().length());
        }
        // Attached after the prefill, so setText above does not go through the length trim.
        this.etPay.addTextChangedListener(new MaxLengthTextWatcher());
    }

    private void onSaveClick(View view) {
        String obj = this.etPay.getText().toString();
        // An empty name shows the tip and sends nothing.
        if (TextUtils.isEmpty(obj)) {
            this.tvTips.setVisibility(View.VISIBLE);
            this.tvTips.setText("名称不能为空");
            return;
        }
        // Checking against originalName first keeps a method's own current name, which may also be
        // in payList, from counting as a duplicate.
        if (!TextUtils.equals(obj, this.originalName)) {
            if (this.payList.contains(obj)) {
                this.tvTips.setText("该付款方式已经存在，不可重复");
                this.tvTips.setVisibility(View.VISIBLE);
                return;
            }
            // All checks have passed, so any earlier tip is hidden before the request goes out.
            this.tvTips.setVisibility(View.GONE);
            if (this.isNew) {
                PayListBean payListBean = new PayListBean();
                payListBean.setPayTypeName(obj);
                editOrAddPayType(this.isNew, payListBean);
                return;
            }
            // In edit mode the bean from the intent is renamed in place and sent together with its
            // existing id.
            this.editBean.setPayTypeName(obj);
            editOrAddPayType(this.isNew, this.editBean);
            return;
        }
        finish();
    }

    /**
     * Reached through bossResult on success. isNew selects which event id is logged before the
     * toast and finish.
     */
    public void addSuccess() {
        String bid;
        if (this.isNew) {
            bid = "b_v8oy372i";
        } else {
            bid = "b_ru2smjay";
        }
        logEventMC(bid);
        ToastUtils.showCenterToast("保存成功");
        finish();
    }

    private void editOrAddPayType(boolean isAdd, PayListBean payListBean) {
        if (isAdd) {
            // Results are observed on the main thread, so the callbacks can touch views and toast.
            this.mApiService.addPayType(payListBean).observeOn(MainThreadScheduler.mainThread()).subscribe(this.bossResult);
        } else {
            this.mApiService.modifyPayName(payListBean.getPayTypeId(), payListBean).observeOn(MainThreadScheduler.mainThread()).subscribe(this.bossResult);
        }
    }

    @Override
    protected String getCid() {
        // The statistics page id differs between add and edit mode.
        return this.isNew ? "c_3vg0mw0w" : "c_09onq4ns";
    }
}
