/*
 * Lets the user link one takeout dish, passed in as a serialized bean, to a cashier dish picked
 * from a two-column list of categories and dishes, or import it as a new cashier dish. onCreate
 * checks the bean, builds the views and click handlers, then asks the presenter to load cashier
 * dishes, which arrive in showErpDishList. Binding and importing each pass through a confirmation
 * dialog before reaching the presenter, and finishView returns RESULT_OK to the caller.
 */
package com.meituan.sankuai.erpboss.modules.erestaurant.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.modules.BaseStatisticsActivity;
import com.meituan.sankuai.erpboss.modules.IntentCenter;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishCateInfo;
import com.meituan.sankuai.erpboss.modules.dish.bean.DishItemInfo;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.ErpDishCateSkuBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.bean.WhetherMappedWaiMaiSkusBean;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.DoubleRecyclerContract;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.DoubleRecyclerViewGroup;
import com.meituan.sankuai.erpboss.utils.DialogUtils;
import com.meituan.sankuai.erpboss.utils.ToastUtils;
import com.meituan.sankuai.erpboss.widget.LoadingDialog;

import java.util.List;

import unnamed.ErpDishMappingContract;
import unnamed.ErpDishMappingPresenterImpl;

/**
 * 外卖菜品与收银菜品的映射功能
 */
