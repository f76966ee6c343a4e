/*
 * Registration screen built on `AbsPrettyRegisterActivity`. It takes the protocol info from the
 * config and publishes that same object through `SessionHolder.protocol`. When the protocol type
 * is non-zero, it fetches the newest protocol and updates the url and number in place. Policy and
 * privacy links open `StaticHtmlLoadActivity` with the relevant url. A registration with an access
 * token reports `onCancel` and closes the screen; a missing token is reported to statistics and
 * sends the user to account login.
 */
package com.components.erp.biz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.components.erp.lib.bean.ProtocolInfo;
import com.components.erp.lib.passport.activity.StaticHtmlLoadActivity;
import com.components.erp.lib.settle.bean.ApiResult;
import com.components.erp.lib.settle.bean.ProtocolResp;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.modules.login.model.User;
import com.sankuai.erp.settle.biz.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppRuntime;
import unnamed.CallbackDispatcher;
import unnamed.SessionHolder;
import unnamed.SettleApiFactory;
import unnamed.ToastUtils;

/**
 * 注册
 */
public class RegisterActivity extends AbsPrettyRegisterActivity {

    private ProtocolInfo mProtocolInfoRegister;
    Call<ApiResult<ProtocolResp>> mCallGetProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProtocolInfoRegister = AppRuntime.getInstance().getConfig().getProtocolInfo();
        // The same object is shared, so updates made later in `getProtocol` are also visible to
        // `BindPoiActivity`'s broadcast.
        SessionHolder.protocol = mProtocolInfoRegister;
        getProtocol();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallGetProtocol != null) {
            mCallGetProtocol.cancel();
        }
    }

    @Override
    protected void onPolicyClick() {
        // The url is the config value, or the one `getProtocol` wrote if its response has already
        // arrived; an empty url makes the click do nothing.
        final String policyUrl = mProtocolInfoRegister.url;
        if (TextUtils.isEmpty(policyUrl)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("static_html_category", policyUrl);
        intent.putExtra("static_html_title", getString(R.string.passport_policy_title));
        intent.setClass(this, StaticHtmlLoadActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPrivacyClick() {
        final String privacyUrl = AppRuntime.getInstance().getConfig().getPrivacyUrl();
        if (TextUtils.isEmpty(privacyUrl)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("static_html_category", privacyUrl);
        intent.putExtra("static_html_title", getString(R.string.passport_privacy_title));
        intent.setClass(this, StaticHtmlLoadActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onSuccess(User user) {
        // The user is stored even when the token is missing; `LoginActivity` reads it to prefill
        // tenant and username.
        SessionHolder.user = user;

        // 如果 token 为空,则跳转到账号密码登录页面
        if (user == null || TextUtils.isEmpty(user.getAccessToken())) {
            statisticOnTokenNull(user);
            ToastUtils.showResourceToast(R.string.passport_register_token_error_tip);
            AppRuntime.getInstance().goToAccountLogin();
            return;
        }

        // A valid token reports `onCancel` to the dispatcher before this screen closes.
        CallbackDispatcher.getInstance().onCancel();
        finish();
    }

    @Override
    protected void onFailure(Throwable throwable) {
        // Any registration failure is reported as `onFinish`.
        CallbackDispatcher.getInstance().onFinish();
    }

    private void getProtocol() {
        // Type 0 skips the fetch and keeps the config url.
        if (mProtocolInfoRegister.type == 0) {
            return;
        }
        mCallGetProtocol = SettleApiFactory.getService().getNewestProtocol(mProtocolInfoRegister.type);
        mCallGetProtocol.enqueue(new Callback<ApiResult<ProtocolResp>>() {
            @Override
            public void onResponse(Call<ApiResult<ProtocolResp>> call, Response<ApiResult<ProtocolResp>> response) {
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                // Only code 200 with non-null data overwrites the url and `protocolNo`; failures
                // leave the config values.
                if (response.body().code == 200 && response.body().data != null) {
                    mProtocolInfoRegister.url = response.body().data.url;
                    mProtocolInfoRegister.protocolNo = response.body().data.protocolNo;
                }
            }

            @Override
            public void onFailure(Call<ApiResult<ProtocolResp>> call, Throwable t) {
            }
        });
    }

    /**
     * 统计 token 为空时上报
     */
    private void statisticOnTokenNull(User user) {
        final String pageInfoKey = AppUtil.generatePageInfoKey(this);
        Map<String, Object> valLab = null;
        // With a null user the event carries no values; otherwise it carries the login.
        if (user != null) {
            valLab = new HashMap<String, Object>();
            valLab.put("user", user.getLogin());
        }
        Statistics.getChannel("eco").writeModelClick(pageInfoKey, "b_g7i2w8yt", valLab, "c_ixt46yhz");
    }

}
