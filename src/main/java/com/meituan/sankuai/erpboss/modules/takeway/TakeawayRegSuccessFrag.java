/*
 * Shows the tenant id, login name and password of a finished takeaway registration, which
 * TakeawayRegBindFrag passes in through newInstance. The button's action depends on resultType.
 * With 0, set after a new binding saved a shop, it moves on to the dishes screen. With 1, set when
 * the server reports no binding, it posts a LoginEvent on the EventBus. Any other value does
 * nothing.
 */
package com.meituan.sankuai.erpboss.modules.takeway;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.mvpbase.BaseFragment;

import unnamed.EventBus;

public class TakeawayRegSuccessFrag extends BaseFragment {
    @BindView(R.id.btn_login)
    Button mBtnLogin;

    @BindView(R.id.tv_num)
    TextView mTvShopId;

    @BindView(R.id.tv_loginname)
    TextView mTvLoginName;

    @BindView(R.id.tv_loginpass)
    TextView mTvPass;

    /**
     * Defaults to 0, so a fragment built without newInstance takes the dishes branch.
     */
    int resultType = 0;
    String tenantId;
    String loginName;
    String password;

    public static TakeawayRegSuccessFrag newInstance(int resultType, String tenantId, String loginName, String password) {
        TakeawayRegSuccessFrag frag = new TakeawayRegSuccessFrag();
        frag.resultType = resultType;
        frag.tenantId = tenantId;
        frag.loginName = loginName;
        frag.password = password;
        return frag;
    }

    @Override
    protected void initView(View view) {
        ((TakeWayEnterActivity) getActivity()).switchIndicatorView(2);
        StatsReporter.getInstance().startTracking(8);
        // Each value is formatted into its string resource, so a null argument is passed to the
        // formatter as it is.
        mTvShopId.setText(getString(R.string.s_tenant_id, tenantId));
        mTvLoginName.setText(getString(R.string.s_login_usename,loginName));
        mTvPass.setText(getString(R.string.s_login_password, password));
    }

    @OnClick(R.id.btn_login)
    void onClickBtn(){
        StatsReporter.getInstance().trackEvent("b_xbd0grfd");
        // Only 0 and 1 are handled; other values leave the tap with no effect beyond the tracking
        // event.
        if (resultType == 0){
            ((TakeWayEnterActivity) getActivity()).switchFragment(TakeawayDishesFrag.newInstance());
        } else if(resultType == 1){
            EventBus.getInstance().post(new LoginEvent());
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.takeaway_regdone_frag;
    }
}