public class WaimaiDishMappingActivity extends BaseStatisticsActivity<ErpDishMappingContract.ErpDishMappingPresenter>
        implements ErpDishMappingContract.ErpDishMappingView {
    private static final String TAG = "WaimaiDishMappingActivity";

    /**
     * Request code for callers of launch that want the result; RESULT_OK comes from finishView.
     */
    public static final int REQUESTCODE = 1001;

    public static final String WAIMAI_DISH_BEAN = "waimaiDishBean";

    /**
     * 需要关联的外卖菜品相关信息
     */
    private WhetherMappedWaiMaiSkusBean mWaimaiDishBean;

    /**
     * 关联的双列View控制器
     */
    private DoubleRecyclerContract.DataListListener mDoubleRecyclerContract;

    @BindView(R.id.doubleRecyclerViewGroup)
    DoubleRecyclerViewGroup doubleRecyclerViewGroup;
    @BindView(R.id.leftTv)
    TextView leftTv;
    @BindView(R.id.rightTv)
    TextView rightTv;
    @BindView(R.id.topTipTv)
    TextView topTipTv;

    @BindView(R.id.containerLeftTextRightText)
    RelativeLayout containerLeftTextRightText;

    private LoadingDialog mLoadingDialog;

    /**
     * The bean travels as an intent extra and is read back with getSerializableExtra.
     */
    public static void launch(Context context, WhetherMappedWaiMaiSkusBean waimaiDishBean, int requestCode) {
        Intent intent = new Intent(context, WaimaiDishMappingActivity.class);
        intent.putExtra(WAIMAI_DISH_BEAN, waimaiDishBean);
        IntentCenter.startActivityForResult(context, intent, requestCode);
    }

    @Override
    protected String getCid() {
        return "c_kv3wq7hw";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWaimaiDishBean = (WhetherMappedWaiMaiSkusBean) getIntent().getSerializableExtra(WAIMAI_DISH_BEAN);
        // Without a bean there is nothing to map, and finishing before initContentView means none
        // of the view setup runs.
        if (null == mWaimaiDishBean) {
            finish();
            return;
        }

        initContentView(R.layout.erestaurant_activity_mapping_waimaidish, true);
        initView();
        configOnClickListener();    //菜品点击Listener
        setPresenter(new ErpDishMappingPresenterImpl(this));
        // The load comes after configOnClickListener because showErpDishList uses the
        // mDoubleRecyclerContract created there.
        getPresenter().loadErpDishList(mWaimaiDishBean);    //获取菜品列表显示在双列表界面上
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a loading dialog that is still showing; the null check covers the early finish,
        // which happens before initView creates the dialog.
        dismissLoading();
    }

    private void initView() {
        StringBuilder sb = new StringBuilder();
        sb.append(mWaimaiDishBean.waiMaiSpuName);
        // The spec is appended in brackets only when present: name "Rice" with spec "Large" gives
        // "Rice(Large)", while an empty spec gives just "Rice".
        sb.append(TextUtils.isEmpty(mWaimaiDishBean.waiMaiSkuSpec) ? "" : "(" + mWaimaiDishBean.waiMaiSkuSpec + ")");
        setToolbarTitle("选择收银菜品");
        leftTv.setText("新增到收银菜品");
        rightTv.setText("");
        topTipTv.setText("为\"" + sb.toString() + "\"关联收银菜品，没有合适的收银菜品?");

        // Created once here; showLoading relies on it, so loading may only be shown after initView
        // has run.
        mLoadingDialog = LoadingDialog.newInstance();
        configDefaultEmptyState(R.mipmap.default_empty2x, "无收银菜品");

        TextView message = new TextView(getBaseContext());
        message.setText("确定将未关联的外卖菜品新增到收银菜品中并与收银菜品关联？");
    }

    private void configOnClickListener() {
        //点击页面(无数据状态)刷新后重新加载数据
        useDefaultState(() -> getPresenter().loadErpDishList(mWaimaiDishBean));

        // The takeout dish is imported as a new cashier dish only after the dialog's confirm
        // action.
        containerLeftTextRightText.setOnClickListener(v -> {
            View confirmView = getLayoutInflater().inflate(R.layout.erestaurant_dialog_quick_import, null);
            TextView message = (TextView) confirmView.findViewById(R.id.subContent);
            message.setText(R.string.erestaurant_add_dish_to_erp_tip);

            DialogUtils.showViewDialog(this,
                    "新增到收银菜品",
                    confirmView,
                    () -> getPresenter().importWaimaiDish(mWaimaiDishBean));

            logEventMC("b_956vb5cc");
        });

        //双列表中右边列表的每一项被点击的回调
        mDoubleRecyclerContract = new DoubleRecyclerViewGroup.DoubleRecyclerViewGroupBuilder()
                .setDishListener((DoubleRecyclerContract.DishListener<DishItemInfo>) dishItemInfo -> {
                    // The clicked item is cast to a SKU record, so the right-hand list must hold
                    // DishSkuTO items; confirming binds it, and confirm and cancel each log their
                    // own event.
                    DialogUtils.showViewConfirm(this,
                            "确认关联至" + dishItemInfo.getName() + "?",
                            null,
                            () -> {
                                getPresenter().bindErpDish(mWaimaiDishBean,
                                        (ErpDishCateSkuBean.DishSkuTO) dishItemInfo);
                                logEventMC("b_5heuuzda");
                            },
                            () -> logEventMC("b_4mcr9nta"));

                    // Logged when the dialog opens, before the user makes any choice.
                    logEventMC("b_88ht7ilf");
                })
                .setCategoryListener((DoubleRecyclerContract.CategoryListener<DishCateInfo>) dishCateInfo -> {
                    // Category clicks only log an event here.
                    logEventMC("b_j1er208k");
                })
                .build(doubleRecyclerViewGroup);
    }

    @Override
    public void showErpDishList(List<ErpDishCateSkuBean> list) {
        // Hands the loaded list to the two-column view, which updates itself.
        mDoubleRecyclerContract.setDataListAndUpdateView(list);
    }

    @Override
    public void showToast(String info) {
        ToastUtils.showMessage(info);
    }

    @Override
    public void finishView() {
        // Returns RESULT_OK to the caller of launch before closing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showLoading() {
        // Not cancelable, so the user cannot dismiss it while a request is running.
        mLoadingDialog.showLoadingWithCancelable(getSupportFragmentManager(), false);
    }

    @Override
    public void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
