/*
 * Shows an intro screen before the onboarding guide. On create it loads the business type, which
 * reveals an extra view for type 2 and is passed as the "type" extra when the start button opens
 * UserGuideActivity. Alongside, when BindWaiMaiBottomDialog says its prompt is due, it queries the
 * Waimai shop status. Back posts a DishSelectEvent carrying the result of that query.
 */
package com.meituan.sankuai.erpboss.modules.main.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meituan.sankuai.erpboss.R;
import com.meituan.sankuai.erpboss.base.BossBaseActivity;
import com.meituan.sankuai.erpboss.base.BossView;
import com.meituan.sankuai.erpboss.epassport.fragment.BindWaiMaiBottomDialog;
import com.meituan.sankuai.erpboss.modules.dish.event.DishSelectEvent;
import com.meituan.sankuai.erpboss.modules.main.home.bean.Businesses;
import com.meituan.sankuai.erpboss.mvpbase.Presenter;
import com.meituan.sankuai.erpboss.network.ApiFactory;
import com.meituan.sankuai.erpboss.network.ApiResponse;
import com.meituan.sankuai.erpboss.network.errorhanding.ErrorHandler;
import com.meituan.sankuai.erpboss.utils.RxBus;
import com.meituan.sankuai.erpboss.utils.MvpDisposableObserver;

import unnamed.MainThreadScheduler;

public class UserGuideTipsActivity extends BossBaseActivity implements BossView {

    /**
     * Stays 0 until the business type loads, so a start tap before then passes 0.
     */
    private int mType;
    /**
     * False unless the status query reports false while the activity is still open.
     */
    private boolean isShowWaimai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.activity_user_guide_tips, true);
        setTitle("开店引导");
        findViewById(R.id.now_go).setOnClickListener(v -> {
            Intent intent = new Intent(UserGuideTipsActivity.this, UserGuideActivity.class);
            intent.putExtra("type", mType);
            startActivity(intent);
            // The intro screen closes once the guide has started.
            finish();
        });

        findViewById(R.id.not_now).setOnClickListener(v -> finish());
        useDefaultState(this::loadOperateType);
        loadOperateType();
        shouldShowWaimai();
    }

    private void showTips(int businessType) {
        mType = businessType;
        // The table view is shown only for business type 2.
        if (businessType == 2) {
            findViewById(R.id.table).setVisibility(View.VISIBLE);
        }
    }

    private void loadOperateType() {
        setStateLoading();
        ApiFactory.getNewApiServce().businesses()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<Businesses>>(this) {
                    @Override
                    public void succeed(ApiResponse<Businesses> response) {
                        showTips(response.getData().getType());
                    }

                    @Override
                    public void serverFailed(ApiResponse<Businesses> response) {
                        // On a server-side failure the error is shown through ErrorHandler, and
                        // its click callback closes this screen.
                        ErrorHandler.handleErrorWithCallback(getmContext(), response,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        finish();
                                    }
                                });
                    }
                });
    }

    private void shouldShowWaimai() {
        // No query when the prompt is not due, leaving isShowWaimai false.
        if (!BindWaiMaiBottomDialog.shouldShowPrompt()) {
            return;
        }
        ApiFactory.getNewApiServce().queryWaimaiShopStatus()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new MvpDisposableObserver<ApiResponse<Boolean>>(this) {
                    @Override
                    public void succeed(ApiResponse<Boolean> response) {
                        // Show the prompt only if the service reports false and the screen is not
                        // closing.
                        isShowWaimai = !response.getData() && !isFinishing();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed so subscribers get the flag as this screen closes.
        RxBus.getInstance().post(new DishSelectEvent(isShowWaimai));
        super.onBackPressed();
    }

    @Override
    protected String getCid() {
        return "c_fjrm13b8";
    }

    @Override
    protected Presenter presenterImpl() {
        return null;
    }
}
