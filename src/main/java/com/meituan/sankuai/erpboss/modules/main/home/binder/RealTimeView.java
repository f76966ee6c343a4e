/*
 * A standalone LinearLayout version of the real-time card. init inflates the same real-time
 * layout, binds its six text views, adds it as a child and reads a default message string.
 * setRealTimeBinderBean stores the bean and fills the views; when the amount is "0", the open view
 * shows realAmountMsg or, if that is empty, the default text. setNeedShowRealtimeTips either
 * clears the title's compound drawables and click listener, or makes a title tap show a tips
 * dialog and log a stats event. The tips dialog is built once and then reused.
 */
package com.meituan.sankuai.erpboss.modules.main.home.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.android.common.ui.utils.UIUtil;
import com.meituan.sankuai.erpboss.AppConfig2;
import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.StatsTracker;
import com.meituan.sankuai.erpboss.modules.erestaurant.ui.CommonDialog;
import com.meituan.sankuai.erpboss.modules.main.home.bean.workbench.RealTimeBinderBean;
import com.meituan.sankuai.erpboss.preferences.BossPreferencesManager;

public class RealTimeView extends LinearLayout {

    @BindView(R.id.tv_real_amount_title)
    TextView tvRealAmountTitle;
    @BindView(R.id.tv_real_amount)
    TextView tvRealAmount;
    @BindView(R.id.tv_real_amount_open)
    TextView tvRealAmountOpen;
    @BindView(R.id.tv_not_recycler_amount)
    TextView tvNotRecyclerAmount;
    @BindView(R.id.tv_order_count)
    TextView tvOrderCount;
    @BindView(R.id.tv_not_bill_order_count)
    TextView tvNotBillOrderCount;

    private View contentView;
    private CommonDialog tipsDialog;
    private RealTimeBinderBean realTimeBean;
    private String defaultDesc;

    public RealTimeView(Context context) {
        this(context,null);
    }

    public RealTimeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RealTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout's root layout params are ignored; addView then
        // applies this LinearLayout's default params.
        contentView = inflater.inflate(R.layout.boss_binder_home_real_time, null);
        // The inflated content is the view source, and this view is the target that receives the
        // bound fields.
        ButterKnife.bind(this,contentView);
        addView(contentView);

        final String defaultStr = context.getResources().getString(R.string.str_real_time_is_null_desc);
        defaultDesc = defaultStr;
    }

    private void showTipsDialog() {
        // Read on every call, but used only on the call that builds the dialog; after that, the
        // cached dialog keeps its first text.
        String desc = BossPreferencesManager.INSTANCE.getPersonPreferences().getString("key_cleartime_tips", "");

        if (tipsDialog == null) {
            CommonDialog.TipsDialogBuilder builder = new CommonDialog.TipsDialogBuilder(getContext())
                    .setContentView(R.layout.dialog_amount_tips)
                    .setFormattedText(R.id.dialog_shop_notice_content, R.string.boss_realtime_tips, desc)
                    .setClickListener(R.id.dialog_shop_notice_confirm, v -> tipsDialog.dismiss())
                    .setCancelable(true)
                    .setGravity(Gravity.CENTER)
                    .setWidth(UIUtil.dip2px(getContext(), 325))
                    .setHeight(UIUtil.dip2px(getContext(), 270));
            tipsDialog = builder.create();
        }
        tipsDialog.show();
    }

    private void updateViews() {
        if (realTimeBean == null) {
            return;
        }
        tvRealAmountTitle.setText(realTimeBean.realAmountTitle);
        if (!TextUtils.isEmpty(realTimeBean.realAmount)) {
            if (realTimeBean.realAmount.equals("0")) {
                tvRealAmount.setVisibility(View.GONE);
                tvRealAmountOpen.setVisibility(View.VISIBLE);
                // When realAmountMsg is null or empty, the string read in init is shown. In the
                // null or empty amount branch below, the open text is left as it was.
                tvRealAmountOpen.setText(TextUtils.isEmpty(realTimeBean.realAmountMsg) ? defaultDesc : realTimeBean.realAmountMsg);
            } else {
                tvRealAmount.setVisibility(View.VISIBLE);
                tvRealAmountOpen.setVisibility(View.GONE);
                tvRealAmount.setText(realTimeBean.realAmount);
            }
        } else {
            tvRealAmount.setVisibility(View.GONE);
            tvRealAmountOpen.setVisibility(View.VISIBLE);
        }
        tvNotRecyclerAmount.setText(realTimeBean.notRecyclerAmount);
        tvOrderCount.setText(realTimeBean.orderCount);
        tvNotBillOrderCount.setText(realTimeBean.notBillOrderCount);
    }

    /**
     * Returns the last bean passed in, which may be null even though the views still show older
     * data.
     */
    public RealTimeBinderBean getRealTimeBinderBean(){
        return realTimeBean;
    }

    public void setRealTimeBinderBean(final RealTimeBinderBean bean) {
        this.realTimeBean = bean;
        // A null bean replaces the stored bean, but the views keep their previous values.
        if (bean == null ) {
            return;
        }
        updateViews();
    }

    /**
     * 是否需要展示实收弹窗
     */
    public void setNeedShowRealtimeTips(boolean needShow){
        // In branded builds the title never gets the tap, whatever needShow is.
        if (!needShow || AppConfig2.isBrandedBuild()) {
            // Removes every compound drawable on the title, along with its click handler.
            tvRealAmountTitle.setCompoundDrawables(null, null, null, null);
            tvRealAmountTitle.setOnClickListener(null);
        } else {
            // A repeated call with true replaces the listener, and the cached dialog is still
            // reused.
            tvRealAmountTitle.setOnClickListener(v -> {
                showTipsDialog();
                StatsTracker.trackEvent("c_w6wpzstn", "b_eco_csxvp76h_mc");
            });
        }
    }

}
