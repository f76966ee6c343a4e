/*
 * Shows a delivery shop's profile and service-renewal state. It lets the user toggle two shop
 * switches, open the shop notice, go to dish mapping or unmapping, and activate or renew the
 * service. On create it installs a WaimaiSettingsPresenter and asks it for shop info and renewal
 * info; the presenter answers through showDataSuccess and showRenewDataSuccess, which fill the
 * bound views. Switch clicks send the new checked state to the presenter, whose onCommit callbacks
 * report the outcome and roll the switch back on failure. renewThreshold and remainDays are copied
 * from the renewal response and read later by the pay button's click handler to choose the
 * activation dialog text.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.components.erp.platform.util.DialogUtil;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.dialog.PopWindowManager;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiServiceInfoTO;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WaimaiShopBeanV2;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.CommonDialog;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;
import com.sankuai.ng.common.log.LogDispatcher;
import com.sankuai.ng.commonutils.EmptyUtils;
import com.sankuai.ng.commonutils.ToastUtil2;

import unnamed.ImageLoader;
import unnamed.WaimaiSettingsPresenter;
import unnamed.WaimaiShopContract;
import unnamed.WeekdayFormatter;

/**
 * Implements the presenter's view contract, so the presenter pushes loaded data and commit results
 * into the screen through the callback methods below.
 */
public class WaimaiShopManagerActivity extends BaseStatisticsActivity<WaimaiShopContract.WaimaiShopPresenter> implements WaimaiShopContract.WaimaiShopView {
    public static void launch(Context context, boolean newTask) {
        // No extras are passed (null), so the screen reads nothing from its intent and loads all
        // its data through the presenter.
        IntentCenter.startActivity(context, WaimaiShopManagerActivity.class, newTask, null);
    }

    /**
     * The fields below are injected by id through view binding, so they stay null until binding
     * has run.
     */
    @BindView(R.id.shop_manager_icon)
    ImageView mIcon;
    @BindView(R.id.shop_manager_name)
    TextView mName;
    @BindView(R.id.shop_manager_status_switch)
    ToggleButton mBusinessStatusSwitch;
    @BindView(R.id.shop_manager_cash_order_switch)
    ToggleButton mCashOrderSwitch;
    @BindView(R.id.shop_manager_address)
    TextView mAddress;
    @BindView(R.id.shop_manager_shop_tel)
    TextView mShopTel;
    @BindView(R.id.shop_manager_notice)
    TextView mNotice;
    @BindView(R.id.shop_manager_business_hours_date)
    TextView mBusinessDate;
    @BindView(R.id.shop_manager_business_hours_time)
    TextView mBusinessHoursTime;
    @BindView(R.id.shop_manager_send_fee)
    TextView mSendFee;
    @BindView(R.id.shop_manager_invoice_support)
    TextView mInvoiceSupport;
    @BindView(R.id.shop_manager_invoice_min_money)
    TextView mInvoiceMinMoney;
    @BindView(R.id.shop_manager_invoice_tips)
    TextView mInvoiceTips;
    @BindView(R.id.shop_manager_non_business_hours_order)
    TextView mNonBusinessHoursOrder;
    @BindView(R.id.shop_manager_connect_dish)
    TextView mConnectDish;
    @BindView(R.id.shop_manager_order_time_range)
    TextView mOrderTimeRange;
    @BindView(R.id.shop_manager_unbind_waimai)
    TextView mUnbindWaimai;
    @BindView(R.id.shop_manager_tips)
    TextView mTips;
    @BindView(R.id.shop_manager_pay)
    TextView mPay;
    @BindView(R.id.shop_manager_notice_layout)
    RelativeLayout mNoticeLayout;
    @BindView(R.id.shop_manager_business_hours_layout)
    RelativeLayout mBusinessHoursLayout;
    /**
     * The dialogs are kept in fields so that onDestroy and the dialogs' own click handlers can
     * dismiss them; the notice dialog is built once and reused.
     */
    private Dialog mActiveSuccessDialog;
    private LoadingDialog mLoadingDialog;
    private CommonDialog mShopNoticeDialog;

