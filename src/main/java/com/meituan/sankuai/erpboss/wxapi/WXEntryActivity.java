/*
 * Receives WeChat SDK callbacks: on creation it builds the API handle, registers the app id when
 * WeChat is installed, and hands the launching intent to the SDK, which calls back onReq or
 * onResp. A response is rebroadcast with action "weixinshare" and its error code under "result",
 * and both callbacks finish the activity. Subclasses supply their own app id by overriding
 * getAppId.
 */
package com.meituan.sankuai.erpboss.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.Logger2;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWXApi();
    }

    /**
     * 初始化微信api
     */
    private void initWXApi() {
        api = WXAPIFactory.createWXAPI(this, getAppId(), false);
        if (api.isWXAppInstalled()) {
            api.registerApp(getAppId());
        }

        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            Logger2.e(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so any later getIntent call sees this launch rather than the
        // first one.
        setIntent(intent);
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent();
        intent.setAction("weixinshare");
        intent.putExtra("result", baseResp.errCode);
        sendBroadcast(intent);
        finish();
    }

    /**
     * 获取AppId
     *
     * @return 微信AppId，子类如有替换，请重写此方法
     */
    protected String getAppId() {
        return "YOUR_WX_APP_ID";
    }
}
