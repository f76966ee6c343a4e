/*
 * Shows the store's payment methods in a pull-to-refresh list with an on/off switch per row, plus
 * a three-item menu that opens add, lightning-pay and sort screens by schema path. The list is
 * fetched on every onStart, and the loaded dataList is kept to hand to other screens and to undo a
 * switch. Row clicks go out from RvListAdapter as PayListItem events on RxBus and come back to the
 * subscriber set up in initRecyclerView, which either shows the explanation, calls modifyPayStatus
 * or opens the edit screen. A toggle flips the bean's status before the request, so a rejected
 * change has to be flipped back. A config-update check runs 5 seconds after each resume.
 */
package com.meituan.sankuai.erpboss.modules.main.paymanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.cep.component.nativephotokit.widgets.NormalDialog;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseQuickAdapter;
import com.meituan.sankuai.cep.component.recyclerviewadapter.BaseViewHolder;
import com.meituan.sankuai.cep.component.recyclerviewkit.decoration.DividerItemDecoration;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.PoiSession;
import com.meituan.sankuai.erpboss.component.DelayedTaskHandler;
import com.meituan.sankuai.erpboss.dialog.ReminderDialog;
import com.meituan.sankuai.erpboss.manager.DialogPriorityManager;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.main.ConfigChecker;
import com.meituan.sankuai.erpboss.modules.main.bean.ConfigSyncBean;
import com.meituan.sankuai.erpboss.modules.main.dishmanager.bean.DishOptionBean;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.ModifyPayStatusBean;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.ModifyPayStatusResultBean;
import com.meituan.sankuai.erpboss.modules.main.paymanager.bean.PayListBean;
import com.meituan.sankuai.erpboss.mvpbase.BaseView2;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.restfulapi.ApiServiceNew;
import com.meituan.sankuai.erpboss.schema.SchemaManager;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import unnamed.DishItemAdapter;
import unnamed.DishSelectEvent;
import unnamed.MainThreadScheduler;
import unnamed.PayListItem;

public class PayManagerActivity extends BaseStatisticsActivity implements BaseView2 {
    /**
     * Pay type ids that get the category divider and logo in convert, and only when
     * AppConfig2.isSabao() is true.
     */
    private static final int PAYTYPEID_TUANGOU = 3;
    private static final int PAYTYPEID_DIANPING = 4;
    private static final int PAYTYPEID_PREFERENTIAL = 5;
    /**
     * Runs the delayed config check posted from checkConfigSync.
     */
    private DelayedTaskHandler mWeakHandler = new DelayedTaskHandler();

    @Override
    protected String getCid() {
        return "c_d6uo43ma";
    }

    /**
     * Last list from getListSuccess; null until the first load succeeds. It is passed to /payAdd
     * and is the list modifyPayStatusFailed searches when it reverts a switch.
     */
    private ArrayList<PayListBean> dataList;

    ApiServiceNew mApiService = ApiFactory.getNewApiServce();

    @BindView(R.id.rvPayList)
    RecyclerView rvPayList;

    @BindView(R.id.rvBottomMenu)
    RecyclerView rvPayManager;

    @BindView(R.id.srlPayList)
    SwipeRefreshLayout srlPayList;