    /**
     * serviceExpired is recomputed on every pay click from the two counters below, which both
     * start at 0 until showRenewDataSuccess sets them from a remind response.
     */
    private boolean serviceExpired = false;

    private int renewThreshold = 0;
    private int remainDays = 0;

    @Override
    protected String getCid() {
        return "c_8d5z6f5q";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_waimai_shop_manager, true);
        initToolbar();
        // The presenter must exist before initData and the listeners call getPresenter().
        initObjects();
        initData();
        setListener();

        PopWindowManager.getInstance().queryPopWindow("appWaimai");
    }

    private void initToolbar() {
        setToolbarTitle(getString(R.string.meituan_waimai_manager));
        setIdentity("NetRestaurantMangerPage");
    }

    private void initObjects() {
        setPresenter(new WaimaiSettingsPresenter(this));
        // The default-state callback passed here reloads only the shop info, not the renewal info.
        useDefaultState(() -> {
            getPresenter().loadShopInfo();
        });
    }

    private void initData() {
        // The two requests are issued back to back, and their results come back separately through
        // showDataSuccess and showRenewDataSuccess.
        getPresenter().loadShopInfo();
        getPresenter().loadRenewInfo();
    }

    private void setListener() {
        //点击查看店铺公告
        mNoticeLayout.setOnClickListener(v -> {
            showShopNoticeDialog();
        });

        //点击绑定菜品
        mConnectDish.setOnClickListener(v -> {
            DishMappingActivity.lunch(this, 2);
        });

        //点击解绑菜品
        mUnbindWaimai.setOnClickListener(v -> {
            DishMappingActivity.startUnbind(this);
        });

        //营业状态//mBusinessStatusSwitch
        mBusinessStatusSwitch.setOnClickListener(v -> {
            // By the time onClick runs, the ToggleButton has already toggled, so isChecked() is
            // the state the user asked for. That state goes to the presenter, and a separate
            // analytics event is logged for on and for off.
            ToggleButton tb = (ToggleButton) v;
            getPresenter().switchCashOrder(tb.isChecked());
            if (tb.isChecked()) {
                logEventMC("b_oux8c8r7");
            } else {
                logEventMC("b_oagzoedg");
            }
        });

        //收银接单//mCashOrderSwitch
        mCashOrderSwitch.setOnClickListener(v -> {
            // Same pattern as the switch above: the new checked state goes to the presenter, and a
            // different event id is logged for on and off.
            ToggleButton tb = (ToggleButton) v;
            getPresenter().switchBusinessStatus(tb.isChecked());
            if (tb.isChecked()) {
                logEventMC("b_3d3f8vzg");
            } else {
                logEventMC("b_z8c7bzvr");
            }
        });

        mPay.setOnClickListener(
                v -> {
                    WaimaiActivateDialog waimaiActivateDialog = new WaimaiActivateDialog(WaimaiShopManagerActivity.this);
                    // With both counters still at their initial 0, 0 >= 0 marks the service
                    // expired and remainDays == 0 picks the already-expired text. With threshold 7
                    // and 3 days left, the check picks the renew-soon text. With threshold 3 and
                    // 10 days left, no description is set and the dialog keeps its default.
                    serviceExpired = renewThreshold >= remainDays;
                    if (serviceExpired) {
                        if (remainDays == 0) {
                            waimaiActivateDialog.setDescription("外卖接单功能已过期，如需继续使用POS接单，您需要续费");
                        } else {
                            waimaiActivateDialog.setDescription("请您及时续费，以免功能到期后影响您使用POS接收外卖订单");
                        }
                    }
                    // The callback is attached before show so that the activation result is routed
                    // back to this activity.
                    waimaiActivateDialog.setCallback(getActiveCallback());
                    waimaiActivateDialog.show();
                }
        );
    }

    private WaimaiActivateDialog.ActivateCallback getActiveCallback() {
        return new WaimaiActivateDialog.ActivateCallback() {
            @Override
            public void onActivated(boolean activated, String message) {
                // A failed activation shows the server message when there is one, otherwise a
                // generic retry-later toast, and it leaves the screen unchanged.
                if (!activated) {
                    if (EmptyUtils.isEmpty(message)) {
                        ToastUtil2.show("激活失败，请稍后重试");
                    } else {
                        ToastUtil2.show(message);
                    }
                    return;
                }
                //激活
                showWMRenewSuccessDialog();
            }

            @Override
            public void onCancel() {
                if (!WaimaiShopManagerActivity.this.isFinishing() && !isDestroyed()) {

                }
            }
        };

    }

    /**
     * 显示外卖续费成功Dialog
     */
    private void showWMRenewSuccessDialog() {
        // A new success dialog is built on every activation. It is not cancelable, so it is
        // dismissed through its close button, and closing it reloads the renewal info so the tip
        // and pay button reflect the new state.
        mActiveSuccessDialog = new CommonDialog.TipsDialogBuilder(WaimaiShopManagerActivity.this)
                .setContentView(R.layout.boss_dialog_wm_renew_success)
                .setClickListener(R.id.wm_success_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is checked for null and for being shown before dismiss, since
                        // it is reassigned on each activation.
                        if (mActiveSuccessDialog != null && mActiveSuccessDialog.isShowing()) {
                            mActiveSuccessDialog.dismiss();
                        }
                        getPresenter().loadRenewInfo();
                    }
                })
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setWidthRatio(0.72f)
                .create();
        // The success log is written only when DialogUtil reports that the dialog was actually
        // shown.
        if (DialogUtil.showDialog(mActiveSuccessDialog)) {
            LogDispatcher.info("外卖激活成功");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed here so they do not outlive the activity. The loading dialog
        // uses the state-loss variant because the activity state may already be saved by this
        // point.
        closeCommitDialog();
        closeShopNoticeDialog();
    }

    private void showShopNoticeDialog() {
        // The dialog is built lazily, once, so the notice text from getCommitHint() is read only
        // on the first open and later opens reuse that text.
        if (mShopNoticeDialog == null) {
            mShopNoticeDialog = new CommonDialog.TipsDialogBuilder(WaimaiShopManagerActivity.this)
                    .setContentView(R.layout.dialog_shop_notice)
                    .setText(R.id.dialog_shop_notice_title, "店铺公告")
                    .setText(R.id.dialog_shop_notice_confirm, "知道了")
                    .setText(R.id.dialog_shop_notice_content, getPresenter().getCommitHint())
                    .setClickListener(R.id.dialog_shop_notice_confirm, v -> mShopNoticeDialog.dismiss())
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setWidthRatio(0.67f)
                    .create();
            TextView tv = (TextView) mShopNoticeDialog.findView(R.id.dialog_shop_notice_content);
            // Scrolling movement lets a long notice scroll inside the fixed-width dialog.
            tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        mShopNoticeDialog.show();
        // The click event is logged on every open, not just the first.
        logEventMC("b_r5l3r93q");
    }

    private void closeShopNoticeDialog() {
        if (mShopNoticeDialog != null && mShopNoticeDialog.isShowing()) {
            mShopNoticeDialog.dismiss();
        }
    }

    @Override
    public void showCommitDialog() {
        // One LoadingDialog instance is reused across submissions.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance();
        }
        mLoadingDialog.showLoading(getSupportFragmentManager());
    }

    @Override
    public void closeCommitDialog() {
        // This does nothing until showCommitDialog has created the dialog.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCommitBusinessStatusSwitch(boolean success) {
        // The toast wording comes from the current checked state and the result. For example, a
        // switch turned on whose commit failed gives "开启营业状态失败".
        ToastUtils.showMessage(TextUtils.concat((mBusinessStatusSwitch.isChecked() ? "开启" : "关闭"), "营业状态", success ? "成功" : "失败").toString());
        // On failure the switch is flipped back, so in that example it ends unchecked; on success
        // it stays as the user left it.
        mBusinessStatusSwitch.setChecked(success ? mBusinessStatusSwitch.isChecked() : !mBusinessStatusSwitch.isChecked());
    }

    @Override
    public void onCommitCashOrderSwitch(boolean success) {
        // Same toast-and-rollback as the business status switch, with the cash-order label.
        ToastUtils.showMessage(TextUtils.concat((mCashOrderSwitch.isChecked() ? "开启" : "关闭"), "收银接单", success ? "成功" : "失败").toString());
        mCashOrderSwitch.setChecked(success ? mCashOrderSwitch.isChecked() : !mCashOrderSwitch.isChecked());
    }

    @Override
    public void showDataSuccess(WaimaiShopBeanV2 bean) {
        ImageLoader.from(this, mIcon).setCircleCrop(10).loadUrl(bean.pictureUrl);
        mName.setText(bean.name);
        // The bean's flags are integers where only 1 means on or supported; any other value shows
        // as off, 否 or 不支持.
        mBusinessStatusSwitch.setChecked(bean.isOpen == 1);
        mCashOrderSwitch.setChecked(bean.isCashier == 1);
        mAddress.setText(bean.address);
        mShopTel.setText(bean.phone);
        mNotice.setText(bean.noticeInfo);
        mBusinessDate.setText(WeekdayFormatter.formatWeekdays(bean.openDayList));
        // The business-day text is hidden when the day list is null or empty.
        mBusinessDate.setVisibility(bean.openDayList == null || bean.openDayList.length == 0 ? View.GONE : View.VISIBLE);
        mBusinessHoursTime.setText(WeekdayFormatter.joinWords(bean.openTimeList));
        // Amounts are shown as the raw field value followed by the yuan unit, with no number
        // formatting.
        mSendFee.setText(bean.shippingFee + "元");
        mInvoiceSupport.setText(bean.invoiceSupport == 1 ? "是" : "否");
        mInvoiceMinMoney.setText(bean.invoiceMinPrice + "元");
        // An empty or null invoice description falls back to 无.
        mInvoiceTips.setText(TextUtils.isEmpty(bean.invoiceDescription) ? "无" : bean.invoiceDescription);
        mNonBusinessHoursOrder.setText(bean.preBook == 1 ? "支持" : "不支持");
        mOrderTimeRange.setText(WeekdayFormatter.formatDayRange(bean.preBookMinDays, bean.preBookMaxDays));
    }

    @Override
    public void showRenewDataSuccess(WaimaiServiceInfoTO responseModel) {
        // A bought-out service hides both the tip and the pay button. The null check keeps a
        // missing remind block from throwing here.
        boolean buyOut = responseModel.getMeituanRemindInfo() != null && responseModel.getMeituanRemindInfo().isBuyOut();
        if (buyOut) {
            mTips.setVisibility(View.GONE);
            mPay.setVisibility(View.GONE);
        } else {
            WaimaiServiceInfoTO.RemindInfoTo meituanRemindInfo = responseModel.getMeituanRemindInfo();//美团外卖提醒信息
            // Without remind info, only the tip is hidden and the method returns; the pay button
            // and both counters keep their previous values.
            if (meituanRemindInfo == null) {
                mTips.setVisibility(View.GONE);
                return;
            }
            if (responseModel.getMeituanRemindInfo().isRemind()) {
                mTips.setVisibility(View.VISIBLE);
                // An empty expire text leaves the previous tip text in place. Otherwise the text
                // is parsed as HTML, so markup in the server text is rendered.
                if (!TextUtils.isEmpty(meituanRemindInfo.getExpireRemind())) {
                    Spanned spanned = Html.fromHtml(meituanRemindInfo.getExpireRemind());
                    mTips.setText(spanned);
                }
                // Pay is shown and clickable only when the threshold reaches the remaining days.
                // For example, threshold 7 with 3 days left shows it, while 10 days left hides it.
                mPay.setVisibility(responseModel.getRenewThreshold() >= meituanRemindInfo.getRemainDays() ? View.VISIBLE : View.GONE);
                mPay.setClickable(responseModel.getRenewThreshold() >= meituanRemindInfo.getRemainDays());
                // Both fields are taken from getRemainDays() and kept for the pay click handler's
                // expiry check.
                renewThreshold = meituanRemindInfo.getRemainDays();
                remainDays = meituanRemindInfo.getRemainDays();
            } else {
                // When no reminder is due, only the tip is hidden; the pay button and counters are
                // left unchanged.
                mTips.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 4 closes this screen; canceled results and
        // other codes are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 4) {
            finish();
        }
    }

}
