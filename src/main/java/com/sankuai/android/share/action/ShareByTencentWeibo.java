/*
 * Posts a share to Tencent Weibo over HTTP using a stored OAuth token. When no valid token exists
 * it only opens the login screen; otherwise it builds the request parameters from the bean and the
 * stored OAuth result, runs an HttpTask, and reports the outcome both to the optional listener and
 * as a stored message resource.
 */
package com.sankuai.android.share.action;

import android.content.Context;
import android.net.Uri;

import com.sankuai.android.share.R;
import com.sankuai.android.share.ShareMessageStore;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.meituan.oauth.HttpTask;
import com.sankuai.meituan.oauth.OauthManager;
import com.sankuai.meituan.oauth.OauthResult;

public class ShareByTencentWeibo extends OauthShareBase {

    private OauthManager oauth;

    public ShareByTencentWeibo(Context context) {
        super(context);
        oauth = OauthManager.getInstance(context.getApplicationContext());
    }

    @Override
    public void share(final ShareBaseBean bean, final OnShareListener listener) {
        // Without a valid token the share is not sent in this call and the listener is not
        // notified.
        if (!oauth.hasValidToken("tencent_weibo")) {
            startOauthLogin("tencent_weibo");
            return;
        }
        OauthResult result = oauth.getResult("tencent_weibo");
        // Flat name/value pairs: even indexes hold parameter names and odd indexes their values;
        // the encoded URL is appended directly to the content with no separator.
        String[] params = new String[] {"format", "json", "content", bean.getContent() + Uri.encode(bean.getUrl()), "pic_url",
                Uri.encode(bean.getImgUrl()), "access_token", result.getAccessToken(), "oauth_consumer_key",
                oauth.getProvider("tencent_weibo").getAppId(), "openid", result.getOpenId(), "oauth_version", "2.a", "scope",
                "all"};

        HttpTask task = new HttpTask(oauth.buildTokenUrl("tencent_weibo"), params) {
            @Override
            protected void onSuccess(String result) throws Exception {
                super.onSuccess(result);
                if (listener != null) {
                    listener.share(IShareBase.ShareType.TENCENT_WEIBO, OnShareListener.ShareStatus.COMPLETE);
                }
                // Qualified with the outer class so the anonymous task uses the share action's
                // context.
                ShareMessageStore.putMessageResource(ShareByTencentWeibo.this.context, R.string.share_by_tencent_weibo_success);
            }

            @Override
            protected void onError(Exception ex) {
                super.onError(ex);
                if (listener != null) {
                    listener.share(IShareBase.ShareType.TENCENT_WEIBO, OnShareListener.ShareStatus.FAILED);
                }
                ShareMessageStore.putMessageResource(ShareByTencentWeibo.this.context, R.string.share_by_tencent_weibo_failed);
            }
        };
        task.execute();
    }
}