    private RvListAdapter payListRVAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_pay_manager, true);
        initToolbar();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkConfigSync();
    }

    private void checkConfigSync() {
        // Each resume posts a new check that runs 5000 ms later, so the dialog never competes with
        // the first paint of the screen.
        mWeakHandler.postDelayed(() -> checkConfigIfNeed(), 5000);
    }

    private void checkConfigIfNeed() {
        // The request is sent only when ConfigChecker allows it. The reminder dialog appears only
        // when the response has data with needUpdate set, and it is shown through
        // DialogPriorityManager rather than directly.
        if (ConfigChecker.shouldCheckConfig()) {
            ApiFactory.getNewApiServce().configUpdateCheck(PoiSession.getInstance().loadPoiId())
                    .compose(MvpDisposableObserver.mvpObserver())
                    .subscribe(new MvpDisposableObserver<ApiResponse<ConfigSyncBean>>(PayManagerActivity.this) {
                        @Override
                        public void succeed(ApiResponse<ConfigSyncBean> resp) {
                            ConfigSyncBean data = resp.getData();
                            if (data != null && data.needUpdate) {
                                DialogPriorityManager.INSTANCE.show(PayManagerActivity.this.getmContext(), ReminderDialog.create(PayManagerActivity.this.getmContext()), 2);
                            }
                        }
                    });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calling request from onStart rather than onCreate fetches the list again each time the
        // activity becomes visible, including after coming back from a screen opened here.
        request();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mWeakHandler.removeCallbacks(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initToolbar() {
        setToolbarTitle("付款方式");
        setIdentity("paytype");
        showBackButton();
    }

    private void request() {
        // The spinner is turned on here and turned off on each outcome of requestPayList: success,
        // server failure and error.
        srlPayList.setRefreshing(true);
        requestPayList();
    }

    private void initViews() {
        // Pull-to-refresh and the default-state callback both go through request, so every reload
        // shows the spinner first.
        srlPayList.setOnRefreshListener(this::request);

        initRecyclerView();
        initBottomMenu();

        useDefaultState(this::request);
    }

    /**
     * Result codes that route a rejected status change to OpenAccountDialog instead of the generic
     * NormalDialog.
     */
    public static final int WX_NOT_ACTIVE = 12001;
    public static final int ALIPAY_NOT_ACTIVE = 12002;
    public static final int TABLE_CARD_NOT_ACTIVE = 12015;

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPayList.setLayoutManager(manager);
        // The adapter starts with no data; rows appear only once getListSuccess calls setNewData.
        payListRVAdapter = new RvListAdapter(R.layout.item_pay_list, null);
        rvPayList.setAdapter(payListRVAdapter);
        rvPayList.addItemDecoration(new DividerItemDecoration(this, null));

        // PayListItem.index selects the action: 1 shows the explanation alert, 2 sends the status
        // change, and 3 opens the edit screen. Any other index does nothing.
        addDisposable(RxBus.getInstance().toObservable(PayListItem.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object payApplyStatusItem) throws Exception {
                        handleEvent((PayListItem) payApplyStatusItem);
                    }

                    public void handleEvent(PayListItem payItem) throws Exception {
                        int what = payItem.index;
                        PayListBean item = payItem.item;
                        switch (what) {
                            case 1: {
                                //点击说明文字
                                DialogUtils.showAlert(PayManagerActivity.this, item.getExplanation());
                                logEventMC("b_yqviatxm", item);

                                break;
                            }
                            case 2: {
                                //点击开关
                                modifyPayStatus(item);

                                break;
                            }
                            case 3: {
                                //点击名称
                                Bundle extras = new Bundle();
                                extras.putBoolean("isNew", false);
                                extras.putParcelable("payBean", item);
                                // The edit screen gets the whole current list along with the bean
                                // being edited, with isNew set to false.
                                extras.putParcelableArrayList("paylist", dataList);

                                SchemaManager.INSTANCE.executeSchemaByPath(PayManagerActivity.this, "/payAdd", extras);
                                logEventMC("b_xjnnb6tf", item);
                                break;
                            }
                        }
                    }
                }));
    }

    private void initBottomMenu() {
        // Three columns, so the three options below sit in one row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPayManager.setLayoutManager(manager);
        List<DishOptionBean> datas = new ArrayList<>();
        datas.add(new DishOptionBean(R.mipmap.boss_brand_pay_manage_add_icon, "添加支付方式", "/payAdd"));
        datas.add(new DishOptionBean(R.mipmap.boss_brand_pay_manage_thunder_icon, "设置闪电付", "/payThunder"));
        datas.add(new DishOptionBean(R.mipmap.boss_brand_sort_icon, "排序", "/paySort"));

        DishItemAdapter adapter = new DishItemAdapter(datas);
        rvPayManager.setAdapter(adapter);

        // 添加点击事件监听
        addDisposable(RxBus.getInstance().toObservable(DishSelectEvent.class)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(event -> {
                    // Only /payAdd gets a bundle, with isNew true and the current list. The
                    // thunder and sort paths are opened with a null bundle.
                    Bundle payBundle = null;
                    if ("/payAdd".equals(event.value)) {
                        payBundle = new Bundle();
                        payBundle.putBoolean("isNew", true);
                        payBundle.putParcelableArrayList("paylist", dataList);
                        logEventMC("b_shxs2cnv");
                    } else if ("/payThunder".equals(event.value)) {
                        logEventMC("b_oez532wf");
                    } else if ("/paySort".equals(event.value)) {
                        logEventMC("b_vkcj34hr");
                    }
                    // The option's path doubles as the schema route, so any DishSelectEvent value
                    // is opened here, even when it matches none of the three branches.
                    SchemaManager.INSTANCE.executeSchemaByPath(this, event.value, payBundle);
                }));
    }

    public void getListFailed() {
        srlPayList.setRefreshing(false);
    }

    public void getListSuccess(List<PayListBean> list) {
        // The cast requires an ArrayList, because the list is later passed to
        // putParcelableArrayList. The empty fallback in requestPayList is an ArrayList.
        dataList = (ArrayList<PayListBean>) list;

        srlPayList.setRefreshing(false);
        payListRVAdapter.setNewData(list);
    }

    public void modifyPayStatusSuccess(ModifyPayStatusBean params, ModifyPayStatusResultBean data) {
        // Only a response with result false is handled here. A null data object or a true result
        // leaves the already-flipped switch as it is.
        if (data != null && !data.isResult()) {
            int code = data.getCode();
            // For example, code 12002 shows the open-account dialog, while any other failing code
            // shows the server message with not-now and set-now buttons.
            if (code == WX_NOT_ACTIVE || code == ALIPAY_NOT_ACTIVE || code == TABLE_CARD_NOT_ACTIVE) {
                OpenAccountDialog.showWithSubTitle(PayManagerActivity.this, "", new OpenAccountDialog.OpenAccountDialogListener() {
                    @Override
                    public void onConfirm() {
                        SchemaManager.INSTANCE.executeSchemaByUrl(PayManagerActivity.this, data.getRedirectUrl());
                        StatsTracker.trackEvent("c_7u7dl95u", "b_eco_ox3p7v3p_mc");
                    }

                    @Override
                    public void onCancel2() {
                        // Declining to open the account puts the switch back in its position from
                        // before the tap.
                        modifyPayStatusFailed(params);
                        StatsTracker.trackEvent("c_7u7dl95u", "b_eco_6by18vfz_mc");
                    }

                    @Override
                    public void onDismiss2(DialogInterface dialog) {

                    }
                });
            } else {
                NormalDialog.create(PayManagerActivity.this)
                        .setContentText(data.getMessage())
                        .setButton1Text(R.string.pay_not_set_now)
                        .setButton1Listener(() -> modifyPayStatusFailed(params))
                        .setButton2Text(R.string.pay_set_now)
                        .setButton2Listener(() -> SchemaManager.INSTANCE.executeSchemaByUrl(PayManagerActivity.this, data.getRedirectUrl()))
                        .show();
            }
            StatsTracker.trackPage("c_7u7dl95u");
        }
    }

    public void modifyPayStatusFailed(ModifyPayStatusBean params) {
        // A null list gives a count of 0, so nothing is reverted before the first successful load.
        int itemCount = dataList != null ? dataList.size() : 0;
        for (int i = 0; i < itemCount; i++) {
            PayListBean payApplyListBean = dataList.get(i);
            if (payApplyListBean.getPayTypeId() == params.getPaytypeId()) {
                //恢复开关的状态
                payApplyListBean.setStatus(payApplyListBean.getStatus() == 1 ? 2 : 1);
                payListRVAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void requestPayList() {
        mApiService.getPayList()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<List<PayListBean>>>(this) {
                    @Override
                    public void succeed(ApiResponse<List<PayListBean>> response) {
                        // A null payload becomes an empty ArrayList, which clears the list instead
                        // of leaving old rows on screen.
                        getListSuccess(response.getData() == null ? new ArrayList<PayListBean>() : response.getData());
                    }

                    @Override
                    public void serverFailed(ApiResponse<List<PayListBean>> response) {
                        super.serverFailed(response);
                        getListFailed();
                    }

                    @Override
                    public void error(Throwable e) {
                        super.error(e);
                        // On an error only the spinner is stopped; getListFailed is bypassed, but
                        // the visible result is the same.
                        srlPayList.setRefreshing(false);
                    }
                });
    }

    private void modifyPayStatus(PayListBean item) {
        final ModifyPayStatusBean params = new ModifyPayStatusBean();
        params.setOperator("0");
        params.setPaytypeId(item.getPayTypeId());
        // Because the adapter flips the status before posting, this is the requested new state.
        params.setStatus(item.getStatus());
        mApiService.modifyPayStatus(item.getPayTypeId(), params)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<ModifyPayStatusResultBean>>(this) {
                    @Override
                    public void succeed(ApiResponse<ModifyPayStatusResultBean> response) {
                        modifyPayStatusSuccess(params, response.getData());
                        // The statistics event is picked from the sent status: 1 logs the
                        // switch-on event and 2 logs the switch-off event. It is logged even when
                        // the server reported result false.
                        logEventMC(params.getStatus() == 1 ? "b_vl0um77l" : "b_t0gupro0", item);
                    }

                    @Override
                    public void serverFailed(ApiResponse<ModifyPayStatusResultBean> response) {
                        super.serverFailed(response);
                        modifyPayStatusFailed(params);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors only show a centred network-error toast, and only while
                        // isAlive() is true. This override does not call modifyPayStatusFailed.
                        if (PayManagerActivity.this.isAlive()) {
                            ToastUtils.showCenterToast(PayManagerActivity.this.getString(R.string.network_error));
                        }
                    }
                });
    }

    /**
     * Fallback target for the bookkeeping confirm dialog's go-to-setup button when the bean has no
     * redUrl. It wraps a CDN page URL, built from AppConfig2.getCdnFlag(), in an app webview link.
     */
    private String getDefaultRedURL() {
        String pageName = "appCode=101";
        String real = AppConfig2.getCdnFlag() + "/mobileAcountInput.html?" + pageName;
        return "erpboss://app.example/webview?url=" + real;
    }

    @Override
    protected void onFloatViewClick() {
        logEventMC("b_latz1voe");
    }

    /**
     * Binds one payment-method row. Every click is posted to RxBus instead of being handled here,
     * so the activity's subscriber does the actual work.
     */
    private class RvListAdapter extends BaseQuickAdapter<PayListBean, BaseViewHolder> {

        public RvListAdapter(int layoutResId, List<PayListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final PayListBean item) {
            final TextView tvPayDes = helper.getView(R.id.tvPayDes);
            final ImageView ivInstruction = helper.getView(R.id.ivInstruction);
            final SwitchButton sbPaySwitcher = helper.getView(R.id.sbPaySwitcher);
            ImageView ivThunder = helper.getView(R.id.ivThunder);

            int payType = item.getPayTypeId();
            // The marker is shown only on the Sabao build and only for pay types 3, 4 and 5. Any
            // other pay type, or a non-Sabao build, passes false to setGone for both views.
            boolean showCategory = AppConfig2.isSabao() && (payType == PAYTYPEID_PREFERENTIAL
                    || payType == PAYTYPEID_DIANPING
                    || payType == PAYTYPEID_TUANGOU);

            helper.setGone(R.id.category_divide, showCategory);
            helper.setGone(R.id.category_logo, showCategory);

            tvPayDes.setText(item.getPayTypeName());
            // 1=已开启，2=未开启
            sbPaySwitcher.setOpened(item.getStatus() == 1);

            // 1代表闪电下单
            ivThunder.setVisibility(item.getQuickPay() == 1 ? View.VISIBLE : View.GONE);

            sbPaySwitcher.setOnClickListener(v -> {
                // The extra confirmation applies only when a type-2 method is being switched from
                // off (2) to on. Switching it off, or toggling any other type, goes straight to
                // the else branch.
                if (item.getStatus() == 2 && item.getType() == 2) { //记账支付方式需要二次确认
                    //点击开关，弹框
                    String sb = "确定开启记账支付方式？\n\n记账方式收银效率低下\n付款场景单一。设置收\n款账户后即可使用在线\n支付，快捷安全，更可\n享受超低费率。";

                    final SpannableString span = new SpannableString(sb);
                    // The 18-dip size covers the first 10 characters, which is the opening
                    // question up to but not including its question mark.
                    span.setSpan(new AbsoluteSizeSpan(18, true), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (TextUtils.isEmpty(item.getRedUrl())) {
                        // The default URL is written back into the bean, so later clicks on this
                        // row reuse it.
                        item.setRedUrl(getDefaultRedURL());
                    }
                    final HashMap<String, Object> events = new HashMap<>();
                    events.put("payTypeId", item.getPayTypeId());
                    events.put("payTypeName", item.getPayTypeName());

                    final NormalDialog dialog = NormalDialog.create(PayManagerActivity.this);
                    // Both flags are set so that the dialog can only be closed by one of its two
                    // buttons.
                    dialog.setCancelable2(false);
                    dialog.setCancelable(false);
                    dialog.setContentSpanned(span)
                            .setButton1Text(R.string.goto_set)
                            .setButton1Listener(() -> {
                                StatsTracker.trackEventWithMap("c_9siuweu7", "b_xolqc2ms", events);
                                SchemaManager.INSTANCE.executeSchemaByUrl(PayManagerActivity.this, item.getRedUrl());
                            })
                            .setButton2Text(R.string.still_set)
                            .setButton2Listener(() -> {
                                StatsTracker.trackEventWithMap("c_9siuweu7", "b_h2gnu04c", events);

                                // Continuing flips the status and posts index 2, the same path the
                                // else branch takes without a dialog.
                                item.setStatus(item.getStatus() == 1 ? 2 : 1);
                                RxBus.getInstance().post(new PayListItem(2, item));
                            })
                            .show();

                    StatsTracker.trackPage("c_9siuweu7");
                } else {

                    // The bean is changed before the request, so the switch shows the new state at
                    // once. modifyPayStatusFailed or the dialog cancel path flips it back.
                    item.setStatus(item.getStatus() == 1 ? 2 : 1);
                    RxBus.getInstance().post(new PayListItem(2, item));
                }
            });

            // Custom methods (custom == 1) open the edit screen from their name and hide the
            // explanation icon. Built-in methods show the icon and post index 1 instead.
            if (item.getCustom() == 1) {
                //自定义支付方式可以编辑
                ivInstruction.setVisibility(View.INVISIBLE);
                tvPayDes.setOnClickListener(v -> RxBus.getInstance().post(new PayListItem(3, item)));
                // Views are recycled between rows, so the listener not used in each branch is
                // cleared. Otherwise a row could fire another row's action.
                ivInstruction.setOnClickListener(null);
            } else {
                ivInstruction.setVisibility(View.VISIBLE);
                tvPayDes.setOnClickListener(null);
                ivInstruction.setOnClickListener(v -> RxBus.getInstance().post(new PayListItem(1, item)));
            }
        }
    }

    /**
     * Wraps payTypeId and payTypeName in a map and passes it to the map-taking logEventMC
     * overload, so every row event carries both fields.
     */
    protected void logEventMC(String mcId, PayListBean item) {
        final HashMap<String, Object> vals = new HashMap<>();
        vals.put("payTypeId", item.getPayTypeId());
        vals.put("payTypeName", item.getPayTypeName());
        logEventMC(mcId, vals);
    }
}
