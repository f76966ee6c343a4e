/*
 * First step of the waimai binding flow. It hosts WaiMaiStaticHtmlController inside view_verify,
 * and the ViewControllerOwner callbacks let the controller add views, show and hide loading, and
 * report the verification result. On success, the access token is used to fetch the account's
 * shops. An empty list or a failed response shows a no-shop tip; otherwise ShopListActivity opens
 * with the token and the list. Lifecycle events go on to the controller, a pending call is
 * cancelled on destroy, and Statistics records the page view and back clicks.
 */
package com.components.erp.lib.waimai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.components.erp.lib.settle.bean.ApiResult;
import com.components.erp.lib.waimai.adapter.WaiMaiStaticHtmlController;
import com.components.erp.lib.waimai.bean.ShopListItem;
import com.components.erp.platform.util.ListUtil;
import com.components.erp.platform.view.SteppingProgressBar;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.sankuai.erp.settle.lib.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ProgressDialog2;
import unnamed.ShopApiFactory;
import unnamed.ToastUtils;

public class WaiMaiRegisterActivity extends WaimaiBaseActivity implements ViewControllerOwner<BizApiResponse<User>> {
    /**
     * Kept so onDestroy can cancel the shop request.
     */
    private Call<ApiResult<List<ShopListItem>>> mCall;
    private WaiMaiStaticHtmlController mController;
    private ViewGroup mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passport_waimai_register_activity);
        // Creates the base class's dialog; showLoading and dismissLoading do nothing while it is
        // null.
        mProgressDialog = new ProgressDialog2(this);
        mTitleBar.setBackgroundResource(R.color.passport_white);
        // Must be set before the controller is built, because addControllerView appends to this
        // view.
        mRootView = (ViewGroup) findViewById(R.id.view_verify);
        mController = new WaiMaiStaticHtmlController(this, mRootView, this.mode());
        // Three steps in total, with step 1 current.
        initTopProgressBar(3, 1, true);

    }

    @Override
    protected void onResume() {
        // The page channel and name are set again each time the screen resumes.
        Statistics.setDefaultChannelName(AppUtil.generatePageInfoKey(this), "eco");
        Statistics.resetPageName(AppUtil.generatePageInfoKey(this), "c_iydqno8j");
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the controller release its own resources after the activity's teardown.
        mController.onDestroy();
        if (mCall != null) {
            mCall.cancel();
        }
    }

    //账号验证成功
    private void onWaiMaiAccountVerifySuccess(final String token) {
        showLoading();
        // The token comes from onPostSuccess; the returned call is stored so it can be cancelled.
        mCall = ShopApiFactory.getService().getShops(token, 2);
        mCall.enqueue(new Callback<ApiResult<List<ShopListItem>>>() {
            @Override
            public void onResponse(Call<ApiResult<List<ShopListItem>>> call, Response<ApiResult<List<ShopListItem>>> response) {
                // Returns without dismissing the loading dialog, because the call is cancelled
                // only during onDestroy.
                if (call.isCanceled()) {
                    return;
                }
                dismissLoading();
                // Checks only HTTP success and a non-null body; the body's code field is not
                // consulted.
                if (response.isSuccessful() && response.body() != null) {
                    // An empty shop list shows the same tip as a failed response.
                    if (ListUtil.isEmpty(response.body().data)) {
                        ToastUtils.showFormattedToast(R.string.passport_waimai_no_poi_tip);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(ShopListActivity.INTENT_KEY_TOKEN, token);
                        // Cast to ArrayList so that putExtra stores the list as Serializable;
                        // ShopListActivity casts it back.
                        intent.putExtra(ShopListActivity.INTENT_KEY_SHOP_LIST, (ArrayList) response.body().data);
                        intent.setClass(WaiMaiRegisterActivity.this, ShopListActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showFormattedToast(R.string.passport_waimai_no_poi_tip);
                }
            }

            @Override
            public void onFailure(Call<ApiResult<List<ShopListItem>>> call, Throwable t) {
                // A cancelled call fails here too, so it is ignored instead of showing an error on
                // a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                showErrorAndDismiss(getString(R.string.passport_waimai_get_poi_list_fail));
            }

            private void showErrorAndDismiss(String message) {
                ToastUtils.showToast(message);
                dismissLoading();
            }
        });
    }

    @Override
    public void addControllerView(View view) {
        mRootView.addView(view);
    }

    @Override
    public void showLoading() {
        // Skips when the dialog is already showing, so repeated calls do not stack. It is not
        // cancelable, so back cannot dismiss it during a request.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> response) {
        // A null response or null data is ignored, so no shop request starts.
        if (response != null && response.getData() != null) {
            onWaiMaiAccountVerifySuccess(response.getData().getAccessToken());
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public int mode() {
        // Passed to the controller in onCreate to select waimai verification mode.
        return ParamMeasureSpec.produceWaimaiVerficationMode();
    }

    @Override
    public void onBackPressed() {
        // The back click is logged on the "eco" channel before the default back handling runs.
        String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_m6g2b32i", null, "c_iydqno8j");
        super.onBackPressed();
    }

    /**
     * Posting defers the setup until the progress bar is attached; setSetp is called by its
     * existing name.
     */
    private void initTopProgressBar(final int step, final int currentStep, final boolean animated) {
        final SteppingProgressBar progressBar = (SteppingProgressBar) findViewById(R.id.stepping_progressbar);
        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setSetp(step);
                progressBar.setCurrentStep(currentStep);
                progressBar.setAnimated(animated);
            }
        });
    }
}
